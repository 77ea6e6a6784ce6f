package app.api;

import com.qualeria.culturalJD.object.VenueDetailInfor;
import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ListPageBean;

import o000ooO0.OooO_2;

import o00O0O0o.o0OOO0o_2;

public class VenueMapApi extends BasePresenter {

    VenueMapService service;

    public VenueMapApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").OooO0O0(VenueMapService.class);
    }

    /**
     * The three Strings go by position to venueType, venueArea and mapType on
     * frontWenBrigadeMap/appList.do. Swapping two of them compiles without error.
     */
    public OooO_2 getVenueMap(String venueType, String venueArea, String mapType) {
        return service.getBeforeNews(venueType, venueArea, mapType);
    }

    public interface VenueMapService {
        @o00O0O0o.Oooo0_2("Cache-Control: public, max-age=0")
        @o00O0O0o.o00Oo0_2("/frontWenBrigadeMap/appList.do")
        OooO_2<ListPageBean<VenueDetailInfor>> getBeforeNews(@o0OOO0o_2("venueType") String venueType,
                                                                 @o0OOO0o_2("venueArea") String venueArea,
                                                                 @o0OOO0o_2("mapType") String mapType);
    }
}
