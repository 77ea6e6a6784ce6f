/*
 * Asks /appHotUpdate/getLatestVersion for update information by posting a JSON body built from the
 * project code, APK version, patch version and device type. The map is serialized with Gson and
 * logged through ToastUtil.logMessage. It is then wrapped by JsonRequestBody.create and sent
 * through the service created in the constructor, and the reply is read as
 * ResultBean<UserCenterBean>.
 */
package com.tortera.MVC.model;

import com.google.gson.Gson;
import com.tortera.Base.BaseModel;
import com.tortera.Entity.ResultBean;
import com.tortera.Entity.UserCenterBean;
import app.net2.JsonRequestBody;
import app.util2.ToastUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class GetPatchInfoModel extends BaseModel{

    GetPatchInfoService service;

    public GetPatchInfoModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(GetPatchInfoService.class);
    }

    public Flowable<ResultBean<UserCenterBean>> post(String projectCode, String apkVersion, String patchVersion, String deviceType){
        // Keys match the argument names. Under Gson's default settings a null argument drops out
        // of the JSON, and the HashMap leaves key order unspecified.
        Map<String, Object>map = new HashMap<>();
        map.put("projectCode", projectCode);
        map.put("apkVersion", apkVersion);
        map.put("patchVersion", patchVersion);
        map.put("deviceType", deviceType);

        String json = new Gson().toJson(map);
        ToastUtil.logMessage("参数json", json);
        JsonRequestBody baseRequestBody = JsonRequestBody.create(json);

        return service.getBeforeNews(baseRequestBody);
    }

    public interface GetPatchInfoService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appHotUpdate/getLatestVersion")
        Flowable<ResultBean<UserCenterBean>> getBeforeNews(@Body RequestBody info);
    }
}
