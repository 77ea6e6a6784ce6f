/*
 * Shows the booking notice for a venue and reports the user's agreement to the page waiting on
 * ReserveCallbackHolder. onCreate inflates the layout, initViews picks the notice text from the
 * "venueName" and "dictName" extras, and setListeners wires the three controls. Only the agree
 * button delivers a result; onDestroy clears the holder in every case.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import reserve.ReserveCallbackHolder;

/**
 * 预约须知页面
 */
public class ReserveTipActivity extends Activity implements View.OnClickListener {

    private ImageView leftIv;
    private TextView tipTv, unAgreeTv, agreeTv;

    /**
     * Both names are overwritten from the intent extras in initViews before any comparison.
     */
    private String dictName = "";
    private String venueName = "";


    private void initViews() {
        leftIv = findViewById(R.id.left_iv);
        tipTv = findViewById(R.id.tip_tv);
        unAgreeTv = findViewById(R.id.un_agree_tv);
        agreeTv = findViewById(R.id.agree_tv);

        dictName = getIntent().getStringExtra("dictName");
        venueName = getIntent().getStringExtra("venueName");
        // A venueName match wins over the district, so that one venue's notice is shown whatever
        // dictName holds. Otherwise dictName is matched against eleven district names, each with
        // its own string resource; if none matches, tipTv keeps the text set in the layout.
        if (venueName.equals("嘉定区文化馆")){
            tipTv.setText(getResources().getString(R.string.wenhuaguan_reserve_tip));
        } else {
            if (dictName.equals("江桥镇")){
                tipTv.setText(getResources().getString(R.string.jiangqiao_reserve_tip));
            } else if (dictName.equals("安亭镇")){
                tipTv.setText(getResources().getString(R.string.anting_reserve_tip));
            } else if (dictName.equals("华亭镇")){
                tipTv.setText(getResources().getString(R.string.huating_reserve_tip));
            } else if (dictName.equals("新成路街道")){
                tipTv.setText(getResources().getString(R.string.xincheng_reserve_tip));
            } else if (dictName.equals("嘉定新城(马陆镇)")){
                tipTv.setText(getResources().getString(R.string.jiadingxincheng_reserve_tip));
            } else if (dictName.equals("嘉定工业区")){
                tipTv.setText(getResources().getString(R.string.gongye_reserve_tip));
            } else if (dictName.equals("外冈镇")){
                tipTv.setText(getResources().getString(R.string.waigang_reserve_tip));
            } else if (dictName.equals("徐行镇")){
                tipTv.setText(getResources().getString(R.string.xuhang_reserve_tip));
            } else if (dictName.equals("嘉定镇街道")){
                tipTv.setText(getResources().getString(R.string.jiedao_reserve_tip));
            } else if (dictName.equals("真新街道")){
                tipTv.setText(getResources().getString(R.string.zhenxin_reserve_tip));
            } else if (dictName.equals("菊园新区")){
                tipTv.setText(getResources().getString(R.string.juyuan_reserve_tip));
            }
        }
    }


    private void setListeners() {
        leftIv.setOnClickListener(this);
        unAgreeTv.setOnClickListener(this);
        agreeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and disagree close the screen; agree reports a result. Leaving any way
        // other than agree never reports a result to the waiting page.
        switch (v.getId()) {
            case R.id.left_iv:
            case R.id.un_agree_tv:
                finish();
                break;
            case R.id.agree_tv: {
                // finish() only schedules the close, so the callback below still runs before
                // onDestroy clears the holder. Clearing it here too means a second tap on agree
                // before the screen goes finds no callback and reports nothing more.
                finish();
                // 通知等待中的页面：用户同意了（result=1）
                ReserveCallbackHolder.ReserveCallback cb = ReserveCallbackHolder.getCallback();
                if (cb != null) {
                    cb.onResult(1);
                    ReserveCallbackHolder.setCallback(null);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this screen out of screenshots and off non-secure displays.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_reserve_tip);

        // initViews must run before setListeners, which uses the views it looks up.
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any callback left when the screen closes by the back arrow, disagree or the system
        // back key, so the waiting page gets no result.
        ReserveCallbackHolder.setCallback(null);
    }
}
