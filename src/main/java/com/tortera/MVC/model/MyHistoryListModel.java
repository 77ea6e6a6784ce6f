/*
 * Pages through a user's history records at /tracts/tractsAppList.do. page, row, userId and type
 * go as query parameters of a POST through a service built in the constructor.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.ListPageBean;
import com.tortera.Entity.MyHistoryBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MyHistoryListModel extends BaseModel{

    MyHistoryListService service;

    public MyHistoryListModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(MyHistoryListService.class);
    }

    /**
     * Arguments pass through unchanged and in order, and a null one is left out of the query. The
     * call starts only when the Flowable is subscribed.
     */
    public Flowable<ListPageBean<MyHistoryBean>> post(String page, String row, String userId, String type){
        return service.getBeforeNews(page, row, userId, type);
    }

    public interface MyHistoryListService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/tracts/tractsAppList.do")
        Flowable<ListPageBean<MyHistoryBean>> getBeforeNews(@Query("page") String pageNum, @Query("row") String row,
                                                            @Query("userId") String userId, @Query("type") String type);
    }

}
