/*
 * Builds a filtered, paged request to /appVenue/appVenueList.do. post pulls seven keys from the
 * caller's map (area, mood, reservation flag, paging and coordinates). Each missing or null key is
 * sent as an empty string rather than left out.
 */
package com.v4.mvc.model

import com.tortera.Base.BasePresenter
import com.tortera.Entity.ListPageBean
import com.v4.mvc.entity.VenueListEntity
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class VenueListModel : BasePresenter() {
    var service: VenueListService

    init {
        TAG = VenueListModel::class.java.name
        service = networkManager.retrofit("https://culture.example/").create(VenueListService::class.java)
    }

    fun post(params: Map<String, String?>): Flowable<ListPageBean<VenueListEntity>>? {
        // Map keys are case-sensitive, so a caller passing "lat" instead of "Lat" gets an empty
        // Lat parameter.
        var lat = params["Lat"] ?: ""
        var lon = params["Lon"] ?: ""
        var pageNum = params["pageNum"] ?: ""
        var pageIndex = params["pageIndex"] ?: ""
        var venueMood = params["venueMood"] ?: ""
        var venueArea = params["venueArea"] ?: ""
        var venueIsReserve = params["venueIsReserve"] ?: ""
        // Order follows the interface, not the reads above: area, mood, reservation flag,
        // pageIndex, pageNum, Lat, Lon. Swapping two strings would still compile but send each
        // value under the wrong query name.
        return service.getBeforeNews(venueArea, venueMood, venueIsReserve, pageIndex, pageNum, lat, lon)
    }

    interface VenueListService {

        @Headers("Cache-Control: public, max-age=0")
        @GET("/appVenue/appVenueList.do")
        fun getBeforeNews(
            @Query("venueArea") venueArea: String?,
            @Query("venueMood") venueMood: String?,
            @Query("venueIsReserve") venueIsReserve: String?,
            @Query("pageIndex") pageIndex: String?,
            @Query("pageNum") pageNum: String?,
            @Query("Lat") lat: String?,
            @Query("Lon") lon: String?
        ): Flowable<ListPageBean<VenueListEntity>>?
    }
}
