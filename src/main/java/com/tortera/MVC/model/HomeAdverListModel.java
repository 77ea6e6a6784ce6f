/*
 * Loads the home advertisement list from /frontAdvert/advertListApp.do through a Retrofit service
 * built once in the constructor and reused by each post call.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.HomeAdvertListBean;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeAdverListModel extends BaseModel{

    App_GetAdvertImgService service;

    public HomeAdverListModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(App_GetAdvertImgService.class);
    }

    /**
     * The upApp query value is fixed at "1", so callers cannot choose it. The request is made when
     * the returned Flowable is subscribed.
     */
    public Flowable<ListPageBean<HomeAdvertListBean>> post(){
        return service.getBeforeNews("1");
    }

    public interface App_GetAdvertImgService {

        @Headers("Cache-Control: public, max-age=0")
        @POST("/frontAdvert/advertListApp.do")
        Flowable<ListPageBean<HomeAdvertListBean>> getBeforeNews(@Query("upApp") String upApp);
    }
}
