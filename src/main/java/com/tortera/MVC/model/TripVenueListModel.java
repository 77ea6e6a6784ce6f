/*
 * Lists venues from /frontWenBrigadeMap/appList.do, filtered by venue type, venue area and map
 * type sent as query parameters of a POST. The reply maps to ListPageBean<VenueDetailInfor>, and
 * the service is created once in the constructor.
 */
package com.tortera.MVC.model;

import com.qualeria.culturalJD.object.VenueDetailInfor;
import com.tortera.Base.BaseModel;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TripVenueListModel extends BaseModel{

    TripVenueListService service;

    public TripVenueListModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(TripVenueListService.class);
    }

    /**
     * Filters pass through unchanged. A null filter leaves its key out of the URL instead of
     * sending an empty value.
     */
    public Flowable<ListPageBean<VenueDetailInfor>> post(String venueType, String venueArea, String mapType){
        return service.getBeforeNews(venueType, venueArea, mapType);
    }


    public interface TripVenueListService{

        @Headers("Cache-Control: public, max-age=0")
        @POST("/frontWenBrigadeMap/appList.do")
        Flowable<ListPageBean<VenueDetailInfor>> getBeforeNews(@Query("venueType") String venueType,
                @Query("venueArea") String venueArea, @Query("mapType") String mapType);
    }
}
