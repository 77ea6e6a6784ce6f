package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ExtractAddressListBean;
import com.tortera.Entity.ListPageBean;

import o000ooO0.OooO_2;

import o00O0O0o.o0OOO0o_2;

public class ExtractAddressListApi extends BasePresenter {

    ExtractAddressListService service;

    public ExtractAddressListApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(ExtractAddressListService.class);
    }

    /**
     * post() only forwards exchangeId. The result is a ListPageBean of ExtractAddressListBean from
     * appIEPointList.do.
     */
    public OooO_2 post(String exchangeId) {
        return service.getBeforeNews(exchangeId);
    }

    public interface ExtractAddressListService {
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/integraExchange/appIEPointList.do")
        OooO_2<ListPageBean<ExtractAddressListBean>> getBeforeNews(@o0OOO0o_2("exchangeId") String exchangeid);
    }
}
