/*
 * Fetches a page of HomeWekeEntity items from /frontIndex/activityQueryListRecApp.do, filtered by
 * storyTag. post maps the caller's paging keys onto the server's parameter names, and any missing
 * key is sent empty.
 */
package com.v4.mvc.model

import com.tortera.Base.BasePresenter
import com.tortera.Entity.ListPageBean
import com.v4.mvc.entity.HomeWekeEntity
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class WekeListModel : BasePresenter() {

    var service: WekeListService

    init {
        TAG = WekeListModel::class.java.name
        service = networkManager.retrofit("https://culture.example/").create(WekeListService::class.java)
    }

    fun post(params: Map<String, String?>): Flowable<ListPageBean<HomeWekeEntity>>? {
        var pageIndex = params["pageIndex"] ?: ""
        var pageNum = params["pageNum"] ?: ""
        var storyTag = params["storyTag"] ?: ""

        // pageIndex is sent as page and pageNum as rows. For example, pageIndex=1 and pageNum=10
        // with no storyTag produce ?page=1&rows=10&storyTag=.
        return service.getBeforeNews(pageIndex, pageNum, storyTag)
    }

    interface WekeListService {

        @Headers("Cache-Control: public, max-age=0")
        @GET("/frontIndex/activityQueryListRecApp.do")
        fun getBeforeNews(
            @Query("page") page: String?,
            @Query("rows") rows: String?,
            @Query("storyTag") storyTag: String?
        ): Flowable<ListPageBean<HomeWekeEntity>>?
    }
}
