/*
 * Lets the user choose how many tickets to book at one price level of a crowd-funding event,
 * submit that order, and pass the result on to the payment screen. onCreate reads the event and
 * the level index from the intent and calls refreshData. refreshData fills the event header and
 * passes the level array to showLevel for the price, counts and total. The plus and minus buttons
 * change ticketNum and redraw through refreshData. Submitting checks the agreement box and the
 * phone number, shows loading and sends request 1020, whose reply arrives in onRequestSuccess or
 * onRequestFailed.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalJD.object.ISubmitOrderInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestSubmitOrder;
import com.qualeria.culturalJD.object.httpresponse.ISubmitOrderResponseInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;
import com.tortera.Entity.UserEntity;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.UserInfoStore;

import app.common.DateFormatter;

import app.common.ToastUtils;

import app.common.InputValidator;

import app.net.UrlConstants;

import app.util2.TextUtil;

//随机排座下订单
public class IActivityCrowdFundingRandomOrderd extends IBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ITextView titleView;
    private ITextView timeView;
    private ITextView addressView;
    private TextView priceView;
    private TextView supportView;
    private TextView limitView;
    private TextView feedbackView;
    private EditText phoneEdit;
    private TextView payAmountView;

    private ITextView submitView;

    /**
     * Index of the chosen level within the event's level array, taken from the "position" extra,
     * and 0 when that extra is absent.
     */
    private int position;

    /**
     * The event passed in as the "data" extra; it is also forwarded to the payment screen after
     * the order is created.
     */
    private ICrowdFundingInfo crowdFundingInfo;

    /**
     * Set by showLevel; stays null when the event or its level array is missing, and both the plus
     * button and submitOrder then do nothing.
     */
    private ICrowdFundingLevelInfo selectedLevel;

    /**
     * Number of tickets in the order; the minus button keeps it at 1 or more, and the plus button
     * raises it only while it is below both the level's unused count and the event's maximum per
     * booking.
     */
    private int ticketNum = 1;
    private TextView orderNumView;
    private CheckBox agreementCheck;

    /**
     * orderPrice is written by submitOrder and read back in onRequestSuccess, so the payment
     * screen gets the price of the order that was actually sent.
     */
    private String phone, orderPrice;

    /**
     * Binds the views and registers this activity as the listener for the agreement box and for
     * the minus, plus and submit buttons, which are handled in onCheckedChanged and onClick.
     */
    private void bindViews() {
        titleView = (ITextView)findViewById(R.id.text_title);
        timeView = (ITextView)findViewById(R.id.text_time);
        addressView = (ITextView)findViewById(R.id.text_address);
        priceView = (TextView)findViewById(R.id.text_price);
        supportView = (TextView)findViewById(R.id.text_support);
        limitView = (TextView)findViewById(R.id.text_limit);
        feedbackView = (TextView)findViewById(R.id.text_feedback);
        phoneEdit = (EditText)findViewById(R.id.edit_phone);
        payAmountView = (TextView)findViewById(R.id.pay_amount);
        orderNumView = (TextView)findViewById(R.id.text_order_num);

        agreementCheck = (CheckBox) findViewById(R.id.checkd_agreement);
        agreementCheck.setOnCheckedChangeListener(this);

        findViewById(R.id.del_num).setOnClickListener(this);
        findViewById(R.id.add_num).setOnClickListener(this);

        submitView = (ITextView)findViewById(R.id.text_submit);
        submitView.setOnClickListener(this);

    }

    /**
     * Sets the back icon and title in the header; a click on the back icon reaches onClick, which
     * calls onBackPressed.
     */
    private void initHeader() {
        View headerView = findViewById(R.id.header);
        IImageView leftView = (IImageView)findViewById(R.id.header_left);
        leftView.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        leftView.setOnClickListener(this);
        ITextView titleView = (ITextView)findViewById(R.id.header_title);
        titleView.setText(getString(R.string.crowd_funding_random_orderd_title));
    }

    private void showLevel(ICrowdFundingLevelInfo[] data) {
        // Returns without choosing a level when there is no level data or the index is negative,
        // leaving selectedLevel as it was.
        if (null == data || data.length == 0 || position < 0) {
            return;
        }
        selectedLevel = data[position];

        String priceStr = getResources().getString(R.string.crowd_funding_levels_activity_price);
        priceView.setText(String.format(priceStr, selectedLevel.getPrice() + ""));

        String supportStr = getResources().getString(R.string.crowd_funding_levels_activity_support);
        supportView.setText(String.format(supportStr, String.valueOf(selectedLevel.getSupportNum())));

        String limitStr = getResources().getString(R.string.crowd_funding_levels_activity_limit_notice);
        limitView.setText(String.format(limitStr, String.valueOf(selectedLevel.getLimitNum()), String.valueOf(selectedLevel.getNotUsedNum())));

        String feedbackStr = getResources().getString(R.string.crowd_funding_levels_activity_feedback_notice);
        feedbackView.setText(String.format(feedbackStr, selectedLevel.getFeedbackNotice()));

        // The count and total are drawn here, so every change to ticketNum must be followed by
        // refreshData before it shows.
        orderNumView.setText(ticketNum + "");
        // The total is rounded to two decimals for display: e.g. 3 tickets at 33.333 gives 99.999,
        // times 100 is 9999.9, which rounds to 10000 and is shown as 100.0.
        payAmountView.setText(String.format(priceStr, Math.round(ticketNum * selectedLevel.getPrice() * 100.0F) / 100.0F + ""));
    }

    private void submitOrder() {
        if (null == selectedLevel) {
            return;
        }
        IRequestSubmitOrder requestSubmitOrder = new IRequestSubmitOrder();
        requestSubmitOrder.setId(selectedLevel.getCrowdId());
        requestSubmitOrder.setLevel(selectedLevel.getId());
        requestSubmitOrder.setNum(String.valueOf(ticketNum));
        // Unlike the displayed total, the price sent and kept in orderPrice is the unrounded
        // product of count and level price.
        orderPrice = String.valueOf(ticketNum * selectedLevel.getPrice());
        requestSubmitOrder.setPrice(orderPrice);
        phone = phoneEdit.getText().toString();
        requestSubmitOrder.setPhone(phone);
        requestSubmitOrder.setOrigin("2");

        // Request code 1020 is the code that onRequestSuccess and onRequestFailed check to
        // recognize this order's reply.
        IHttpUtils.sendRequest(1020, UrlConstants.crowdCommitOrderPath,requestSubmitOrder,ISubmitOrderResponseInfo.class,true);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_crowd_funding_random_orderd);
        compatImmersionPadding(findViewById(R.id.header));
        initHeader();
        bindViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", 0);
        crowdFundingInfo = (ICrowdFundingInfo) getIntent().getSerializableExtra("data");
        // refreshData needs the views bound in bindViews and the event read on the line above.
        refreshData();
        // The phone field is prefilled with the account's mobile number only when a user is
        // stored, logged in and has a non-blank number; otherwise the user types it.
        UserEntity user = UserInfoStore.getUser();
        if (user == null) {
            return;
        }
        if (UserInfoStore.isLoggedIn() && TextUtil.isNotBlank(user.getUserMobileNo())) {
            phoneEdit.setText(user.getUserMobileNo());
        }
    }

    @Override
    protected void onRequestFailed(int requestCode, int returnCode, String errorMessge) {
        super.onRequestFailed(requestCode, returnCode, errorMessge);
        // hideLoading ends the loading shown in onClick; a return code of 600 opens the login
        // screen with the clear-top and single-top flags, and any other failure shows the server's
        // message.
        if (requestCode == 1020) {
            hideLoading();
            if (returnCode == 600) {
                Intent login = new Intent(this, LoginActivity.class);
                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(login);
            } else {
                showMessage(errorMessge);
            }
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, String urlString,
                                    IHttpContent content) {
        super.onRequestSuccess(requestCode, urlString, content);
        if (null == content) {
            return;
        }
        // On success, the payment screen gets the order id and number from the reply and the price
        // saved in submitOrder.
        if (requestCode == 1020) {
            hideLoading();
            ISubmitOrderInfo submitOrderInfo = (ISubmitOrderInfo) content.getData();
            Intent intent = new Intent(this, IActivityCrowdFundingPay.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("orderId", submitOrderInfo.getId());
            intent.putExtra("orderPrice", orderPrice);
            intent.putExtra("orderNumber", submitOrderInfo.getNumber());
            intent.putExtra("data", crowdFundingInfo);
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }

    @Override
    public void refreshData() {
        if (null == crowdFundingInfo) {
            return;
        }
        titleView.setText(crowdFundingInfo.getTitle());
        timeView.setText(DateFormatter.formatDateRange(crowdFundingInfo.getStartTime(), crowdFundingInfo.getEndTime()));
        addressView.setText(crowdFundingInfo.getAddress());
        showLevel(crowdFundingInfo.getInfos());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The submit button only looks selected while the agreement box is checked; onClick still
        // checks the box itself before sending.
        if (isChecked) {
            submitView.setSelected(true);
        } else {
            submitView.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.add_num:
                if (null == selectedLevel) {
                    break;
                }
                // Raising the count needs it to stay under both the level's unused tickets and the
                // event's per-booking maximum: e.g. with 3 unused, a maximum of 5 and a count of
                // 3, the count stays 3 and the toast appears.
                if (ticketNum < selectedLevel.getNotUsedNum() && ticketNum < crowdFundingInfo.getMaxBookCount()) {
                    ticketNum++;
                } else {
                    ToastUtils.showMessage(getString(R.string.return_zc_error_format)+crowdFundingInfo.getMaxBookCount()+"张");
                }
                refreshData();
                break;
            case R.id.del_num:
                if (ticketNum > 1) {
                    ticketNum--;
                }
                refreshData();
                break;
            case R.id.text_submit:
                // Checks run in order, first the agreement box and then the phone format;
                // validatePhone puts its reason into message, which is shown when the check fails.
                if(!agreementCheck.isChecked()){
                    ToastUtils.showMessage("请先阅读并接受订票须知相关条款！");
                    return;
                }
                phone = phoneEdit.getText().toString();
                StringBuffer message = new StringBuffer();
                if (!InputValidator.validatePhone(phone,message)) {
                    ToastUtils.showMessage(message.toString());
                    return;
                }
                // Loading is shown before sending and is hidden only in the 1020 branches of the
                // request callbacks.
                showLoading();
                submitOrder();
                break;
        }
    }
}
