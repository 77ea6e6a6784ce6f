/*
 * Posts the caller's parameter map to a fixed nearby-activity endpoint and returns the result
 * through the two-method ReceiveCallBack. The response comes back in an anonymous
 * HttpRequestCallback. That handler turns the body into a List of EventInfo via JsonUtil and hands
 * it to the success method, or calls the failure method instead.
 */
package com.qualeria.culturalJD.basic.service;

import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.EventInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DataService {

    public static  String TAG = "DataService";

    public interface ReceiveCallBack{

        /**
         * Receives the List<EventInfo> built in getRecommendActivity, typed as Object, so callers
         * must cast it back.
         */
        void  dataReceviceSuccessCallBack(Object data);

        void dataReceviceFailedCallBack();
    }

    /**
     * callback is final because the anonymous HttpRequestCallback below captures it and calls it
     * when the request completes.
     */
    public static void getRecommendActivity(Map<String,String> map, final  ReceiveCallBack callback){
        String url = "https://www.culture.example/appActivity/appNearActivityList.do";
        MyHttpRequest.onHttpPostParams(url, map, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String result) {
                // Only status 1 parses the body. Any other code, or a parse error, calls the
                // failure callback.
                if(1 == statusCode){

                    try {
                        List<EventInfo> list = JsonUtil.getEventList(result);
                        callback.dataReceviceSuccessCallBack(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.dataReceviceFailedCallBack();
                    }
                } else {
                    callback.dataReceviceFailedCallBack();
                }
            }
        });
    }
}
