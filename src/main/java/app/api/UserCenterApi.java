/*
 * Loads the user-centre data for one user. post sends userId as a query parameter to userCenter.do
 * through UserCenterService, which is bound to the portal host in the constructor. The Flowable
 * emits a ResultBean wrapping a UserCenterBean.
 */
package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ResultBean;
import com.tortera.Entity.UserCenterBean;

import io.reactivex.Flowable;

import retrofit2.http.Query;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class UserCenterApi extends BasePresenter {

    UserCenterService service;

    public UserCenterApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(UserCenterService.class);
    }

    public Flowable post(String userId) {
        // The request runs only once the returned Flowable is subscribed.
        return service.getBeforeNews(userId);
    }

    public interface UserCenterService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appUserActivity/userCenter.do")
        Flowable<ResultBean<UserCenterBean>> getBeforeNews(@Query("userId") String userId);
    }
}
