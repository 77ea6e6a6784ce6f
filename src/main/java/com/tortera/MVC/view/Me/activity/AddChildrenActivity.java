/*
 * Collects a child's sex and birthday and hands them back to the calling activity as a result, or
 * closes with no result when the back arrow is tapped. setupViews binds the views, and
 * setListeners must run after it because every handler it attaches is set on one of those fields.
 * The sex field and the birthday text view hold the whole form state. On submit, the form is
 * returned under the extras "sex" and "birthday" with result code 297.
 */
package com.tortera.MVC.view.Me.activity;

import com.bigkoo.pickerview.view.TimePickerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Base.BaseMvcActivity;

import java.util.Calendar;
import java.util.Date;

import app.common.StringUtil;

import app.util2.DateUtil;
import app.util2.ToastUtil;

public class AddChildrenActivity extends BaseMvcActivity {

    private ImageView leftIv;
    private TextView middleTv, rightTv;
    private ImageView rightIv;
    //选择性别
    private TextView boyTv, girlTv;
    //出生日期
    private RelativeLayout birthdayRl;
    private TextView birthdayTv;
    //确认提交
    private TextView commitTv;

    private TimePickerView birthdayPicker;

    /**
     * Defaults to 1, so submitting without tapping either option reports 1 (女).
     */
    int sex = 1;//0.男 1.女

    @Override
    protected void initialized() {

        setStatusBar(getResources().getColor(R.color.color_theme));
    }


    @Override
    protected void setListeners() {
        // Finishing here never calls setResult, so the caller gets no "sex" or "birthday" extras.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择性别
        boyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Drawable dbtn_sel = getResources().getDrawable(R.drawable.reallyinfo_radio_on);
                dbtn_sel.setBounds(0, 0, 10, 0);
                Drawable dbtn_nor = getResources().getDrawable(R.drawable.reallyinfo_radio);
                dbtn_nor.setBounds(0, 0, 10, 0);

                // Both views get their icon on every tap, so only one option shows the selected
                // drawable, and sex always matches the option that shows it.
                girlTv.setCompoundDrawablesWithIntrinsicBounds(dbtn_nor, null, null, null);
                boyTv.setCompoundDrawablesWithIntrinsicBounds(dbtn_sel, null, null, null);
                sex = 0;

            }
        });
        girlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable dbtn_sel = getResources().getDrawable(R.drawable.reallyinfo_radio_on);
                dbtn_sel.setBounds(0, 0, 10, 0);
                Drawable dbtn_nor = getResources().getDrawable(R.drawable.reallyinfo_radio);
                dbtn_nor.setBounds(0, 0, 10, 0);

                girlTv.setCompoundDrawablesWithIntrinsicBounds(dbtn_sel, null, null, null);
                boyTv.setCompoundDrawablesWithIntrinsicBounds(dbtn_nor, null, null, null);
                sex = 1;
            }
        });
        //选择日期
        birthdayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // selectedDate and endDate are both the current moment, so the picker opens on
                // today and cannot go past it. The start is 1 January 1900, because Calendar
                // months are zero-based and 0 means January.
                Calendar selectedDate = Calendar.getInstance();//系统当前时间
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.set(1900, 0, 1);
                //时间选择器
                  birthdayPicker = new TimePickerBuilder(AddChildrenActivity.this, new OnTimeSelectListener() {
                    // The boolean array passed to setType shows only year, month and day, hiding
                    // hours, minutes and seconds. A new picker is built on every tap, so it always
                    // opens on today and not on the last choice.
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // DateUtil.formatDate receives epoch milliseconds, and its text becomes
                        // both the shown value and the "birthday" extra.
                        birthdayTv.setText(DateUtil.formatDate(date.getTime()));
                    }
                }).setRangDate(startDate, endDate)
                        .setDate(selectedDate)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .build();
                birthdayPicker.show();
            }
        });

        //确定提交
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Birthday is the only required field, because sex always has a value. An empty
                // text blocks the submit with a toast and returns nothing to the caller.
                if (StringUtil.isEmpty(birthdayTv.getText().toString())) {
                    ToastUtil.showToast(AddChildrenActivity.this, "请填写生日");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("sex", sex);
                intent.putExtra("birthday", birthdayTv.getText().toString());
                // The caller has to check for result code 297 to read this Intent.
                setResult(297, intent);
                finish();
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // These lookups must happen before setListeners, which attaches click handlers to leftIv,
        // boyTv, girlTv, birthdayRl and commitTv.
        leftIv = findViewById(R.id.left_iv);
        middleTv = findViewById(R.id.middle_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);
        boyTv = findViewById(R.id.zinv_boy_tv);
        girlTv = findViewById(R.id.zinv_girl_tv);
        birthdayRl = findViewById(R.id.birthday_rl);
        birthdayTv = findViewById(R.id.birthday_tv);

        commitTv = findViewById(R.id.commit_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_addchildren;
    }

    /**
     * No requests are sent from this screen, so there is nothing to handle here.
     */
    @Override
    public void loadDataSuccess(Object result, String TAG) {

    }
}
