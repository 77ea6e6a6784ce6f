/*
 * Fetches the LaunchInfoBean. The constructor binds LaunchInfoService to the portal host, and post
 * sends a POST with no parameters to startPictureIndexByAndroid.do. The reply is parsed straight
 * into a LaunchInfoBean rather than into a list or result wrapper.
 */
package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.LaunchInfoBean;

import io.reactivex.Flowable;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LaunchInfoApi extends BasePresenter {

    LaunchInfoService service;

    public LaunchInfoApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(LaunchInfoService.class);
    }

    public Flowable post() {
        return service.getBeforeNews();
    }

    public interface LaunchInfoService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/startPicture/startPictureIndexByAndroid.do")
        Flowable<LaunchInfoBean> getBeforeNews();
    }
}
