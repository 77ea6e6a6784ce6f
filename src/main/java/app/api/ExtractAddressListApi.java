/*
 * Fetches the ExtractAddressListBean entries tied to one exchange id. post passes exchangeId to
 * the service, which sends it as the exchangeId query parameter to appIEPointList.do and emits a
 * ListPageBean of them.
 */
package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ExtractAddressListBean;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Query;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ExtractAddressListApi extends BasePresenter {

    ExtractAddressListService service;

    public ExtractAddressListApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(ExtractAddressListService.class);
    }

    public Flowable post(String exchangeId) {
        return service.getBeforeNews(exchangeId);
    }

    public interface ExtractAddressListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/integraExchange/appIEPointList.do")
        Flowable<ListPageBean<ExtractAddressListBean>> getBeforeNews(@Query("exchangeId") String exchangeid);
    }
}
