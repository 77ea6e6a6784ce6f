/*
 * Requests the portal's countdown list with no parameters. The constructor binds
 * CountDownListService to the portal host, and post forwards to getBeforeNews, whose Flowable
 * yields a ListPageBean of CountDownEventListBean.
 */
package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CountDownListApi extends BasePresenter {

    CountDownListService service;

    public CountDownListApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(CountDownListService.class);
    }

    public Flowable post() {
        return service.getBeforeNews();
    }

    public interface CountDownListService {
        /**
         * max-age=0 marks any stored reply as stale at once, so each call goes back to the server.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/countDownList.do")
        Flowable<ListPageBean<CountDownEventListBean>> getBeforeNews();
    }
}
