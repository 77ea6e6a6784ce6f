/*
 * Requests the point list for one exchange from /integraExchange/appIEPointList.do. The exchange
 * id travels as a query parameter of a POST, sent through a service created once in the
 * constructor.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.ExtractAddressListBean;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ExtractAddressListModel extends BaseModel{

    ExtractAddressListService service;

    public ExtractAddressListModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(ExtractAddressListService.class);
    }

    /**
     * The exchangeId argument is sent under the query key "exchangeId".
     */
    public Flowable<ListPageBean<ExtractAddressListBean>> post(String exchangeId){
        // Each call returns a new cold Flowable, and nothing is sent until it is subscribed.
        return service.getBeforeNews(exchangeId);
    }


    public interface ExtractAddressListService{

        @Headers("Cache-Control: public, max-age=0")
        @POST("/integraExchange/appIEPointList.do")
        Flowable<ListPageBean<ExtractAddressListBean>> getBeforeNews(@Query("exchangeId") String exchangeId);

    }
}
