/*
 * Fetches one page of countdown events from /appActivity/countDownPageList.do. post forwards the
 * page number and page size as the query parameters page and row of a POST, using a service built
 * once in the constructor.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CountDownListModel extends BaseModel{

    CountDownListService service;

    public CountDownListModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(CountDownListService.class);
    }

    /**
     * pageNum goes out under the key "page". Both values are strings, so no range check happens
     * here.
     */
    public Flowable<ListPageBean<CountDownEventListBean>> post(String pageNum, String row){
        return service.getBeforeNews(pageNum, row);
    }

    public interface CountDownListService{

        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/countDownPageList.do")
        Flowable<ListPageBean<CountDownEventListBean>> getBeforeNews(@Query("page") String pageNum, @Query("row") String row);

    }
}
