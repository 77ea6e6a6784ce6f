/*
 * Pages through a user's entries from tractsAppList.do. getMyHistory forwards page, row, userId
 * and type unchanged to the service, which sends them as query parameters and emits a ListPageBean
 * of MyHistoryBean.
 */
package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ListPageBean;
import com.tortera.Entity.MyHistoryBean;

import io.reactivex.Flowable;

import retrofit2.http.Query;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class MyHistoryApi extends BasePresenter {

    MyHistoryService service;

    public MyHistoryApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(MyHistoryService.class);
    }

    /**
     * Arguments are passed by position in the order page, row, userId, type. All are strings, so
     * the compiler cannot catch a swapped pair.
     */
    public Flowable getMyHistory(String page,String row,String userId,String type) {
        return service.getBeforeNews(page,row,userId,type);
    }

    public interface MyHistoryService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/tracts/tractsAppList.do")
        Flowable<ListPageBean<MyHistoryBean>> getBeforeNews(@Query("page") String page,
                                                                    @Query("row") String row,
                                                                  @Query("userId") String userId, @Query("type") String type);
    }
}
