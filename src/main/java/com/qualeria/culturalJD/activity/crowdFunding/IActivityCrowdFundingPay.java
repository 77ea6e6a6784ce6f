/*
 * Pays for one crowdfunding order and confirms the result with the server. readIntentExtras takes
 * the order id, number and price, plus the item and level position, from the launching screen.
 * Submit opens a tip dialog; its confirm posts the order with pay "2" and, on success, hands a
 * signed order to the PayUtil cashier. The confirm query (request 1022) is sent only from handler
 * message 1001. That message is fired by a "state" 0 extra, an EventBus Intent carrying data, a
 * "9000" status in message 1002, or result code -1 for request 1000. The answer shows a success
 * dialog, reports failure or polls again, with queryRetryCount shared across polls.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.collection.PayStatus;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.ISubmitOrderInfo;
import com.qualeria.culturalJD.object.IWXPayInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestGetPayInfo;
import com.qualeria.culturalJD.object.httpresponse.ICheckOrderResponseInfo;
import com.qualeria.culturalJD.object.httpresponse.IPrePayResponseInfo;
import com.qualeria.culturalJD.view.PaySuccessView;
import com.qualeria.culturalJD.widget.IEditText;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;
import com.tortera.Base.ApiResponse;
import com.v4.mvc.entity.PayResult;
import com.v4.mvc.view.activity.CrowdListActivity;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSession;
import app.util.SandPaySigner;

import app.common.ToastUtils;
import app.common.StringUtil;
import common.WxPayHelper;

import errors.ErrorMessages;

import app.net.PostExecuteListener;
import app.net.UrlConstants;

import app.dialog.CancelListener;
import app.dialog.ConfirmListener;
import app.dialog.CenteredDialog;
import app.dialog.PayTipDialog;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单支付页面
 */

public class IActivityCrowdFundingPay extends IBaseActivity {

    private ITextView titleText;
    private ITextView alertText;
    private ITextView publisherText;
    private ITextView feedbackText;
    private ITextView noticeText;
    private ITextView priceText;
    private RadioButton aliPayRadio;
    private IEditText mobileEdit;

    private ICrowdFundingInfo crowdFundingInfo;
    /**
     * Level index from the "position" extra; it keeps its default of 0 when the extra is absent or
     * is -1.
     */
    private int position;
    private String orderId;
    private String orderNumber;
    private String orderPrice;

    private PayTipDialog payTipDialog;

    /**
     * Mirrors the pay radio button; it is refreshed from aliPayRadio each time a 1020 response
     * arrives.
     */
    private boolean aliPayChecked = true;

    /**
     * Counts pending-status answers to the 1022 query. Each confirm in the tip dialog resets it to
     * 0, so every attempt gets its own retry budget.
     */
    private int queryRetryCount = 0;


    private void payWithCashier() {
        String token = UserSession.getToken(this);
        // The signed order combines orderId, orderPrice, the item's title and the session token
        // with a return scheme. onSuccess does nothing here, so the result is confirmed only by
        // the 1001 query fired from other paths. onError toasts the message, shown as "null" when
        // it is null.
        PayUtil.CashierPaySingle(this, SandPaySigner.buildSignedOrder(this, orderId, orderPrice, crowdFundingInfo.getTitle(), token, "payapp://cashier"), new OnPayResultListener() {
            @Override
            public void onSuccess(OrderInfo p0) {
                // 支付成功
            }

            @Override
            public void onError(String message) {
                // 支付失败
                ToastUtil.showToast(IActivityCrowdFundingPay.this, "" + message);
            }
        });

    }


    /**
     * 初始化 UI
     */
    private void initPayViews() {
        titleText = findViewById(R.id.text_title);
        alertText = findViewById(R.id.text_alert);
        publisherText = findViewById(R.id.text_address);
        feedbackText = findViewById(R.id.text_feedback);
        priceText = findViewById(R.id.text_pay_num);
        noticeText = findViewById(R.id.text_notice);
        findViewById(R.id.text_submit).setOnClickListener(this);
        findViewById(R.id.text_submit).setSelected(true);
        mobileEdit = findViewById(R.id.edittext_mobile);
        aliPayRadio = findViewById(R.id.check_ali_pay);
        // Clicking a RadioButton checks it, so the radio becomes the default choice that the 1020
        // branch later reads.
        aliPayRadio.performClick();
    }

    /**
     * 初始化 Header 栏
     */
    private void initPayHeader() {
        View headerView = findViewById(R.id.header);

        IImageView leftImageView = findViewById(R.id.header_left);
        leftImageView.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        leftImageView.setOnClickListener(this);
        ITextView titleView = findViewById(R.id.header_title);
        titleView.setText("");
        ITextView desView = findViewById(R.id.header_right_text);
        desView.setText(getString(R.string.dialog_cancel));
        // While hidden this view receives no clicks, so the header_right_text branch of onClick is
        // not reached through it.
        desView.setVisibility(View.GONE);
        desView.setOnClickListener(this);
    }

    /**
     * 初始化 Data
     */
    private void readIntentExtras() {
        // -1 is the missing-extra marker, so an explicit -1 also leaves position unchanged.
        // Likewise, the item is replaced only when "data" is non-null, so an intent without it
        // keeps the current item.
        int currentPosition = getIntent().getIntExtra("position", -1);
        if (-1 != currentPosition) {
            position = currentPosition;
        }
        ICrowdFundingInfo currentCrowdFundingInfo =
                (ICrowdFundingInfo) getIntent().getSerializableExtra("data");
        orderId = getIntent().getStringExtra("orderId");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderNumber = getIntent().getStringExtra("orderNumber");
        if (null != currentCrowdFundingInfo) {
            crowdFundingInfo = currentCrowdFundingInfo;
        }
        // A "state" of 0 starts the confirm query at once and 1 reports failure; any other value,
        // including the default -1, does nothing.
        int state = getIntent().getIntExtra("state", -1);
        if (state == 0) {
            sendHandlerMessage(1001, 0, 0, null);
        } else if (state == 1) {
            hideLoading();
            ToastUtils.showMessage(getString(R.string.pay_msg_fail));
        }
    }

    /**
     * 请求预支付接口
     */
    private void requestPrePay(ISubmitOrderInfo submitOrderInfo) {
        // Null order info is ignored; otherwise request type 1021 asks for prepay data, and
        // onRequestSuccess passes the answer to WxPayHelper.
        if (null == submitOrderInfo) {
            return;
        }
        IRequestGetPayInfo info = new IRequestGetPayInfo();
        info.setOrderId(submitOrderInfo.getId());
        IHttpUtils.sendRequest(1021, UrlConstants.crowdPayOrderPath, info, IPrePayResponseInfo.class, true);
    }

    /**
     * 请求支付
     */
    private void submitPayRequest() {
        // The form carries orderId, pay "2" and the user id, and is posted to crowdPayOrderPath on
        // a fixed host.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("orderId", orderId);
        reqMap.put("pay", "2");
        reqMap.put("userId", UserInfoStore.getUserId());
        String url = "https://www.culture-portal.example" + UrlConstants.crowdPayOrderPath;
        MyHttpRequest.postForm(url, reqMap, new PostExecuteListener() {
            @Override
            public void onPostExecute(int type, String msg) {
                // Type 1 means a response body arrived. The body must parse against code "200" and
                // report success before the cashier opens; otherwise its message is shown. Any
                // other type toasts msg itself.
                if (1 == type) {
                    ApiResponse response = ResponseParser.parseJson(msg);
                    response.parseResponse("200", JsonObject.class);
                    if (response.isSuccess()) {
                        payWithCashier();
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(msg);
                }
            }
        });
    }

    private int getErrorCode() {
        return 0;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_crowd_funding_pay);
        View headerView = findViewById(R.id.header);
        compatImmersionPadding(headerView);

        initPayHeader();
        initPayViews();
    }

    @Override
    protected void onRequestFailed(int type, int code, String message) {
        super.onRequestFailed(type, code, message);
        // All three request types share this handling, and loading is hidden first so it does not
        // stay up after an error. Code 600 opens LoginActivity with CLEAR_TOP and SINGLE_TOP;
        // other codes toast the server message. Other types get only the base handling.
        switch (type) {
            case 1020:
            case 1021:
            case 1022:
                hideLoading();
                if (600 == code) {
                    Intent intent = new Intent(IActivityCrowdFundingPay.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    ToastUtils.showMessage(message);
                }
                break;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 1001:
                // Shows loading and asks crowdConfirmOrderPath about orderId as request 1022. In
                // this class the indicator is hidden on a 1022 failure, on a fail or close status,
                // or after the last retry.
                showLoading(null);
                IRequestGetPayInfo info = new IRequestGetPayInfo();
                info.setOrderId(orderId);
                IHttpUtils.sendRequest(1022, UrlConstants.crowdConfirmOrderPath, info, ICheckOrderResponseInfo.class, true);
                break;
            case 1002:
                // msg.obj is cast, unchecked, to a Map<String, String> of result fields. The memo,
                // status and result are logged, and a null status or any value other than "9000"
                // hides loading and toasts failure.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                ToastUtil.logMessage("支付失败", payResult.getMemo() + "");
                ToastUtil.logMessage("支付失败", payResult.getResultStatus() + "");
                ToastUtil.logMessage("支付失败", payResult.getResult() + "");

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    sendHandlerMessage(1001, 0, 0, null);
                } else {
                    hideLoading();
                    ToastUtils.showMessage(getString(R.string.pay_msg_fail));
                }
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int type, String url, IHttpContent result) {
        super.onRequestSuccess(type, url, result);
        // A null result is ignored for every request type.
        if (null == result) {
            return;
        }
        switch (type) {
            case 1020:
                ISubmitOrderInfo submitOrderInfo = (ISubmitOrderInfo) result.getData();
                // Re-reads the radio so the pay path follows the user's current choice: checked
                // goes straight to the cashier, unchecked asks for prepay data as request 1021.
                aliPayChecked = aliPayRadio.isChecked();
                if (aliPayChecked) {
                    payWithCashier();
                } else {
                    requestPrePay(submitOrderInfo);
                }
                break;
            case 1021:
                IWXPayInfo IWXPayInfo = (IWXPayInfo) result.getData();
                // Null prepay data skips the wallet call.
                if (null != IWXPayInfo) {
                    WxPayHelper.pay(IWXPayInfo);
                }
                break;
            case 1022:
                // For 1022 the response object itself is cast, and its getData returns the int
                // status compared against PayStatus values.
                ICheckOrderResponseInfo checkOrderResponseInfo = (ICheckOrderResponseInfo) result;
                int status = checkOrderResponseInfo.getData();
                if (status == PayStatus.SUCCESS.getStatus()) {
                    //如果支付成功   则弹出支付成功弹框
                    final CenteredDialog payDialog = new CenteredDialog(this, R.style.corner_dialog);
                    PaySuccessView paySuccessView = new PaySuccessView(this);
                    paySuccessView.setOrderId(orderNumber);
                    paySuccessView.setOkListener(this);
                    paySuccessView.setCancelListener(this);
                    payDialog.setContentView(paySuccessView);
                    payDialog.setCanceledOnTouchOutside(false);
                    payDialog.setCancelable(false);
                    try {
                        payDialog.show();
                    } catch (Exception e) {

                    }
                } else if (status == PayStatus.FAIL.getStatus()
                        || status == PayStatus.CLOSE.getStatus()) {
                    hideLoading();
                    ToastUtils.showMessage(getString(R.string.pay_msg_fail));
                } else {
                    // Trace after a reset: the first pending answer makes the count 1 and
                    // schedules another 1001 after a delay of 2000 passed to runDelayed. The
                    // second makes 2 and retries again, and the third makes 3 and reports failure,
                    // so one attempt sends at most three queries.
                    queryRetryCount++;
                    if (queryRetryCount < 3) {
                        runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendHandlerMessage(1001, 0, 0, null);
                                    }
                                },
                                2000);

                    } else {
                        hideLoading();
                        ToastUtils.showMessage(getString(R.string.pay_msg_fail));
                        ToastUtil.logMessage("支付失败", "222222222222");
                    }
                }
                break;
        }
    }

    @Override
    public void refreshView() {
        if (null == crowdFundingInfo) {
            return;
        }
        //设置文字风格
        SpannableString noticeSpanString = new SpannableString(getString(R.string.crowd_funding_pay_notice));
        // Colors characters 3 through 6 of the notice string red; setSpan throws if the string is
        // shorter than 7 characters.
        noticeSpanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertText.setText(noticeSpanString);
        publisherText.setText(crowdFundingInfo.getPublishMan());
        // The order number goes through StringUtil.toDisplayText, and "" + makes a null price
        // print as "null" in the price format.
        feedbackText.setText(StringUtil.toDisplayText(orderNumber));
        priceText.setText(String.format(getString(R.string.crowd_funding_levels_activity_price), "" + orderPrice));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:

                // -1 equals RESULT_OK, and message 2 is queued ahead of the 1001 confirm query.
                // Any other result hides loading and shows the "data" extra, or null when no
                // intent came back.
                if (resultCode == -1) {
                    sendHandlerMessage(2, 0, 0, null);
                    sendHandlerMessage(1001, 0, 0, null);
                } else {
                    hideLoading();
                    showMessage(data != null ? data.getStringExtra("data") : null);
                }

                break;

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.header_right_text:
                Intent detailIntent = new Intent(IActivityCrowdFundingPay.this, IActivityCrowdFundingDetails.class);
                detailIntent.putExtra("id", crowdFundingInfo.getId());
                detailIntent.putExtra("outOfDate", crowdFundingInfo.isOutDate());
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(detailIntent);
                break;
            case R.id.text_submit:
                /**
                 * 提交订单
                 */
                payTipDialog = new PayTipDialog(this, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        queryRetryCount = 0;
                        int errorCode = getErrorCode();
                        // A non-zero code from getErrorCode shows its mapped message instead of
                        // submitting.
                        if (0 == errorCode) {
                            submitPayRequest();
                        } else {
                            ToastUtils.showMessage(ErrorMessages.getMessage(errorCode));
                        }
                    }
                }, new CancelListener() {
                    @Override
                    public void onCancel() {
                        payTipDialog.dismiss();
                    }
                });
                payTipDialog.show();
                break;
            // Both these cases finish this screen after starting the next one; check_order_view
            // also passes "status" true to the detail screen, which the header_right_text branch
            // does not.
            case R.id.go_crowd_view:
                Intent intent = new Intent(IActivityCrowdFundingPay.this, CrowdListActivity.class);
                intent.putExtra("id", crowdFundingInfo.getId());
                intent.putExtra("outOfDate", crowdFundingInfo.isOutDate());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.check_order_view:
                Intent checkIntent = new Intent(IActivityCrowdFundingPay.this, IActivityCrowdFundingDetails.class);
                checkIntent.putExtra("id", crowdFundingInfo.getId());
                checkIntent.putExtra("outOfDate", crowdFundingInfo.isOutDate());
                checkIntent.putExtra("status", true);
                checkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(checkIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readIntentExtras();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        // Replaces the activity's intent with the posted one, but only its data URI is checked; a
        // non-null URI starts the confirm query. Extras such as orderId are not re-read, so the
        // query uses the fields set by readIntentExtras.
        setIntent(intent);
        if (getIntent().getData() != null) {
            sendHandlerMessage(1001, 0, 0, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the current intent's data URI on each resume; after an EventBus intent, this is
        // that intent's data.
        ToastUtil.logMessage("onResume >> ", getIntent().getData() + "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
