/*
 * Fetches one page of the portal's countdown events. The constructor binds
 * CountDownEventListService to the portal host through the inherited networkManager.
 * getCountDownEvents then forwards page and row as query parameters and returns the Flowable of a
 * ListPageBean of CountDownEventListBean.
 */
package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Query;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CountDownEventListApi extends BasePresenter {

    CountDownEventListService service;

    public CountDownEventListApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(CountDownEventListService.class);
    }

    /**
     * No request is sent until the returned Flowable is subscribed, and page and row are passed
     * through as strings with no checks.
     */
    public Flowable getCountDownEvents(String page, String row) {
        return service.getCountDownEvents(page, row);
    }

    public interface CountDownEventListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/countDownPageList.do")
        Flowable<ListPageBean<CountDownEventListBean>> getCountDownEvents(@Query("page") String page,
                                                             @Query("row") String row);
    }
}
