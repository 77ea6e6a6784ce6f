/*
 * Collects a user's birthday, region, ethnicity, native place, education, household registration
 * and children, then submits them through SaveUserInfoApi. initialized reads psText and
 * childListView, which setupViews binds, so setupViews must run first. The text fields are set by
 * picker callbacks in setListeners, and the submit handler reads those displayed strings back.
 * Child entries come back from AddChildrenActivity with result code 297 and accumulate in
 * childEntities, which the list adapter shares. A save response tagged with the presenter's TAG
 * and status "200" finishes this screen, also with result code 297.
 */
package com.tortera.MVC.view.Me.activity;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.CustomView.CustomToScrollListView;
import com.tortera.Entity.ResultBean;
import com.tortera.Entity.UserChildEntity;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.common.StringUtil;

import app.api.SaveUserInfoApi;

import app.ui.adapter2.UserChildAdapter;

import app.util2.ToastUtil;
import app.util2.DateUtil;

/**
 * Form state lives in fields shared by the click listeners: hasChild and childEntities decide what
 * the submit handler sends, and the TextViews hold the chosen values.
 */
public class ReallyInfoActivity extends BaseMvcActivity {

    private ImageView leftImage;
    private TextView middleText;
    private ImageView rightImage;
    private TextView psText;
    private TextView birthdayText;
    private TextView countryText;
    private TextView nationText;
    private TextView hometownText;
    private TextView educationText;
    private TextView householdText;
    private TextView childYesText;
    private TextView childNoText;
    private CustomToScrollListView childListView;
    private TextView submitText;
    private RelativeLayout childLayout;
    private RelativeLayout childLayout2;
    /**
     * Shown only while childEntities has at least one entry; both initialized and onActivityResult
     * recompute this from the list size.
     */
    private TextView childHintText;
    /**
     * Created in setupViews; its TAG links the request sent on submit to the response handled in
     * loadDataSuccess.
     */
    private SaveUserInfoApi presenter;
    private UserChildAdapter childAdapter;
    /**
     * Replaced on every birthday tap, so each time the picker opens it starts on the current date.
     */
    private TimePickerView datePicker;
    /**
     * Builds a year-month-day-only picker whose range runs from 1900 up to the present,
     * preselecting today; the chosen date is written into birthdayText, which the submit handler
     * later reads back.
     */
    private void setDateTimePickerView() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900; endDate keeps the
        // current time, so future dates cannot be chosen.
        startDate.set(1900, 0, 1);
        datePicker = new TimePickerBuilder(ReallyInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // date.getTime() gives epoch milliseconds, which DateUtil.formatDate turns into
                // the text that is later submitted as the birthday.
                birthdayText.setText(DateUtil.formatDate(date.getTime()));
            }
        })
                .setRangDate(startDate, endDate)//设置可选时间范围
                .setDate(selectedDate)//设置默认选中时间
                .setType(new boolean[]{true, true, true, false, false, false})//设置要显示的 年月日时分秒
                .build();
    }
    /**
     * Each picker maps its first-level index back into one of these arrays, e.g. options1 = 1
     * gives "港澳台"; the label text, not the index, is what gets submitted.
     */
    String[] regionOptions = {"中国大陆", "港澳台", "外籍人士"};
    String[] ethnicOptions = {"汉族", "阿昌族", "鄂温克族", "傈僳族", "水族", "白族", "高山族", "珞巴族", "塔吉克族", "保安族", "仫佬族", "满族", "塔塔尔族", "布朗族", "哈尼族", "毛南族", "土家族", "布依族", "哈萨克族", "门巴族", "土族", "朝鲜族", "蒙古族", "侗族", "达斡尔族", "赫哲族", "苗族", "维吾尔族", "傣族", "回族", "仡佬族", "乌孜别克族", "德昂族", "基诺族", "纳西族", "锡伯族", "东乡族", "京族", "怒族", "瑶族", "佤族", "景颇族", "普米族", "彝族", "独龙族", "柯尔克孜族", "羌族", "裕固族", "俄罗斯族", "拉祜族", "撒拉族", "藏族", "鄂伦春族", "黎族", "畲族", "壮族", "其他"};
    String[] provinceOptions = {"上海市", "江苏省", "浙江省", "安徽省", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "陕西省", "四川省", "台湾省", "云南省", "青海省", "甘肃省", "海南省", "贵州省", "北京市", "天津市", "重庆市" ,"新疆维吾尔族自治区", "广西壮族自治区", "宁夏回族自治区", "内蒙古自治区", "西藏自治区", "其他"};
    String[] educationOptions = {"博士后", "博士", "硕士", "本科", "大专", "高中", "小学", "其他"};
    /**
     * Same contents as provinceOptions but a separate array; the household picker reads this one
     * and the hometown picker reads provinceOptions.
     */
    String[] householdOptions = {"上海市", "江苏省", "浙江省", "安徽省", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "陕西省", "四川省", "台湾省", "云南省", "青海省", "甘肃省", "海南省", "贵州省", "北京市", "天津市", "重庆市" , "新疆维吾尔族自治区", "广西壮族自治区", "宁夏回族自治区", "内蒙古自治区", "西藏自治区", "其他"};
    /**
     * Starts true, so unless "no" is tapped, submitting requires at least one child entry; the
     * submit handler turns this into "1" or "0".
     */
    boolean hasChild = true;
    /**
     * Entries stay in this list when "no" is tapped afterwards, but the list is passed to
     * saveUserInfo only while "yes" is selected.
     */
    ArrayList<UserChildEntity> childEntities = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_reallyinfo;
    }

    /**
     * Binds every view, sets the title and submit label, and creates the presenter that submit and
     * loadDataSuccess both depend on.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(R.id.title));
        leftImage = (ImageView) findViewById(R.id.left_iv);
        middleText = (TextView) findViewById(R.id.middle_tv);
        rightImage = (ImageView) findViewById(R.id.right_iv);
        psText = (TextView) findViewById(R.id.ps_tv);
        birthdayText = (TextView) findViewById(R.id.birthday_tv);
        countryText = (TextView) findViewById(R.id.country_tv);
        nationText = (TextView) findViewById(R.id.minzu_tv);
        hometownText = (TextView) findViewById(R.id.jiguan_tv);
        educationText = (TextView) findViewById(R.id.xueli_tv);
        householdText = (TextView) findViewById(R.id.huji_tv);
        childNoText = (TextView) findViewById(R.id.zinv_no_tv);
        childYesText = (TextView) findViewById(R.id.zinv_yes_tv);
        childListView = (CustomToScrollListView) findViewById(R.id.zinv_lv);
        // The submit button is the title bar's right-hand text view.
        submitText = (TextView) findViewById(R.id.right_tv);
        childLayout = (RelativeLayout) findViewById(R.id.zinv_rl);
        childLayout2 = (RelativeLayout) findViewById(R.id.zinv_rl2);
        childHintText = (TextView) findViewById(R.id.zinv_tv);
        middleText.setText("完善个人信息");
        submitText.setText("提交");

        presenter = new SaveUserInfoApi();
    }

    @Override
    protected void initialized() {
        // Colours exactly the 8 characters of "得500云豆奖励" inside the layout's hint text; the phrase
        // must be present, since indexOf returns -1 otherwise and setSpan rejects a negative
        // start.
        SpannableStringBuilder mInfoSpan = new SpannableStringBuilder(psText.getText());
        int nameStartPos = psText.getText().toString().indexOf("得500云豆奖励");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.gq_bg));//设置颜色
        int nameLength = 8;//目标文字长度
        // EXCLUSIVE_INCLUSIVE also extends the colour to text inserted right after the span's end.
        mInfoSpan.setSpan(foregroundColorSpan, nameStartPos, nameStartPos + nameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        psText.setText(mInfoSpan);

        // The adapter gets the same list instance that onActivityResult appends to.
        childAdapter = new UserChildAdapter(this, childEntities);
        childListView.setAdapter(childAdapter);
        // On first entry the list is still empty, so the hint starts hidden.
        if (childEntities.size() == 0){
            childHintText.setVisibility(View.GONE);
        }else {
            childHintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only responses carrying the presenter's TAG are handled, and result is cast to ResultBean;
     * status "200" means saved, and any other status is reported as an already-submitted profile.
     */
    @Override
    public void loadDataSuccess(Object result, String tag) {
        if (tag.equals(presenter.TAG)){
            if ("200".equals(((ResultBean) result).getStatus())){
                ToastUtil.showToast(SampleApplicationLike.getAppContext(), "提交成功");
                // Returns the launching intent as result data with code 297 before closing, so the
                // caller can tell the profile was saved.
                setResult(297, getIntent());
                finish();
            }else {
                ToastUtil.showToast(SampleApplicationLike.getAppContext(), "已提交过信息，无法重复提交");
            }

        }
    }

    /**
     * Only resultCode 297 is checked, not requestCode; data must carry extras with "sex"
     * (defaulting to 0) and "birthday".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 297){
            UserChildEntity childEntity = new UserChildEntity();
            childEntity.setSex(data.getExtras().getInt("sex", 0));
            childEntity.setBirthDayStr(data.getExtras().getString("birthday"));
            // Each returned child is appended with no duplicate check, so adding the same child
            // twice gives two entries.
            childEntities.add(childEntity);
            childAdapter.setEntities(childEntities);
            // After an add the size is at least 1, so this branch always ends with the hint
            // visible.
            if (childEntities.size() == 0){
                childHintText.setVisibility(View.GONE);
            }else {
                childHintText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListeners() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt before showing, so a birthday already chosen is not
                // preselected.
                setDateTimePickerView();
                datePicker.show();
            }
        });
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new single-level picker is built on each tap; only options1 is used, and
                // options2 and options3 are ignored.
                OptionsPickerView pickerPopup = new OptionsPickerBuilder(ReallyInfoActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        countryText.setText(regionOptions[options1]);
                    }
                })
                        .build();
                pickerPopup.setPicker(Arrays.asList(regionOptions));
                pickerPopup.show();
            }
        });
        nationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView pickerPopup = new OptionsPickerBuilder(ReallyInfoActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        nationText.setText(ethnicOptions[options1]);
                    }
                })
                        .build();
                pickerPopup.setPicker(Arrays.asList(ethnicOptions));
                pickerPopup.show();
            }
        });
        hometownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView pickerPopup = new OptionsPickerBuilder(ReallyInfoActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        hometownText.setText(provinceOptions[options1]);
                    }
                })
                        .build();
                pickerPopup.setPicker(Arrays.asList(provinceOptions));
                pickerPopup.show();
            }
        });
        educationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView pickerPopup = new OptionsPickerBuilder(ReallyInfoActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        educationText.setText(educationOptions[options1]);
                    }
                })
                        .build();
                pickerPopup.setPicker(Arrays.asList(educationOptions));
                pickerPopup.show();
            }
        });
        householdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView pickerPopup = new OptionsPickerBuilder(ReallyInfoActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        householdText.setText(householdOptions[options1]);
                    }
                })
                        .build();
                pickerPopup.setPicker(Arrays.asList(householdOptions));
                pickerPopup.show();
            }
        });
        childNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the radio icons so "no" shows as selected and "yes" as not.
                Drawable radioOn =getResources().getDrawable(R.drawable.reallyinfo_radio_on);
                radioOn.setBounds(0,0,10, 0);
                Drawable radioOff =getResources().getDrawable(R.drawable.reallyinfo_radio);
                radioOff.setBounds(0,0,10, 0);
                childYesText.setCompoundDrawablesWithIntrinsicBounds(radioOff,null,null,null);
                childNoText.setCompoundDrawablesWithIntrinsicBounds(radioOn,null,null,null);
                // Hides both child rows; any entries already added stay in childEntities.
                childLayout.setVisibility(View.GONE);
                childLayout2.setVisibility(View.GONE);
                hasChild = false;
            }
        });
        // Mirror of the "no" handler: marks "yes" as selected, shows the child rows again and
        // restores hasChild.
        childYesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable radioOn =getResources().getDrawable(R.drawable.reallyinfo_radio_on);
                radioOn.setBounds(0,0,10, 0);
                Drawable radioOff =getResources().getDrawable(R.drawable.reallyinfo_radio);
                radioOff.setBounds(0,0,10, 0);
                childYesText.setCompoundDrawablesWithIntrinsicBounds(radioOn,null,null,null);
                childNoText.setCompoundDrawablesWithIntrinsicBounds(radioOff,null,null,null);
                childLayout.setVisibility(View.VISIBLE);
                childLayout2.setVisibility(View.VISIBLE);
                hasChild = true;
            }
        });
        // Opens AddChildrenActivity with request code 297; the child it returns is added in
        // onActivityResult.
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReallyInfoActivity.this, AddChildrenActivity.class);
                startActivityForResult(intent, 297);
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is taken from displayed text, so whatever the pickers last wrote is
                // what gets sent.
                String uid = UserInfoStore.getUserId();
                String birthday = birthdayText.getText().toString();
                String country = countryText.getText().toString();
                String nation = nationText.getText().toString();
                String hometown = hometownText.getText().toString();
                String education = educationText.getText().toString();
                String household = householdText.getText().toString();
                String children = "";
                if (hasChild){
                    children = "1";
                }else {
                    children = "0";
                }
                // Fields are checked in display order; the first one StringUtil.isEmpty flags
                // shows its own toast and stops the submit, so at most one message appears per
                // tap.
                if (StringUtil.isEmpty(birthday)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请填写出生年月");
                    return;
                }
                if (StringUtil.isEmpty(country)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请填写国籍");
                    return;
                }
                if (StringUtil.isEmpty(nation)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请填写民族");
                    return;
                }
                if (StringUtil.isEmpty(hometown)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请填写常驻地址");
                    return;
                }
                if (StringUtil.isEmpty(education)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请填写学历");
                    return;
                }
                if (StringUtil.isEmpty(household)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请填写户籍");
                    return;
                }
                // With "yes" selected, at least one added child is required before anything is
                // sent.
                if ("1".equals(children)){
                    if (childEntities.size() == 0){
                        ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请填写子女信息");
                        return;
                    }
                }
                // The tag passed here is the one loadDataSuccess compares against to recognise
                // this save's response.
                requestNetWorkData(presenter.saveUserInfo(uid, birthday, country, nation, hometown, education, household, children, "1".equals(children) ? childEntities : new ArrayList<UserChildEntity>()), presenter.TAG);
            }
        });
    }

}
