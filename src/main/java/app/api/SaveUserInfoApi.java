/*
 * Saves a user's profile details as a JSON request body. saveUserInfo collects nine fields,
 * including a children list, into a map and serializes it with Gson. It then passes the JSON to
 * ToastUtil.logMessage, wraps it with JsonRequestBody and posts it to saveAppUserInformation.do
 * through SaveUserInfoService, whose Flowable emits a ResultBean of String.
 */
package app.api;

import com.google.gson.Gson;
import com.tortera.Base.BasePresenter;
import com.tortera.Entity.ResultBean;

import app.net2.JsonRequestBody;
import app.util2.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Body;

public class SaveUserInfoApi extends BasePresenter {

    SaveUserInfoService service;

    public SaveUserInfoApi() {
        TAG = this.getClass().getName();
        service = networkManager.forBaseUrl("https://www.culture-portal.example/").create(SaveUserInfoService.class);
    }

    public Flowable saveUserInfo(String userId, String birthDay,
                                   String nationality, String nation,
                                   String nativePlace, String education,
                                   String houseRegister, String hasChildren,
                                   List infoChildens ) {
        // The map keys become the JSON field names, so they must keep their exact spelling,
        // including infoChildens. A HashMap gives no fixed order for the keys in the output.
        Map map = new HashMap();
        map.put("userId",userId);
        map.put("birthDay",birthDay);
        map.put("nationality",nationality);
        map.put("nation",nation);
        map.put("nativePlace",nativePlace);
        map.put("education",education);
        map.put("houseRegister",houseRegister);
        map.put("hasChildren",hasChildren);
        map.put("infoChildens",infoChildens);
        // Gson writes infoChildens as a nested JSON array inside the same object.
        String jsonParamValue = new Gson().toJson(map);
        ToastUtil.logMessage("参数json",jsonParamValue);
        JsonRequestBody jsonRequestBody = JsonRequestBody.create(jsonParamValue);
        return service.saveUserInfo(jsonRequestBody);
    }

    public interface SaveUserInfoService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/userInformation/saveAppUserInformation.do")
        Flowable<ResultBean<String>> saveUserInfo(@Body RequestBody jsonRequestBody);
    }
}
