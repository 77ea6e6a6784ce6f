/*
 * Sends collect and uncollect requests for activities, venues and related items as form posts.
 * Each public method first checks login; if the user is logged out, it opens LoginActivity and
 * returns without sending a request. Otherwise it posts the item id with the current user id, and
 * the response listener parses the body. Only a success result calls callback.onResult(true); a
 * server error or a transport failure shows a toast and never calls the callback. The two relate
 * methods share postRelate and differ only in URL.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.net.PostExecuteListener;
import app.net.UrlConstants;

import app.net2.ResponseParser;

import app.callback.CollectCallback;

public abstract class CollectionApi {

  /**
   * Relate requests add a fixed operateType of "2" and the relateId, and they pass expected code
   * "200" to the parser, where the activity and venue calls pass "0".
   */
  private static void postRelate(Context ctx, String relateId, String url, final CollectCallback callback) {
    if (!UserInfoStore.isLoggedIn()) {
      redirectToLogin(ctx);
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("operateType", "2");
    params.put("relateId", relateId);
    params.put("userId", UserInfoStore.getUserId());
    MyHttpRequest.postForm(url, params, new PostExecuteListener() {
      @Override
      public void onPostExecute(int httpStatus, String response) {
        // Status 1 is the listener's success path; any other status shows the raw response text
        // itself as the toast.
        if (httpStatus == 1) {
          ApiResponse wrap = ResponseParser.parseJson(response);
          // The expected success code is supplied here, before isSuccess and getMessage are read.
          wrap.parseResponse("200", String.class);
          if (wrap.isSuccess()) {
            callback.onResult(true);
          } else {
            // On failure the callback is not invoked, so the caller receives no result and the
            // user sees only the server message.
            ToastUtils.showMessage(wrap.getMessage());
          }
        } else {
          ToastUtils.showMessage(response);
        }
      }
    });
  }

  /**
   * Starts LoginActivity from the given context with a plain intent; callers return right after,
   * so the original action is not retried after login.
   */
  private static void redirectToLogin(Context ctx) {
    Intent intent = new Intent(ctx, LoginActivity.class);
    ctx.startActivity(intent);
  }


  /**
   * Sends the same request as collectRelate, but to the crowd URL instead of the community URL.
   */
  public static void collectRelateOther(Context ctx, String code, final CollectCallback callback) {
    String url = UrlConstants.ActivityUrls.crowdUrl;
    postRelate(ctx, code, url, callback);
  }

  public static void collectRelate(Context ctx, String code, final CollectCallback callback) {
    String url = UrlConstants.ActivityUrls.communityUrl;
    postRelate(ctx, code, url, callback);
  }


  /**
   * Posts activityId and userId to the collect endpoint; success is checked with expected code
   * "0".
   */
  public static void collectActivity(Context ctx, String activityId, final CollectCallback callback) {
    if (!UserInfoStore.isLoggedIn()) {
      redirectToLogin(ctx);
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("activityId", activityId);
    params.put("userId", UserInfoStore.getUserId());
    MyHttpRequest.postForm("https://www.cultural-app.example/appUserCollect/appCollectActivity.do", params, new PostExecuteListener() {
      @Override
      public void onPostExecute(int httpStatus, String response) {
        if (httpStatus == 1) {
          ApiResponse apiResponse = ResponseParser.parseJson(response);
          apiResponse.parseResponse("0", String.class);
          if (apiResponse.isSuccess()) {
            callback.onResult(true);
          } else {
            ToastUtils.showMessage(apiResponse.getMessage());
          }
        } else {
          ToastUtils.showMessage(response);
        }
      }
    });
  }

  /**
   * Mirrors collectActivity against the delete endpoint; the callback still receives true on
   * success, so callers must track which action they sent.
   */
  public static void cancelCollectActivity(Context ctx, String activityId, final CollectCallback callback) {
    if (!UserInfoStore.isLoggedIn()) {
      redirectToLogin(ctx);
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("activityId", activityId);
    params.put("userId", UserInfoStore.getUserId());
    MyHttpRequest.postForm("https://www.cultural-app.example/appUserCollect/appDelCollectActivity.do", params, new PostExecuteListener() {
      @Override
      public void onPostExecute(int httpStatus, String response) {
        if (httpStatus == 1) {
          ApiResponse apiResponse = ResponseParser.parseJson(response);
          apiResponse.parseResponse("0", String.class);
          if (apiResponse.isSuccess()) {

            callback.onResult(true);
          } else {
            ToastUtils.showMessage(apiResponse.getMessage());
          }
        } else {
          ToastUtils.showMessage(response);
        }
      }
    });
  }

  /**
   * Same flow as cancelCollectActivity, but keyed by venueId on the venue delete endpoint.
   */
  public static void cancelCollectVenue(Context ctx, String venueId, final CollectCallback callback) {
    if (!UserInfoStore.isLoggedIn()) {
      redirectToLogin(ctx);
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("venueId", venueId);
    params.put("userId", UserInfoStore.getUserId());
    MyHttpRequest.postForm("https://www.cultural-app.example/appUserCollect/appDelCollectVenue.do", params, new PostExecuteListener() {
      @Override
      public void onPostExecute(int httpStatus, String response) {
        if (httpStatus == 1) {
          ApiResponse apiResponse = ResponseParser.parseJson(response);
          apiResponse.parseResponse("0", String.class);
          if (apiResponse.isSuccess()) {
            callback.onResult(true);
          } else {
            ToastUtils.showMessage(apiResponse.getMessage());
          }
        } else {
          ToastUtils.showMessage(response);
        }
      }
    });
  }

  /**
   * Same flow as collectActivity, keyed by venueId.
   */
  public static void collectVenue(Context ctx, String venueId, final CollectCallback callback) {
    if (!UserInfoStore.isLoggedIn()) {
      redirectToLogin(ctx);
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("venueId", venueId);
    params.put("userId", UserInfoStore.getUserId());
    MyHttpRequest.postForm("https://www.cultural-app.example/appUserCollect/appCollectVenue.do", params, new PostExecuteListener() {
      @Override
      public void onPostExecute(int httpStatus, String response) {
        if (httpStatus == 1) {
          ApiResponse apiResponse = ResponseParser.parseJson(response);
          apiResponse.parseResponse("0", String.class);
          if (apiResponse.isSuccess()) {
            callback.onResult(true);
          } else {
            ToastUtils.showMessage(apiResponse.getMessage());
          }
        } else {
          ToastUtils.showMessage(response);
        }
      }
    });
  }
}
