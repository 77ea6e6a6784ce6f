/*
 * onCreate fills in the title, content and confirm text according to the type. onClick acts only
 * for the confirm button and then finishes for either button. Because cancel sets no result, the
 * caller sees a cancelled result. Type 16 reads static fields of RoomOrderHelper.RoomOrderParams,
 * which must be filled before this dialog starts.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.view.FastBlurHelper;

import java.io.Serializable;

import app.comment.RoomOrderHelper;

/**
 * A message dialog started as an activity over a blurred capture of its caller, chosen by the "DialogType"
 * extra: 10 call the number in "DialogContent"; 14 / 15 confirm cancelling a room / activity order, answering
 * result code 202 / 101 with the "DialogContent" extra handed back; 16 confirm a room booking
 * (RoomOrderHelper.submitRoomOrder).
 */
public class MessageDialog extends Activity implements View.OnClickListener {

    /**
     * Read from "DialogType"; 0 when absent, which takes the default branch.
     */
    private int dialogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // Called after setContentView so the root layout already exists.
        FastBlurHelper.setBlurredBackground(this, (LinearLayout) findViewById(R.id.dialog_root));
        dialogType = getIntent().getIntExtra("DialogType", 0);
        TextView titleText = (TextView) findViewById(R.id.dialog_title);
        TextView contentText = (TextView) findViewById(R.id.dialog_content);
        TextView sureText = (TextView) findViewById(R.id.dialog_sure);
        switch (dialogType) {
            case 10:
                titleText.setText("拨打电话");
                contentText.setText(getIntent().getStringExtra("DialogContent"));
                sureText.setText("呼叫");
                break;
            case 14:
                titleText.setText("取消预订");
                contentText.setText("确定取消该活动室预订吗？");
                break;
            case 15:
                titleText.setText("取消订单");
                contentText.setText("确定取消该活动订单吗？");
                break;
            case 16:
                titleText.setText("确认预订");
                // The booking details come from static fields, so the caller must fill
                // RoomOrderParams before opening type 16.
                contentText.setText(RoomOrderHelper.RoomOrderParams.roomName + "\n"
                        + RoomOrderHelper.RoomOrderParams.date + " "
                        + RoomOrderHelper.RoomOrderParams.time);
                break;
            default:
                // Any other type shows the "DialogContent" text, and confirm takes no action for
                // it.
                contentText.setText(getIntent().getStringExtra("DialogContent"));
                break;
        }
        sureText.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure) {
            switch (dialogType) {
                case 10:
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + getIntent().getStringExtra("DialogContent"))));
                    break;
                case 14:
                case 15:
                    Intent data = new Intent();
                    // The serializable extra, e.g. the order to cancel, goes back unchanged so the
                    // caller knows which one was confirmed.
                    data.putExtra("DialogContent", (Serializable) getIntent().getSerializableExtra("DialogContent"));
                    // Set before finish so the caller receives it: type 14 answers 202 and type 15
                    // answers 101.
                    setResult(dialogType == 14 ? 202 : 101, data);
                    break;
                case 16:
                    RoomOrderHelper.submitRoomOrder();
                    break;
            }
        }
        // Every tap, confirm or cancel, closes the dialog.
        finish();
    }
}
