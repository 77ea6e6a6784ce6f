package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.Entity.ListPageBean;

import o000ooO0.OooO_2;

public class CountDownListApi extends BasePresenter {

    CountDownListService service;

    public CountDownListApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(CountDownListService.class);
    }

    /**
     * There is no page or row here, unlike CountDownEventListApi. Both return a ListPageBean of
     * CountDownEventListBean, from different paths.
     */
    public OooO_2 post() {
        return service.getBeforeNews();
    }

    public interface CountDownListService {
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/appActivity/countDownList.do")
        OooO_2<ListPageBean<CountDownEventListBean>> getBeforeNews();
    }
}
