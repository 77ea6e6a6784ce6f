/*
 * Requests launch picture data from /startPicture/startPictureIndexByAndroid.do with a
 * parameterless POST. The reply maps straight to LaunchInfoBean, with no ResultBean wrapper.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.LaunchInfoBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class GetLaunchInfoModel extends BaseModel{

    GetLaunchInfoService service;

    public GetLaunchInfoModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(GetLaunchInfoService.class);
    }

    public Flowable<LaunchInfoBean> post(){
        // No parameters are sent, and the request runs only when the Flowable is subscribed.
        return service.getBeforeNews();
    }

    public interface GetLaunchInfoService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/startPicture/startPictureIndexByAndroid.do")
        Flowable<LaunchInfoBean> getBeforeNews();
    }
}
