package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.Entity.ListPageBean;

import o000ooO0.OooO_2;

import o00O0O0o.o0OOO0o_2;

public class CountDownEventListApi extends BasePresenter {

    CountDownEventListService service;

    public CountDownEventListApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(CountDownEventListService.class);
    }

    /**
     * page and row are passed as Strings, so callers format the numbers themselves, such as "1"
     * and "10".
     */
    public OooO_2 getCountDownEvents(String page, String row) {
        return service.getCountDownEvents(page, row);
    }

    /**
     * Same bean type as CountDownListApi, which uses the unpaged countDownList.do.
     */
    public interface CountDownEventListService {
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/appActivity/countDownPageList.do")
        OooO_2<ListPageBean<CountDownEventListBean>> getCountDownEvents(@o0OOO0o_2("page") String page,
                                                             @o0OOO0o_2("row") String row);
    }
}
