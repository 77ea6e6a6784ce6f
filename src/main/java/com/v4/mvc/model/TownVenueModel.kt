/*
 * Fetches the venue list through Retrofit. The init block builds the service from the network
 * manager's Retrofit instance for a fixed base URL, and post issues the POST call.
 */
package com.v4.mvc.model

import com.tortera.Base.BaseModel
import com.tortera.Entity.ListPageBean
import com.v4.mvc.entity.TownVenueEntity
import io.reactivex.Flowable
import retrofit2.http.Headers
import retrofit2.http.POST

class TownVenueModel : BaseModel( ) {
    var service : TownVenueService

    interface TownVenueService {
        @Headers( "Cache-Control: public, max-age=0" )
        @POST( "/appRoaming/index.do" )
        fun getBeforeNews() : Flowable<ListPageBean<TownVenueEntity>>
    }

    init {
        this.TAG = javaClass.name
        service = networkManager.getRetrofit( "https://www.venues.example/" )
            .create( TownVenueService::class.java )
    }

    /**
     * The call is not sent until the returned Flowable is subscribed, and each new subscription
     * sends the request again.
     */
    fun post() : Flowable<ListPageBean<TownVenueEntity>> {
       return service.getBeforeNews(  )
    }
}
