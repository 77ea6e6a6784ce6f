/*
 * Wraps one Retrofit GET to /appUser/logoff.do: init builds the service from the inherited
 * networkManager, and post forwards userId as a query parameter.
 */
package com.v4.mvc.model

import com.tortera.Base.BasePresenter
import com.tortera.Entity.ResultBean
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class AccountLogoutModel : BasePresenter() {
    var service: AccountLogoutService

    init {
        TAG = AccountLogoutModel::class.java.name
        service = networkManager.retrofit("https://culture.example/").create(AccountLogoutService::class.java)
    }

    /**
     * Returns the Flowable unsubscribed, so the request only goes out when the caller subscribes.
     * A null userId is left out of the URL by Retrofit.
     */
    fun post(
        userId: String?
    ) = service.getBeforeNews(userId)

    interface AccountLogoutService {
        // max-age=0 marks any cached response as stale at once, so each call goes back to the
        // server.
        @Headers("Cache-Control: public, max-age=0")
        @GET("/appUser/logoff.do")
        fun getBeforeNews(
            @Query("userId") userId: String?
        ): Flowable<ResultBean<Any>>?
    }
}
