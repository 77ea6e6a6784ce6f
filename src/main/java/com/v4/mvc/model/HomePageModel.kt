/*
 * Requests /appIndex/list.do with no parameters and returns the response as a Flowable of
 * ResultBean<HomePageEntity>. The service is built once per instance in init.
 */
package com.v4.mvc.model

import com.tortera.Base.BasePresenter
import com.tortera.Entity.ResultBean
import com.v4.mvc.entity.HomePageEntity
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers

class HomePageModel : BasePresenter() {

    var service: HomePageService

    init {
        TAG = HomePageModel::class.java.name
        service = networkManager.retrofit("https://culture.example/").create(HomePageService::class.java)
    }

    /**
     * Nothing is sent until the returned Flowable is subscribed.
     */
    fun post(): Flowable<ResultBean<HomePageEntity>>? {
        return service.getBeforeNews()
    }

    interface HomePageService {
        @Headers("Cache-Control: public, max-age=0")
        @GET("/appIndex/list.do")
        fun getBeforeNews(): Flowable<ResultBean<HomePageEntity>>?
    }
}
