/*
 * Posts a user's profile details as a JSON body to /userInformation/saveAppUserInformation.do.
 * post collects the arguments into a map and serializes it with Gson. It then logs the JSON
 * through ToastUtil.logMessage, wraps it with JsonRequestBody.create and hands it to the Retrofit
 * service built in the constructor.
 */
package com.tortera.MVC.model;

import com.google.gson.Gson;
import com.tortera.Base.BaseModel;
import com.tortera.Entity.ResultBean;
import app.net2.JsonRequestBody;
import app.util2.ToastUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CommitReallyInfoModel extends BaseModel{
    CommitReallyInfoService service;

    public CommitReallyInfoModel(){
        TAG = getClass().getName();

        service = networkManager.getRetrofit("https://api.example/").create(CommitReallyInfoService.class);
    }

    public Flowable<ResultBean<String>> post(String userId, String birthDay, String nationality, String nation,
             String nativePlace, String education, String houseRegister, String hasChildren, ArrayList infoChildens){
        // A HashMap gives the JSON no fixed key order. Gson leaves out keys whose value is null by
        // default, so a null argument is not sent at all.
        Map<String, Object>map = new HashMap<>();
        map.put("userId", userId);
        map.put("birthDay", birthDay);
        map.put("nationality", nationality);
        map.put("nation", nation);
        map.put("nativePlace", nativePlace);
        map.put("education", education);
        map.put("houseRegister", houseRegister);
        map.put("hasChildren", hasChildren);
        // infoChildens is a raw list, so Gson serializes each element by its runtime class.
        map.put("infoChildens",infoChildens);

        String json = new Gson().toJson(map);
        ToastUtil.logMessage("参数json", json);
        JsonRequestBody baseRequestBody = JsonRequestBody.create(json);

        // The returned Flowable sends the request only when it is subscribed.
        return service.getBeforeNews(baseRequestBody);
    }

    public interface CommitReallyInfoService{
        @Headers("Cache-Control: public, max-age=0")
        @POST("/userInformation/saveAppUserInformation.do")
        Flowable<ResultBean<String>> getBeforeNews(@Body RequestBody info);
    }
}
