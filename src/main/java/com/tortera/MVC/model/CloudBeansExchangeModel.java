/*
 * Sends one exchange request to /integraExchange/appExchange.do through a Retrofit service built
 * against a fixed base URL. The constructor sets the inherited TAG and creates the service from
 * the inherited networkManager. post passes its twelve arguments unchanged and in order to the
 * service method, which puts each one in the URL query string under its own key even though the
 * request is a POST.
 */
package com.tortera.MVC.model;

import com.tortera.Base.BaseModel;
import com.tortera.Entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CloudBeansExchangeModel extends BaseModel{

    CloudBeansExchangeService service;

    public CloudBeansExchangeModel(){
        TAG = getClass().getName();

        // A path that begins with "/" resolves against the host root, so any path segment added to
        // this base URL would be ignored by the endpoint.
        service = networkManager.getRetrofit("https://api.example/").create(CloudBeansExchangeService.class);
    }

    /**
     * Returns a cold Flowable: the HTTP call happens only when it is subscribed, once per
     * subscription. A null argument leaves its key out of the query.
     */
    public Flowable<ResultBean<String>> post(String exchangeId, String userId, String ifSend, String pointId,
    String pointUserName, String pointUserPhone, String userName, String userPhone, String userProvince,
                                             String userCity, String userArea, String userAddress){
        return service.getBeforeNews(exchangeId, userId, ifSend, pointId, pointUserName, pointUserPhone,
                userName, userPhone, userProvince, userCity, userArea, userAddress);
    }

    public interface CloudBeansExchangeService {
        /**
         * max-age=0 on the request means a stored response must not be used without revalidation.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/integraExchange/appExchange.do")
        Flowable<ResultBean<String>> getBeforeNews(@Query("exchangeId")String exchangeId, @Query("userId")String userId,
                                                   @Query("ifSend")String ifSend, @Query("pointId")String pointId, @Query("pointUserName")String pointUserName,
                                                   @Query("pointUserPhone")String pointUserPhone, @Query("userName")String userName, @Query("userPhone")String userPhone,
                                                   @Query("userProvince")String userProvince, @Query("userCity")String userCity,
                                                   @Query("userArea")String userArea, @Query("userAddress")String userAddress
        );
    }
}
