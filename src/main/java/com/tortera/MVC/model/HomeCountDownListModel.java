/*
 * Loads the home countdown event list from /appActivity/countDownList.do with a parameterless
 * POST. Unlike CountDownListModel it sends no paging values, yet the reply still maps to
 * ListPageBean<CountDownEventListBean>.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class HomeCountDownListModel extends BaseModel{

    HomeCountDownListService service;

    public HomeCountDownListModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(HomeCountDownListService.class);
    }

    public Flowable<ListPageBean<CountDownEventListBean>> post(){
        return service.getBeforeNews();
    }

    public interface HomeCountDownListService{

        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/countDownList.do")
        Flowable<ListPageBean<CountDownEventListBean>> getBeforeNews();

    }
}
