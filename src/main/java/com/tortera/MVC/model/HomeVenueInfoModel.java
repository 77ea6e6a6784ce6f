/*
 * Fetches the home venue summary from /frontIndexTimeNum/cmsIndexVenueApp.do with a parameterless
 * POST and maps it to ResultBean<HomeVenueInfoBean>. The service is created once in the
 * constructor and reused by every post call.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.HomeVenueInfoBean;
import com.tortera.Entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class HomeVenueInfoModel extends BaseModel{

    HomeVenueInfoService service;

    public HomeVenueInfoModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(HomeVenueInfoService.class);
    }

    public Flowable<ResultBean<HomeVenueInfoBean>> post(){
        // Each call builds a fresh Flowable, so subscribing twice sends two requests.
        return service.getBeforeNews();
    }

    public interface HomeVenueInfoService{

        @Headers("Cache-Control: public, max-age=0")
        @POST("/frontIndexTimeNum/cmsIndexVenueApp.do")
        Flowable<ResultBean<HomeVenueInfoBean>> getBeforeNews();

    }
}
