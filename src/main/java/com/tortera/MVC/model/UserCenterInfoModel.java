/*
 * Fetches user center data for one user from /appUserActivity/userCenter.do, sending userId as a
 * query parameter of a POST through a service built once in the constructor.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.ResultBean;
import com.tortera.Entity.UserCenterBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserCenterInfoModel extends BaseModel{

    UserCenterInfoService service;

    public UserCenterInfoModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(UserCenterInfoService.class);
    }

    public Flowable<ResultBean<UserCenterBean>> post(String userId){
        // The request is not sent until the returned Flowable is subscribed, and a null userId
        // leaves the parameter out.
        return service.getBeforeNews(userId);
    }

    public interface UserCenterInfoService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appUserActivity/userCenter.do")
        Flowable<ResultBean<UserCenterBean>> getBeforeNews(@Query("userId") String userId);
    }
}
