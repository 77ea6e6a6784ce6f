package com.v4.mvc.entity

/**
 * 首页公告。disableApp 1: the notice blocks the app until it is confirmed.
 */
data class AfficheEntity(
    val afficheTitle: String?,
    val afficheDesc: String?,
    val disableApp: Int?
)
