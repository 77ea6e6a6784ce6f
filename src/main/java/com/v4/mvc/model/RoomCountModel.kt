/*
 * Sends one venueId to /appVenue/appVenueCountInfo.do and returns a paged VenueListEntity result.
 * Its nested VenueListService is a separate type from the one of the same name in VenueListModel.
 */
package com.v4.mvc.model

import com.tortera.Base.BasePresenter
import com.tortera.Entity.ListPageBean
import com.v4.mvc.entity.VenueListEntity
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class RoomCountModel : BasePresenter() {
    var service: VenueListService

    init {
        TAG = RoomCountModel::class.java.name
        service = networkManager.retrofit("https://culture.example/").create(VenueListService::class.java)
    }

    /**
     * venueId is non-null here, although the interface accepts null, so the venueId parameter is
     * always present in the URL.
     */
    fun post(venueId: String): Flowable<ListPageBean<VenueListEntity>>? {
        return service.getBeforeNews(venueId)
    }

    interface VenueListService {

        @Headers("Cache-Control: public, max-age=0")
        @GET("/appVenue/appVenueCountInfo.do")
        fun getBeforeNews(
            @Query("venueId") venueId: String?
        ): Flowable<ListPageBean<VenueListEntity>>?
    }
}
