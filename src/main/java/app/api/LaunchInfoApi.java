package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.LaunchInfoBean;

import o000ooO0.OooO_2;

public class LaunchInfoApi extends BasePresenter {

    LaunchInfoService service;

    public LaunchInfoApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(LaunchInfoService.class);
    }

    /**
     * Takes no arguments. The reply is a bare LaunchInfoBean, not wrapped in ResultBean or
     * ListPageBean.
     */
    public OooO_2 post() {
        return service.getBeforeNews();
    }

    public interface LaunchInfoService {
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/startPicture/startPictureIndexByAndroid.do")
        OooO_2<LaunchInfoBean> getBeforeNews();
    }
}
