/*
 * Loads a page of HomeCrowdEntity items from /frontCrowdfunding/frontCrowdListLoad.do. page and
 * rows come from a map of untyped values, and state is fixed at 0.
 */
package com.v4.mvc.model

import com.tortera.Base.BasePresenter
import com.tortera.Entity.ListPageBean
import com.v4.mvc.entity.HomeCrowdEntity
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class CrowdListModel : BasePresenter() {

    var service: CrowdListService

    init {
        TAG = CrowdListModel::class.java.name
        service = networkManager.retrofit("https://culture.example/").create(CrowdListService::class.java)
    }

    fun post(params: Map<String, Any?>): Flowable<ListPageBean<HomeCrowdEntity>>? {
        // Values may be of any type. toString below turns page = 2 into "2", and a missing key
        // into an empty string.
        var page = params["page"] ?: ""
        var rows = params["rows"] ?: ""
        // state is always 0, because post offers no way to set it.
        return service.getBeforeNews(page.toString(), rows.toString(), 0)
    }

    interface CrowdListService {

        @Headers("Cache-Control: public, max-age=0")
        @GET("/frontCrowdfunding/frontCrowdListLoad.do")
        fun getBeforeNews(
            @Query("page") page: String?,
            @Query("rows") rows: String?,
            @Query("state") state: Int?
        ): Flowable<ListPageBean<HomeCrowdEntity>>?
    }
}
