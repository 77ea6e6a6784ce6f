/*
 * Collects a club membership application and submits it in two network steps. The user picks an
 * avatar through UserDialogActivity, and the returned path is kept in picPath and shown in
 * avatarIv. Tapping submit checks the required fields in a fixed order and stops at the first
 * blank one with a toast. When every check passes, the image is uploaded first. Only when
 * onUploadDone sees status 200 is the member form posted, including the club id and name from the
 * launching intent, and a successful post closes the screen.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.AppConfigUtil;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.StringUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.Util.UploadImgUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.dialog.DatePickerDialog;
import com.qualeria.culturalShanghai.dialog.RecordDialog;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.view.CircleImageView;
import com.qualeria.culturalShanghai.view.FastBlur;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入社团
 */
public class JoinCommunityActivity extends Activity implements View.OnClickListener, UploadImgUtil.OnUploadProcessListener{

    private ImageView backIv;
    private TextView submitTv;
    private CircleImageView avatarIv;
    private EditText joinNameEt;
    private RadioGroup sexRg;
    /**
     * Stays null until the user checks a sex option; the submit check treats null as no choice,
     * and onUploadDone sends this button's label text as sex.
     */
    private RadioButton sexRb;
    private TextView joinBirthTv;
    private EditText joinCollegeEt;
    private TextView joinXueliTv;
    private EditText joinProfessionalEt;
    private EditText joinFreeEt;
    private EditText joinWorkEt;
    private EditText joinTelEt;
    private EditText joinEmailEt;
    private EditText joinFavoEt;
    private EditText joinIntroduceEt;
    /**
     * Local path of the chosen avatar; it holds no path until onActivityResult stores one for
     * result code 105, and submit refuses to go on while it is blank.
     */
    private String picPath  = "";
    //社团的id
    private String clubId;
    //社团的name
    private String clubName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_community_layout);
        initView();
        setListener();
    }

    private void initView(){
        backIv = (ImageView) findViewById(R.id.join_back_iv);
        submitTv = (TextView) findViewById(R.id.join_submit_tv);
        avatarIv = (CircleImageView) findViewById(R.id.join_avatar_iv);
        joinNameEt = (EditText) findViewById(R.id.join_name_et);
        sexRg = (RadioGroup) findViewById(R.id.join_sex_rg);
        joinBirthTv = (TextView) findViewById(R.id.join_birth_tv);
        joinCollegeEt = (EditText) findViewById(R.id.join_college_et);
        joinXueliTv = (TextView) findViewById(R.id.join_xueli_tv);
        joinProfessionalEt = (EditText) findViewById(R.id.join_professional_et);
        joinFreeEt = (EditText) findViewById(R.id.join_free_time_et);
        joinWorkEt = (EditText) findViewById(R.id.join_work_place_et);
        joinTelEt = (EditText) findViewById(R.id.join_tel_et);
        joinEmailEt = (EditText) findViewById(R.id.join_email_et);
        joinFavoEt = (EditText) findViewById(R.id.join_favorite_et);
        joinIntroduceEt = (EditText) findViewById(R.id.join_introduce_et);
        // Hides the email row, yet onUploadDone still reads joinEmailEt, so email is sent with
        // whatever text that field holds.
        findViewById(R.id.mail_container).setVisibility(View.GONE);
    }
    private void setListener(){
        joinBirthTv.setOnClickListener(this);
        joinXueliTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        // Caches the checked RadioButton on every change, so the submit check and the post can use
        // it without looking it up again.
        sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sexRb = (RadioButton) sexRg.findViewById(checkedId);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.join_back_iv:
                finish();
                break;
            case R.id.join_submit_tv:
                // Required fields are checked in this order and the first blank one ends the
                // submit with its toast; college, education, professional field and email are not
                // checked and are sent as typed.
                if (StringUtil.isBlank(picPath)){
                    ToastUtil.showToast("请上传头像");
                }else if (StringUtil.isBlank(joinNameEt.getText().toString())){
                    ToastUtil.showToast("姓名不能为空");
                }else if (sexRb == null){
                    ToastUtil.showToast("请选择性别");
                }else if (StringUtil.isBlank(joinBirthTv.getText().toString())){
                    ToastUtil.showToast("出生年月不能为空");
                }else if (StringUtil.isBlank(joinFreeEt.getText().toString())){
                    ToastUtil.showToast("空闲时段不能为空");
                }else if (StringUtil.isBlank(joinWorkEt.getText().toString())){
                    ToastUtil.showToast("工作单位不能为空");
                }else if (StringUtil.isBlank(joinTelEt.getText().toString())){
                    ToastUtil.showToast("联系电话不能为空");
                }else if (StringUtil.isBlank(joinFavoEt.getText().toString())){
                    ToastUtil.showToast("特长/爱好不能为空");
                }else if (StringUtil.isBlank(joinIntroduceEt.getText().toString())){
                    ToastUtil.showToast("自我介绍不能为空");
                }else {
                    // Passing every check only starts the avatar upload; the member record itself
                    // is posted later from onUploadDone.
                    uploadImg();
                }
                break;
            case R.id.join_avatar_iv:
                // Opens the picture dialog with DialogType 27 and picType "join" under request
                // code 105; the chosen path comes back through onActivityResult.
                Intent intent = new Intent(this, UserDialogActivity.class);
                FastBlur.getScreen(this);
                intent.putExtra("DialogType", 27);
                intent.putExtra("picType", "join");
                startActivityForResult(intent, 105);

                break;
            case R.id.join_birth_tv:
                // The dialog receives joinBirthTv as its target view, shown at the bottom with the
                // dialog_anim style; the submit check later reads that view's text as the birth
                // date.
                DatePickerDialog dialog_ = new DatePickerDialog(this, joinBirthTv);
                Window window = dialog_.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog_anim);
                dialog_.show();
                break;
            case R.id.join_xueli_tv:
                // RecordDialog receives joinXueliTv, whose text is later sent as education.
                RecordDialog recordDialog = new RecordDialog(this, joinXueliTv);
                recordDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code: result 105 carries a "path" extra
        // that replaces picPath and is shown in the avatar only when non-empty.
        switch (resultCode){
            case 105:
                try
                {
                    picPath = data.getStringExtra("path");
                    Uri pathUrl = Uri.parse(picPath);
                    if (picPath != null && !picPath.equals(""))
                    {
                        avatarIv.setImageURI(pathUrl);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 调用文件上传的线程
     */
    private void uploadImg() {
        // The upload sends the logged-in user's id as its only form parameter next to the file
        // under AppConfigUtil.UploadImage.KEY; the activity registers itself first so the uploader
        // reports to onUploadDone.
        Map<String, String> param = new HashMap<>();
        UploadImgUtil.getInstance().setOnUploadProcessListener(this);
        param.put("userId", MyApplication.loginUserInfor.getUserId());
        UploadImgUtil.getInstance().uploadFile(picPath, AppConfigUtil.UploadImage.KEY,
                "http://club-portal.example/clubFrontIndex/login/imgFileUpload.do", param);

    }

    /**
     * Progress callbacks are left empty, so no upload progress is shown.
     */
    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Unregisters from the uploader before anything else, so a later upload does not call back
        // into this activity.
        UploadImgUtil.getInstance().setOnUploadProcessListener(null);
        if (JsonUtil.getJsonStatus(message) == 200) {
            // Club id and name are read from the opening intent ("club_id", "club_name") only
            // after the upload succeeded; absent extras give null values in the map.
            clubId = getIntent().getStringExtra("club_id");
            clubName = getIntent().getStringExtra("club_name");
            Map<String, String> params = new HashMap<>();
            params.put("userId",MyApplication.loginUserInfor.getUserId());
            params.put("userName",MyApplication.loginUserInfor.getUserName());
            params.put("name",joinNameEt.getText().toString());
            params.put("sex", sexRb.getText().toString());
            params.put("birthDate",joinBirthTv.getText().toString());
            params.put("school",joinCollegeEt.getText().toString());
            params.put("education",joinXueliTv.getText().toString());
            params.put("domain", joinProfessionalEt.getText().toString());
            params.put("fireTime",joinFreeEt.getText().toString());
            params.put("workUnit",joinWorkEt.getText().toString());
            params.put("mobile",joinTelEt.getText().toString());
            params.put("email",joinEmailEt.getText().toString());
            params.put("hobby",joinFavoEt.getText().toString());
            params.put("remarkByMyself",joinIntroduceEt.getText().toString());
            params.put("clubId",clubId);
            params.put("clubName",clubName);
            // headIcon takes JsonUtil.JsonMSG, read right after getJsonStatus parsed the upload
            // reply; the else branch shows that same field as the error text.
            params.put("headIcon", JsonUtil.JsonMSG);
            MyHttpRequest.onHttpPostParams("http://club-portal.example/clubmember/login/addMember.do", params, new HttpRequestCallback() {
                @Override
                public void onPostExecute(int statusCode, String resultStr) {
                    String resultMsg = "";
                    int resultCode = 0;
                    // If the reply is not valid JSON, resultCode stays 0 and the else branch
                    // toasts whatever msg was read; only status 200 finishes the screen before
                    // showing the server message.
                    try {
                        JSONObject object = new JSONObject(resultStr);
                        resultMsg = object.getString("msg");
                        resultCode = Integer.parseInt(object.getString("status"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultCode == 200){
                        finish();
                        ToastUtil.showToast(resultMsg);
                    }else {
                        ToastUtil.showToast(resultMsg);
                    }
                }
            });
        } else {
            ToastUtil.showToast(JsonUtil.JsonMSG);
        }
    }




}
