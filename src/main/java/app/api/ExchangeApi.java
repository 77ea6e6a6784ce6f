/*
 * Submits an exchange order to the portal. submitExchange takes thirteen strings and hands them,
 * in the same order, to ExchangeService. The service sends each one as a named query parameter on
 * a POST to appExchange.do and emits a ResultBean wrapping a String. The service is created once
 * in the constructor against the portal host through the inherited networkManager.
 */
package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Query;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ExchangeApi extends BasePresenter {

    ExchangeService service;

    public ExchangeApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(ExchangeService.class);
    }

    /**
     * The argument order must match the interface parameters exactly, because every one is a
     * String and a swap such as userName with userPhone still compiles.
     */
    public Flowable submitExchange(String exchangeId, String userId, String ifSend,
                                     String pointId, String pointUserName,
                                     String pointUserPhone, String userName,
                                     String userPhone, String userProvince,
                                     String userCity, String userArea,
                                     String orderCount, String userAddress) {
        return service.submitExchange(exchangeId, userId, ifSend, pointId, pointUserName, pointUserPhone, userName, userPhone, userProvince, userCity, userArea, orderCount, userAddress);
    }

    public interface ExchangeService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/integraExchange/appExchange.do")
        Flowable<ResultBean<String>> submitExchange(@Query("exchangeId") String exchangeId,
                                      @Query("userId") String userId,
                                      @Query("ifSend") String ifSend,
                                      @Query("pointId") String pointId,
                                      @Query("pointUserName") String pointUserName,
                                      @Query("pointUserPhone") String pointUserPhone,
                                      @Query("userName") String userName,
                                      @Query("userPhone") String userPhone,
                                      @Query("userProvince") String userProvince,
                                      @Query("userCity") String userCity,
                                      @Query("userArea") String userArea,
                                      @Query("orderCount") String orderCount,
                                      @Query("userAddress") String userAddress);
    }
}
