/*
 * Shows the name and bean amount of the consumption item passed in the "bean" extra, with an
 * optional exchange deadline. It offers pickup, pay on arrival or both, depending on the item's
 * mode. Either choice passes the same bean to the next screen and closes this one. No request is
 * made here, so the data callback has nothing to do.
 */
package com.tortera.MVC.view.Me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.StringUtil;
import com.qualeria.culturalJD.object.ConsumBean;
import com.tortera.Base.BaseMvcActivity;

/**
 * @see 云豆兑换供应商
 */
public class CloudBeansExchangeActivity extends BaseMvcActivity {

    ConsumBean.Data bean;
    private ImageButton mTitleLeft;
    private TextView mTitleContent;
    private TextView mTitleContentWeather;
    private ImageButton mTitleRight;
    private TextView mTitleSend;
    private TextView mNameTv;
    private TextView mBeannumTv;
    private RelativeLayout mExtractRl;
    private ImageView mRightIv;
    private TextView mExtractTv;
    private RelativeLayout mArrivalpayRl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cloudbeans_exchange;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(R.id.title));
        // The "bean" extra is required; getExtras is null on an Intent without extras, and
        // initialized reads from bean without checking it.
        bean = (ConsumBean.Data) getIntent().getExtras().getSerializable("bean");
        mTitleLeft = (ImageButton) findViewById(R.id.title_left);
        mTitleContent = (TextView) findViewById(R.id.title_content);
        mTitleContentWeather = (TextView) findViewById(R.id.title_content_weather);
        mTitleRight = (ImageButton) findViewById(R.id.title_right);
        mTitleSend = (TextView) findViewById(R.id.title_send);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mBeannumTv = (TextView) findViewById(R.id.beannum_tv);
        mExtractRl = (RelativeLayout) findViewById(R.id.extract_rl);
        mRightIv = (ImageView) findViewById(R.id.right_iv);
        mExtractTv = (TextView) findViewById(R.id.extract_tv);
        mArrivalpayRl = (RelativeLayout) findViewById(R.id.arrivalpay_rl);
        mTitleContent.setVisibility(View.VISIBLE);
        mTitleContent.setText("云豆兑换");
    }

    @Override
    protected void initialized() {
        // Concatenating with "" turns a null name into the text "null", not an empty string.
        mNameTv.setText(bean.getConsumName() + "");
        mBeannumTv.setText(bean.getConsumCode() + " 云豆");
        // The deadline line appears only when getMentionEndTimeStr is non-empty, and it shows
        // getConsumDate; otherwise it is cleared.
        if (StringUtil.isNotEmpty(bean.getMentionEndTimeStr())) {
            mExtractTv.setText("兑换截止时间：" + bean.getConsumDate());
        } else {
            mExtractTv.setText("");
        }
        // Mode "0" offers both options, "1" offers only pay on arrival, and any other value, null
        // included, offers only pickup. Comparing from the literal side avoids a
        // NullPointerException on null.
        if ("0".equals(bean.getMode())) {
            mExtractRl.setVisibility(View.VISIBLE);
            mArrivalpayRl.setVisibility(View.VISIBLE);
        } else if ("1".equals(bean.getMode())) {
            mExtractRl.setVisibility(View.GONE);
            mArrivalpayRl.setVisibility(View.VISIBLE);
        } else {
            mExtractRl.setVisibility(View.VISIBLE);
            mArrivalpayRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mExtractRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this screen right after starting the next one means pressing back there
                // skips this screen.
                Intent it = new Intent(CloudBeansExchangeActivity.this, CloudBeansExtractActivity.class);
                it.putExtra("bean", bean);
                startActivity(it);
                finish();
            }
        });
        mArrivalpayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(CloudBeansExchangeActivity.this, CloudBeansArrivalPayActivity.class);
                it.putExtra("bean", bean);
                startActivity(it);
                finish();
            }
        });
    }

    /**
     * This screen issues no requests, so no data arrives here.
     */
    @Override
    public void loadDataSuccess(Object data, String tag) {

    }
}
