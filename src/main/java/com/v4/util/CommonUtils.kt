package com.v4.util

/**
 * Small helpers shared by the lists: distances, list chunks and url checks.
 */
object CommonUtils {

    /**
     * A distance in metres as text: under 1000 as "850m", else kilometres with one decimal, "1.2km".
     */
    @JvmStatic
    fun distanceWithMetre(distance: Double?): String {
        val d = distance ?: 0.0
        return if (d < 1000) "${d.toInt()}m" else String.format("%.1fkm", d / 1000)
    }

    @JvmStatic
    fun distanceWithMetre(distance: Int?): String = distanceWithMetre(distance?.toDouble())

    @JvmStatic
    fun distanceWithMetre(distance: String?): String = distanceWithMetre(distance?.toDoubleOrNull())

    /**
     * Splits a list into consecutive chunks of at most count items, e.g. 5 items by 2 give [2, 2, 1].
     */
    @JvmStatic
    fun <T> splitListByCount(list: List<T>?, count: Int): MutableList<List<T>> {
        val result = mutableListOf<List<T>>()
        if (list == null || count <= 0) return result
        var i = 0
        while (i < list.size) {
            result.add(list.subList(i, minOf(i + count, list.size)))
            i += count
        }
        return result
    }

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        if (url == null) return false
        val u = url.trim().lowercase()
        return u.startsWith("http://") || u.startsWith("https://")
    }
}
