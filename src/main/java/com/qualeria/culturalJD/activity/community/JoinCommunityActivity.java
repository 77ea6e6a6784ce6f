/*
 * Collects a club membership application and submits it in two network steps. Picking an avatar
 * opens UserDialogActivity and stores the returned file path, and dialogs are handed the birth
 * date and education text views. Submit checks the required fields in order, then uploads the
 * avatar through the shared UploadManager, whose onUploadDone callback is moved to the UI thread.
 * When the upload returns the image address, the form fields, that address and the club id and
 * name from the launching intent are posted to add the member, and success closes the page.
 */
package com.qualeria.culturalJD.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;
import cn.galreren.foundation.util.DataValidator;

import com.qualeria.culturalJD.activity.UserDialogActivity;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.view.CircleImageView;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.UserEntity;
import com.v4.util.UserInfoStore;
import com.v4.util.SecurityUtil;

import java.util.HashMap;
import java.util.Map;

import app.common.ToastUtils;
import app.common.StringUtil;
import app.common.UploadManager;
import app.common.FileConfig;

import app.dialog.DatePickerDialog;

import app.net2.ResponseParser;

import app.net.PostExecuteListener;

import app.dialog.EducationDialog;

/**
 * 加入社团
 *
 */
public class JoinCommunityActivity extends IBaseActivity implements UploadManager.UploadListener {


    private ImageView backView;
    private TextView submitView;

    private CircleImageView avatarView;
    private EditText nameEdit;
    private RadioGroup sexGroup;
    private TextView birthView;
    private EditText schoolEdit;
    private TextView educationView;
    private EditText professionEdit;
    private EditText freeTimeEdit;
    private EditText workPlaceEdit;
    private EditText telEdit;
    private EditText emailEdit;
    private EditText hobbyEdit;
    private EditText introduceEdit;
    /**
     * Set by the RadioGroup listener to the checked button; it stays null until a sex is chosen,
     * and submit refuses to go on while it is null.
     */
    private RadioButton selectedSex;

    /**
     * Read from the launching intent's "club_id" and "club_name" extras only after the avatar
     * upload succeeds.
     */
    private String clubId;
    private String clubName;
    /**
     * Starts empty, so submit is refused until the picker returns a path.
     */
    private  String avatarPath = "";
    @Override
    protected void initViews() {
        setContentView(R.layout.join_community_layout);
        //沉浸式状态栏
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        backView = (ImageView) findViewById(R.id.join_back_iv);
        submitView = (TextView) findViewById(R.id.join_submit_tv);
        avatarView = (CircleImageView) findViewById(R.id.join_avatar_iv);
        nameEdit = (EditText) findViewById(R.id.join_name_et);
        sexGroup = (RadioGroup) findViewById(R.id.join_sex_rg);
        birthView = (TextView) findViewById(R.id.join_birth_tv);
        schoolEdit = (EditText) findViewById(R.id.join_college_et);
        educationView = (TextView) findViewById(R.id.join_xueli_tv);
        professionEdit =(EditText)findViewById(R.id.join_professional_et);
        freeTimeEdit =(EditText)findViewById(R.id.join_free_time_et);
        workPlaceEdit = (EditText) findViewById(R.id.join_work_place_et);
        telEdit = (EditText) findViewById(R.id.join_tel_et);
        emailEdit = (EditText) findViewById(R.id.join_email_et);
        hobbyEdit = (EditText) findViewById(R.id.join_favorite_et);
        introduceEdit = (EditText) findViewById(R.id.join_introduce_et);

        // Hides the email row's container; emailEdit is still read, checked and sent on submit.
        findViewById(R.id.mail_container).setVisibility(View.GONE);

        bindListeners();
    }

    private void bindListeners() {
        birthView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        backView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Each change looks up the newly checked RadioButton inside the group, so its text can be
        // sent as "sex".
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedSex = (RadioButton) sexGroup.findViewById(checkedId);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code: the picker returns 105 with the
        // chosen file in the "path" extra.
        switch (resultCode) {
            case 105:// 获取图片

                try {
                    avatarPath = data.getStringExtra("path");
                    Uri uri = Uri.parse(avatarPath);
                    // The preview is set only for a non-empty path; any exception while reading or
                    // showing it is printed and ignored.
                    if (avatarPath != null && !avatarPath.equals("")) {
                        avatarView.setImageURI(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.join_back_iv:
                this.finish();
                break;
            case R.id.join_avatar_iv:
                intent = new Intent(this, UserDialogActivity.class);
                // Captures the current screen before the picker dialog opens; the picker's answer
                // arrives in onActivityResult.
                FastBlurHelper.captureScreen(this);
                intent.putExtra("DialogType", 27);
                intent.putExtra("picType", "join");
                startActivityForResult(intent, 105);
                break;
            case R.id.join_submit_tv:
                // 信息验证
                if (StringUtil.isEmpty(avatarPath)){
                    ToastUtils.showMessage("请上传头像");
                    return;
                }

                // Text fields are tested after passing through SecurityUtil.decryptString, the
                // same form in which they are later sent.
                if (StringUtil.isEmpty(SecurityUtil.decryptString(nameEdit.getText().toString()))){
                    ToastUtils.showMessage("姓名不能为空");
                    return;
                }

                if (selectedSex == null){
                    ToastUtils.showMessage("请选择性别");
                    return;
                }

                if (StringUtil.isEmpty(SecurityUtil.decryptString(birthView.getText().toString()))){
                    ToastUtils.showMessage("出生年月不能为空");
                    return;
                }

                if (StringUtil.isEmpty(SecurityUtil.decryptString(freeTimeEdit.getText().toString()))){
                    ToastUtils.showMessage("空闲时段不能为空");
                    return;
                }

                if (StringUtil.isEmpty(SecurityUtil.decryptString(workPlaceEdit.getText().toString()))){
                    ToastUtils.showMessage("工作单位不能为空");
                    return;
                }

                if (StringUtil.isEmpty(SecurityUtil.decryptString(telEdit.getText().toString()))){
                    ToastUtils.showMessage("联系电话不能为空");
                    return;
                }
                String email = emailEdit.getText().toString();
                // Email is optional: an empty value passes, and a non-empty one must pass
                // DataValidator's email check.
                if (StringUtil.isNotEmpty(email) && !DataValidator.INSTANCE.isValidEmail(email, null)){
                    ToastUtils.showMessage("邮箱格式不正确！");
                    return;
                }

                if (StringUtil.isEmpty(SecurityUtil.decryptString(hobbyEdit.getText().toString()))){
                    ToastUtils.showMessage("特长/爱好不能为空");
                    return;
                }

                if (StringUtil.isEmpty(SecurityUtil.decryptString(introduceEdit.getText().toString()))){
                    ToastUtils.showMessage("自我介绍不能为空");
                    return;
                }
                // 上传文件
                uploadAvatar();
                break;
            case R.id.join_birth_tv:
                // The dialog is given birthView, whose text the submit check and the form read; it
                // opens at the bottom of the window with the dialog_anim animation.
                Dialog datePickerDialog = new DatePickerDialog(this, birthView);
                Window dateWindow = datePickerDialog.getWindow();
                dateWindow.setGravity(Gravity.BOTTOM);
                dateWindow.setWindowAnimations(R.style.dialog_anim);
                datePickerDialog.show();
                break;
            case R.id.join_xueli_tv:
                // EducationDialog is handed educationView, whose text is sent unchecked as
                // "education".
                new EducationDialog(this, educationView).show();

                break;

            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(){
        Map<String, String> params = new HashMap<>();
        // UploadManager is a shared instance, so the callback must be set before each upload to
        // route onUploadDone here.
        UploadManager.getInstance().setListener(this);
        // userId is the only extra form field sent with the file.
        params.put("userId", UserInfoStore.getUserId());

        // The result comes back through onUploadDone on this activity.
        UploadManager.getInstance().uploadFile(avatarPath, FileConfig.fileType,
                "https://culture.example/clubFrontIndex/login/imgFileUpload.do", params);
    }

    /**
     * Progress callbacks are ignored, so the form shows no upload progress.
     */
    @Override
    public void onUploadProcess(int bytesWrite) {

    }

    @Override
    public void initUpload(int contentLength) {

    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the shared UploadManager so a late upload result is not
        // delivered to a destroyed page.
        UploadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onUploadDone(final int responseCode, final String responseMessage) {
        // Handling the result reads the form views and shows toasts, so it is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleUploadResult(responseCode, responseMessage);
            }
        });
    }

    private void handleUploadResult(int responseCode, String responseMessage){
        // Both outcomes go to onUploadOneImgSuccess, which checks the status code itself.
        onUploadOneImgSuccess(responseCode, responseMessage);
    }

    private void onUploadOneImgSuccess(int statusCode, final String responseMessage){

        // Only status 1 is treated as a finished upload whose body is parsed; any other status
        // toasts the raw message.
        if (statusCode == 1) {// 获得上传图片后的url
            ApiResponse response = ResponseParser.parseJson(responseMessage);

            response.setNullable(false);
            // Expects code "200" with a non-null String result, which is the uploaded image
            // address later sent as "headIcon".
            response.parseResponse("200", String.class);

            if (response.isSuccess()){

                clubId = getIntent().getStringExtra("club_id");
                clubName = getIntent().getStringExtra("club_name");
                UserEntity entity = UserInfoStore.getUser();
                String userName = "";
                // userName falls back to an empty string when no user is stored or the stored user
                // has no name.
                if (entity != null && entity.getUserName() != null){
                    userName = entity.getUserName();
                }

                // All fields are read now, when the upload answers, so edits made while the upload
                // ran are included.
                Map<String, String> params = new HashMap<>();
                params.put("userId", UserInfoStore.getUserId());
                params.put("userName", userName);
                params.put("name", SecurityUtil.decryptString(nameEdit.getText().toString()));
                // selectedSex was checked to be non-null before the upload started.
                params.put("sex", selectedSex.getText().toString());
                params.put("birthDate", SecurityUtil.decryptString(birthView.getText().toString()));
                params.put("school", schoolEdit.getText().toString());
                params.put("education", educationView.getText().toString());
                params.put("domain", professionEdit.getText().toString());
                params.put("fireTime", SecurityUtil.decryptString(freeTimeEdit.getText().toString()));
                params.put("workUnit", SecurityUtil.decryptString(workPlaceEdit.getText().toString()));
                params.put("mobile", SecurityUtil.decryptString(telEdit.getText().toString()));
                params.put("email",emailEdit.getText().toString());
                params.put("hobby", SecurityUtil.decryptString(hobbyEdit.getText().toString()));
                params.put("remarkByMyself", SecurityUtil.decryptString(introduceEdit.getText().toString()));
                params.put("clubId", clubId);
                params.put("clubName", clubName);
                params.put("headIcon", (String) response.getResult());

                // Second step: posts the application form. An id of 1 marks a completed request
                // whose body is parsed the same way as the upload reply.
                MyHttpRequest.postForm("https://culture.example/clubmember/login/addMember.do", params, new PostExecuteListener() {
                    @Override
                    public void onPostExecute(int id, String result) {
                        if (id == 1){
                            ApiResponse response = ResponseParser.parseJson(result);
                            response.setNullable(false);
                            response.parseResponse("200", String.class);
                            if (response.isSuccess()){
                                // On success the page closes and shows the server's "msg" text, or
                                // a default success message when there is none.
                                JoinCommunityActivity.this.finish();
                                ToastUtils.showMessage(response.getStringOrDefault("msg", "申请加入社团成功！"));
                            }else{
                                ToastUtils.showMessage(response.getMessage());
                            }
                        }else{
                            // For any other id, result is shown directly as the error text.
                            ToastUtils.showMessage(result);
                        }
                    }
                });

            }else{
                // The upload answered but its reply was not a success, so the server message is
                // shown and no form is posted.
                ToastUtils.showMessage(response.getMessage());
            }
        } else {// 上传图片失败
            ToastUtils.showMessage(responseMessage);
        }
    }

    /**
     * The form starts blank, so there is nothing to fill.
     */
    @Override
    public void fillData() {

    }
}
