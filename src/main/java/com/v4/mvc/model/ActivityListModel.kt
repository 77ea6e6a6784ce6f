/*
 * Fetches a page of HomeActEntity items from /appActivity/appTopActivityList.do. post reads
 * coordinates and paging values from a caller-supplied map and passes them as query parameters.
 * The service it calls is created in init from networkManager, so it exists before post can run.
 */
package com.v4.mvc.model

import com.tortera.Base.BasePresenter
import com.tortera.Entity.ListPageBean
import com.v4.mvc.entity.HomeActEntity
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class ActivityListModel : BasePresenter() {
    var service: ActivityListService

    init {
        TAG = ActivityListModel::class.java.name
        service = networkManager.retrofit("https://culture.example/").create(ActivityListService::class.java)
    }

    fun post(params: Map<String, String?>): Flowable<ListPageBean<HomeActEntity>>? {
        // A missing or null key becomes an empty string, so the parameter is still sent as Lat=
        // rather than dropped, as Retrofit does with null.
        var lat = params["Lat"] ?: ""
        var lon = params["Lon"] ?: ""
        var pageNum = params["pageNum"] ?: ""
        var pageIndex = params["pageIndex"] ?: ""

        // Arguments follow the interface order, with pageIndex before pageNum, which is the
        // reverse of the order they are read above.
        return service.getBeforeNews(lat, lon, pageIndex, pageNum)
    }

    interface ActivityListService {
        @Headers("Cache-Control: public, max-age=0")
        @GET("/appActivity/appTopActivityList.do")
        fun getBeforeNews(
            @Query("Lat") Lat: String?,
            @Query("Lon") Lon: String?,
            @Query("pageIndex") pageIndex: String?,
            @Query("pageNum") pageNum: String?
        ): Flowable<ListPageBean<HomeActEntity>>?
    }
}
