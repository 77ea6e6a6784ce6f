/*
 * Submits a room booking confirmation built from the static fields in RoomOrderParams and handles
 * the reply. Callers fill those fields, call showLoading with an Activity to create the loading
 * dialog and open the message dialog, then call submitRoomOrder. That method shows the dialog,
 * posts the form and, on a successful parse, writes the order id and user type back into
 * RoomOrderParams before asking the running EventRoomActivity to open its room status view. All
 * state is static and shared by every caller.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualeria.culturalJD.activity.EventRoomActivity;
import com.qualeria.culturalJD.dialog.MessageDialog;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.RoomOrderConfirmEntity;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.common.ToastUtils;
import app.dialog.LoadingDialog;
import app.net.PostExecuteListener;
import app.net2.ResponseParser;
import app.util2.ToastUtil;

/**
 * 订单确认辅助类
 */
public abstract class RoomOrderHelper {
    private static String loadingMessage = "加载中";
    /**
     * Created by showLoading and used by submitRoomOrder, so showLoading must run first or this is
     * still null.
     */
    private static LoadingDialog loadingDialog;
    //订单数据
    public abstract static class RoomOrderParams {
        /**
         * bookId through purpose are request inputs the caller sets before submitting;
         * cmsRoomOrderId and userType are filled from the server reply.
         */
        public static String bookId;
        public static String orderName;
        public static String orderTel;//订单电话
        /**
         * Defaults to an empty string rather than null, unlike the other request fields.
         */
        public static String tuserId = "";
        public static String tuserName;
        public static String purpose;//预约目的

        public static int userType;//用户类别
        public static String cmsRoomOrderId;
        public static String eventId;
        public static String venueName;
        public static String roomName;
        public static String address;
        public static String date;
        public static String time;
        public static String unusedOrderFieldG;
        public static String unusedOrderFieldH;
        public static int reservedInt;
    }

    public static void showLoading(Context context) {
        // Each call replaces any earlier dialog.
        loadingDialog = new LoadingDialog(context);
        Intent intent = new Intent(context, MessageDialog.class);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException;
        // the screen is captured before MessageDialog starts.
        FastBlurHelper.captureScreen((Activity) context);
        intent.putExtra("DialogType", 16);
        context.startActivity(intent);
    }

    /**
     * 确认订单
     */
    public static void submitRoomOrder() {
        // This is the dialog instance that the most recent showLoading call built.
        loadingDialog.show(loadingMessage);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserInfoStore.getUserId());
        params.put("bookId", RoomOrderParams.bookId);
        params.put("orderName", RoomOrderParams.orderName);
        params.put("orderTel", RoomOrderParams.orderTel);
        params.put("tuserId", RoomOrderParams.tuserId);
        params.put("tuserName", RoomOrderParams.tuserName);
        params.put("purpose", RoomOrderParams.purpose);

        String url = "https://www.portal.example/appRoom/roomOrderConfirm.do";
        MyHttpRequest.postForm(url, params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String jsonResult) {
                // Dismissed first so the dialog closes whichever branch follows.
                loadingDialog.dismiss();
                ToastUtil.logMessage("statusCode", statusCode+"确认订单的详情" + jsonResult);

                // Only status 1 is parsed; for any other status the raw body is shown as a toast.
                if (statusCode == 1) {
                    ApiResponse apiResponse = ResponseParser.parseJson(jsonResult);
                    // The reply is parsed into a RoomOrderConfirmEntity; if the parse is not a
                    // success, the server message is shown instead.
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse("0", RoomOrderConfirmEntity.class);
                    if (apiResponse.isSuccess()) {
                        RoomOrderConfirmEntity roomEntityResult = (RoomOrderConfirmEntity) apiResponse.getResult();
                        // A successful reply with a null result is reported as a data error, and
                        // the stored ids stay unchanged.
                        if (roomEntityResult != null) {
                            RoomOrderParams.cmsRoomOrderId = roomEntityResult.getCmsRoomOrderId();
                            RoomOrderParams.userType = roomEntityResult.getUserType();
                            // The ids are stored even when no EventRoomActivity instance exists;
                            // only the screen update is skipped.
                            if (EventRoomActivity.getInstance() != null)
                                EventRoomActivity.getInstance().openMyRoomStatus();
                        } else {
                            ToastUtils.showMessage("返回数据异常");
                        }
                    } else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(jsonResult);
                }
            }
        });
    }
}
