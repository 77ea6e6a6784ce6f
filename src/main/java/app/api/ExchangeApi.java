package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ResultBean;

import o000ooO0.OooO_2;

import o00O0O0o.o0OOO0o_2;

/**
 * Holds one service, built in the constructor against the portal base URL.
 */
public class ExchangeApi extends BasePresenter {

    ExchangeService service;

    public ExchangeApi() {
        // getClass() gives the runtime class, so a subclass logs under its own name.
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(ExchangeService.class);
    }

    public OooO_2 submitExchange(String exchangeId, String userId, String ifSend,
                                     String pointId, String pointUserName,
                                     String pointUserPhone, String userName,
                                     String userPhone, String userProvince,
                                     String userCity, String userArea,
                                     String orderCount, String userAddress) {
        // All thirteen arguments are Strings passed by position, so swapping two still compiles.
        // Keep this order matching the interface and its annotation names.
        return service.submitExchange(exchangeId, userId, ifSend, pointId, pointUserName, pointUserPhone, userName, userPhone, userProvince, userCity, userArea, orderCount, userAddress);
    }

    public interface ExchangeService {
        /**
         * With max-age=0 in this Cache-Control line, any cached reply is stale at once under HTTP
         * caching rules.
         */
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/integraExchange/appExchange.do")
        OooO_2<ResultBean<String>> submitExchange(@o0OOO0o_2("exchangeId") String exchangeId,
                                      @o0OOO0o_2("userId") String userId,
                                      @o0OOO0o_2("ifSend") String ifSend,
                                      @o0OOO0o_2("pointId") String pointId,
                                      @o0OOO0o_2("pointUserName") String pointUserName,
                                      @o0OOO0o_2("pointUserPhone") String pointUserPhone,
                                      @o0OOO0o_2("userName") String userName,
                                      @o0OOO0o_2("userPhone") String userPhone,
                                      @o0OOO0o_2("userProvince") String userProvince,
                                      @o0OOO0o_2("userCity") String userCity,
                                      @o0OOO0o_2("userArea") String userArea,
                                      @o0OOO0o_2("orderCount") String orderCount,
                                      @o0OOO0o_2("userAddress") String userAddress);
    }
}
