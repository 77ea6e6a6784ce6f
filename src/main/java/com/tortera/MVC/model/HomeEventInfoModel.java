/*
 * Fetches the home activity summary from /frontIndexTimeNum/cmsIndexActivityApp.do with a
 * parameterless POST and maps it to ResultBean<HomeEventInfoBean>. The service is created once in
 * the constructor and reused by every post call.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.HomeEventInfoBean;
import com.tortera.Entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class HomeEventInfoModel extends BaseModel{

    HomeEventInfoService service;

    public HomeEventInfoModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(HomeEventInfoService.class);
    }

    public Flowable<ResultBean<HomeEventInfoBean>> post(){
        // Each call builds a fresh Flowable, so subscribing twice sends two requests.
        return service.getBeforeNews();
    }

    public interface HomeEventInfoService{

        @Headers("Cache-Control: public, max-age=0")
        @POST("/frontIndexTimeNum/cmsIndexActivityApp.do")
        Flowable<ResultBean<HomeEventInfoBean>> getBeforeNews();

    }
}
