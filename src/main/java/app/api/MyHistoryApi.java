package app.api;

import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ListPageBean;
import com.tortera.Entity.MyHistoryBean;

import o000ooO0.OooO_2;

import o00O0O0o.o0OOO0o_2;

public class MyHistoryApi extends BasePresenter {

    MyHistoryService service;

    public MyHistoryApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(MyHistoryService.class);
    }

    /**
     * The Strings go by position: page, row, userId, then type, each paired with the name in its
     * annotation. Swapping two of them still compiles.
     */
    public OooO_2 getMyHistory(String page,String row,String userId,String type) {
        return service.getBeforeNews(page,row,userId,type);
    }

    public interface MyHistoryService {
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/tracts/tractsAppList.do")
        OooO_2<ListPageBean<MyHistoryBean>> getBeforeNews(@o0OOO0o_2("page") String page,
                                                                    @o0OOO0o_2("row") String row,
                                                                  @o0OOO0o_2("userId") String userId, @o0OOO0o_2("type") String type);
    }
}
