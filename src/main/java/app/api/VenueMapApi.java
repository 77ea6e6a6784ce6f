/*
 * Fetches a page of VenueDetailInfor entries from the map endpoint. getVenueMap forwards
 * venueType, venueArea and mapType as query parameters to appList.do, and the Flowable emits a
 * ListPageBean of the results.
 */
package app.api;

import com.qualeria.culturalJD.object.VenueDetailInfor;
import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ListPageBean;

import io.reactivex.Flowable;

import retrofit2.http.Query;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VenueMapApi extends BasePresenter {

    VenueMapService service;

    public VenueMapApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(VenueMapService.class);
    }

    /**
     * The three strings go out under the names given in the annotations, and Retrofit drops any of
     * them that is null from the query string.
     */
    public Flowable getVenueMap(String venueType, String venueArea, String mapType) {
        return service.getBeforeNews(venueType, venueArea, mapType);
    }

    public interface VenueMapService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/frontWenBrigadeMap/appList.do")
        Flowable<ListPageBean<VenueDetailInfor>> getBeforeNews(@Query("venueType") String venueType,
                                                                 @Query("venueArea") String venueArea,
                                                                 @Query("mapType") String mapType);
    }
}
