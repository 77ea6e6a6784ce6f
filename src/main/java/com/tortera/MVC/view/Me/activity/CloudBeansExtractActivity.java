/*
 * Lets the user book a pickup exchange for one item from the passed-in ConsumBean.Data: choose a
 * pickup address, confirm a phone number and tick an agreement, then submit. setupViews reads the
 * item and binds views, initialized fills the name, phone and pickup window from it, and
 * setListeners wires the flow. Address selection is done in CloudBeansAddressSelectActivity, whose
 * result comes back through onActivityResult under request code 333 and sets addressId and index.
 * Submitting goes through CloudBeansExchangeModel via requestNetWorkData, and the response returns
 * in loadDataSuccess under the model's TAG.
 */
package com.tortera.MVC.view.Me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.StringUtil;
import com.qualeria.culturalJD.activity.ConsumActivity;
import com.qualeria.culturalJD.dialog.CancelInterface;
import com.qualeria.culturalJD.dialog.ConfirmInterface;
import com.qualeria.culturalJD.dialog.ExchangeDialog;
import com.qualeria.culturalJD.object.ConsumBean;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.CustomView.Dialog.ExchangeExtractSuccessDialog;
import com.tortera.Entity.ResultBean;
import com.tortera.MVC.model.CloudBeansExchangeModel;
import app.util2.ToastUtil;

public class CloudBeansExtractActivity extends BaseMvcActivity {

    private TextView mTitleContent, mTitleContentWeather, mTitleSend;

    ExchangeDialog dialog;
    private ImageButton mTitleLeft;
    private ImageButton mTitleRight;
    private RelativeLayout mAddressRl;
    private ImageView mRightIv;
    private TextView mAddressTv;
    private TextView mNameTv;
    private EditText mTelEt;
    private RelativeLayout mPsRl;
    private ImageView mPsIv;
    private TextView mPsTv;
    private TextView mCommitTv;
    /**
     * The item being exchanged, read from the "bean" intent extra; it is passed on to the address
     * screen and supplies the price, name and id for the request.
     */
    private ConsumBean.Data bean;
    /**
     * Stays null until an address result arrives, and the commit handler refuses to submit while
     * it is null.
     */
    String addressId;
    private CloudBeansExchangeModel exchangeModel;
    /**
     * Whether the pickup-terms row is ticked; the commit handler refuses to submit until it is
     * true.
     */
    boolean isAgress = false;
    /**
     * Stays -1 until the address screen returns a selection; it is sent back to that screen so it
     * can show the current choice.
     */
    int index = -1;// 地址列表索引

    @Override
    protected int getLayoutId() {

        return R.layout.activity_user_extract;
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(R.id.title));

        // Requires a Serializable "bean" extra; initialized and every listener read this field, so
        // it must be set before they run.
        bean = (ConsumBean.Data) getIntent().getExtras().getSerializable("bean");

        mTitleLeft = (ImageButton) findViewById(R.id.title_left);
        mTitleContent = (TextView) findViewById(R.id.title_content);
        mTitleContentWeather = (TextView) findViewById(R.id.title_content_weather);
        mTitleRight = (ImageButton) findViewById(R.id.title_right);
        mTitleSend = (TextView) findViewById(R.id.title_send);
        mAddressRl = (RelativeLayout) findViewById(R.id.address_rl);
        mRightIv = (ImageView) findViewById(R.id.right_iv);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mTelEt = (EditText) findViewById(R.id.tel_et);
        mPsRl = (RelativeLayout) findViewById(R.id.ps_rl);
        mPsIv = (ImageView) findViewById(R.id.ps_iv);
        mPsTv = (TextView) findViewById(R.id.ps_tv);
        mCommitTv = (TextView) findViewById(R.id.commit_tv);

        mTitleContent.setVisibility(View.VISIBLE);
        mTitleContent.setText("自提");

        exchangeModel = new CloudBeansExchangeModel();
    }

    @Override
    protected void initialized() {


        mNameTv.setText(SampleApplicationLike.loginUserInfo.getUserNickName() + "");
        mTelEt.setText(SampleApplicationLike.loginUserInfo.getUserMobileNo() + "");
        // The pickup window shown in the agreement text comes from the item's mention start and
        // end times.
        mPsTv.setText("我知晓 请于" + bean.getMentionStartTimeStr() + "至" + bean.getMentionEndTimeStr() + "前往提货，过期将视为自动放弃");
        mAddressTv.setText("请选择自提地址");
    }

    @Override
    protected void setListeners() {

        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddressRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudBeansExtractActivity.this, CloudBeansAddressSelectActivity.class);
                // Request code 333 must match the check in onActivityResult, or the chosen address
                // is never applied.
                intent.putExtra("index", index);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 333);
            }
        });
        mPsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the flag and swaps both the checkbox image and the submit button
                // background, so the button always shows whether submission is allowed.
                if (isAgress) {
                    isAgress = false;
                    mPsIv.setImageResource(R.drawable.agreement_uncheck);
                    mCommitTv.setBackgroundResource(R.drawable.corner_bg_user_extract_uncheck);
                } else {
                    isAgress = true;
                    mPsIv.setImageResource(R.drawable.agreement_checked);
                    mCommitTv.setBackgroundResource(R.drawable.corner_bg_user_extract);
                }
            }
        });
        mCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, phone, then address, then agreement, and the first
                // failure shows a toast and stops. For example, a 10-character number such as
                // "1380013800" is rejected before the address is even looked at.
                String tel = mTelEt.getText().toString();
                if (StringUtil.isEmpty(tel) || tel.length() < 11) {
                    ToastUtil.showToast(SampleApplicationLike.getContext(), "请输入正确的手机号码");
                    return;
                }
                if (addressId == null) {
                    ToastUtil.showToast(SampleApplicationLike.getContext(), "请选择自提地址");
                    return;
                }
                if (!isAgress) {
                    ToastUtil.showToast(SampleApplicationLike.getContext(), "请确认注意事项");
                    return;
                }
                String content = "您确定要使用" + bean.getConsumCode() + "云豆兑换一张 \"" + bean.getConsumName() + "\"兑换券吗?";
                // The dialog is kept in a field so both anonymous callbacks can dismiss it.
                dialog = new ExchangeDialog(CloudBeansExtractActivity.this, content, new ConfirmInterface() {
                    @Override
                    public void confirmSeleted() {
                        dialog.dismiss();
                        // The request carries the item id, user id, chosen addressId, nickname and
                        // the phone number captured at tap time, tagged with exchangeModel.TAG so
                        // loadDataSuccess can match the reply.
                        requestNetWorkData(exchangeModel.post(bean.getConsumId(), SampleApplicationLike.loginUserInfo.getUserId(), "0", addressId, SampleApplicationLike.loginUserInfo.getUserNickName(), tel, "", "", "", "", "", ""), exchangeModel.TAG);
                    }
                }, new CancelInterface() {
                    @Override
                    public void cancelSeleted() {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });


    }


    @Override
    public void loadDataSuccess(Object result, String tag) {
        // Only replies carrying the exchange model's tag are handled; others are ignored.
        if (tag.equals(exchangeModel.TAG)) {
            // This local bean shadows the item field and holds the server reply.
            ResultBean bean = (ResultBean) result;
            // Status is compared as the string "200". On success the dialog shows the returned
            // code; its confirm button opens ConsumActivity and its cancel button opens
            // CloudBeansListActivity, and both close this screen.
            if ("200".equals(bean.getStatus())) {
                new ExchangeExtractSuccessDialog(this, bean.getCode(), new ConfirmInterface() {
                    @Override
                    public void confirmSeleted() {
                        Intent intent = new Intent(CloudBeansExtractActivity.this, ConsumActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, new CancelInterface() {
                    @Override
                    public void cancelSeleted() {
                        Intent intent = new Intent(CloudBeansExtractActivity.this, CloudBeansListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
            } else {
                // Any other status shows the server's error message as a toast.
                ToastUtil.showToast(SampleApplicationLike.getContext(), bean.getErrMsg() + "");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToastUtil.logMessage("页面返回" + requestCode, resultCode + "");
        // resultCode is not checked here. If the address screen returns without extras, the
        // exception is caught and the previous addressId, label and index stay as they were.
        if (requestCode == 333) {
            try {
                addressId = data.getExtras().getString("id");
                mAddressTv.setText(data.getExtras().getString("name"));
                index = data.getExtras().getInt("index");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
