package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ResultBean;
import com.tortera.Entity.UserCenterBean;

import o000ooO0.OooO_2;

import o00O0O0o.o0OOO0o_2;

public class UserCenterApi extends BasePresenter {

    UserCenterService service;

    public UserCenterApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(UserCenterService.class);
    }

    /**
     * Sends only userId. The reply is a ResultBean wrapping a UserCenterBean from
     * appUserActivity/userCenter.do.
     */
    public OooO_2 post(String userId) {
        return service.getBeforeNews(userId);
    }

    public interface UserCenterService {
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/appUserActivity/userCenter.do")
        OooO_2<ResultBean<UserCenterBean>> getBeforeNews(@o0OOO0o_2("userId") String userId);
    }
}
