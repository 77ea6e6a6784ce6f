/*
 * Hosts a family of small dialogs for editing a user's profile. The integer "DialogType" extra is
 * read in onCreate, and init dispatches it to one builder method that fills contentLayout. The
 * name, birthday, area, phone, email and gender builders validate input, show progressDialog and
 * call a UserApi method. On a successful parsed response they hand the new value back through
 * setResult, using a result code equal to their dialog type, and then finish. The image dialogs
 * run a longer chain: onClick asks for permissions, and launchImagePicker starts the camera or
 * gallery into tempImageFile. onActivityResult then routes through cropping to handleImageResult,
 * and avatar images are uploaded with UploadManager, whose callback reaches onUploadOneImgSuccess
 * on the UI thread. The fields isAvatarMode, isUserUpload, pickSource and tempImageFile carry
 * state between those steps, so they must be set before the picker is launched.
 */
package com.qualeria.culturalJD.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.galreren.culture.jiading.R;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.permissionx.guolindev.PermissionX;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.ShareInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.UserEntity;
import com.umeng.analytics.MobclickAgent;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.UserInfoStore;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.CropHelper;
import app.common.FileConfig;
import app.common.UploadManager;
import app.common.InputValidator;
import app.common.StorageUtil;
import app.common.ToastUtils;

import app.animation.AnimationHelper;

import app.net.PostExecuteListener;

import app.dialog.LoadingDialog;

import app.wheel.DatePicker;
import app.wheel.ScreenInfo;

import app.comment.CameraHelper;
import app.comment.UserApi;

import common.TypeTagAdapter;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

import app.share.ShareHelper;
import app.share.SharePlatforms;

/**
 * Serves as the shared click listener for the return, cancel and image-source buttons in every
 * layout, and as the upload listener that uploadImage registers with UploadManager.
 */
public class UserDialogActivity extends FragmentActivity implements OnClickListener, UploadManager.UploadListener {

    /**
     * Used both as the log tag and as the page name reported to analytics in onResume and onPause.
     */
    private String logTag = "UserDialogActivity";
    /**
     * Read once in onCreate from the extras. Only the values handled in init's switch build a
     * layout; any other value leaves the container empty.
     */
    private int dialogType;//对话框类型
    /**
     * Always this activity, assigned in onCreate before init so the builders and helpers that take
     * a Context can use it.
     */
    private Context context;
    /**
     * Each builder except the password one clears this container and then adds exactly one
     * inflated view.
     */
    private LinearLayout contentLayout;
    /**
     * Created lazily in launchImagePicker. handleImageResult only uses it after a picker launch,
     * so it is non-null by then.
     */
    private CameraHelper imageSelector = null;
    /**
     * A new file is made on each picker launch. The camera writes into it, the crop step targets
     * it, and the upload and returned "path" extras read its path.
     */
    private File tempImageFile;
    private AnimationHelper layoutAnimator;
    /**
     * Request code for the single storage permission asked in init for type 296 and matched in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 101;
    /**
     * Stays -1 until launchImagePicker stores REQUEST_IMAGE_SOURCE_CAMERA or
     * REQUEST_IMAGE_SOURCE_GALLERY. handleImageResult compares it to decide between processing a
     * photo and compressing a picked image.
     */
    private int pickSource = -1;

    /**
     * Created in onCreate. Every network call shows it first, and each response callback dismisses
     * it before looking at the result.
     */
    LoadingDialog progressDialog;
    String loadingMessage = "请求中";
    /**
     * Chooses the upload parameters and the success message. Only dialog type 295 sets it to
     * false.
     */
    private Boolean isUserUpload = true; //是否为个人头像上传（否则为团体图片）
    /**
     * Being static, this value is shared by every instance and outlives any one activity. onResume
     * reads it: 1 success, 2 failure, 3 cancel.
     */
    public static int shareStatus; //分享状态 1成功 2失败 3取消
    private String teamUserId;
    /**
     * True for types 27 and 295, where the picked image is cropped and uploaded. Type 296 sets it
     * false, so the image skips cropping and its local path is returned with result code 101.
     */
    private Boolean isAvatarMode = true;
    /**
     * Seeded when the birthday view opens, replaced on every picker change, and sent unchanged on
     * commit.
     */
    private String selectedBirthday = "";

    //绑定邮箱
    private void showBindEmailView() {
        // Clearing first keeps contentLayout at a single child, the same pattern every builder
        // except the password one follows.
        contentLayout.removeAllViewsInLayout();
        LinearLayout contentView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_bindemail_layout,
                null);
        final EditText emailInput = (EditText) contentView.findViewById(R.id.bindemail_input_phone);
        contentView.findViewById(R.id.bindemail_return).setOnClickListener(this);
        contentView.findViewById(R.id.bindemail_commit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                final String email = emailInput.getText().toString();

                // A whitespace-only entry counts as empty, so "  " gets the empty-email message.
                // The format check then sees the untrimmed text.
                if (email.trim().length() == 0) { // 未填邮箱
                    ToastUtils.showMessage(context.getResources().getString(R.string.user_null_email));
                } else if (!InputValidator.isEmail(email)) { // 邮箱格式不对
                    ToastUtils.showMessage("邮箱格式有误!请重新输入");
                } else {
                    // The dialog stays open during the request. On a failed response it remains
                    // open so the user can correct the input and retry.
                    progressDialog.show(loadingMessage);
                    UserApi.updateEmail(email, new PostExecuteListener() {

                        @Override
                        public void onPostExecute(int resGetCode, String resJsonStr) {
                            progressDialog.dismiss();
                            // Only code 1 is treated as a body to parse. Any other code has its
                            // text shown directly as the message.
                            if (resGetCode == 1) {
                                // The body is parsed, marked non-nullable and read under key "0"
                                // as a String before isSuccess is checked. On failure the server
                                // message is shown instead.
                                ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                                apiResult.setNullable(false);
                                apiResult.parseResponse("0", String.class);
                                if (apiResult.isSuccess()) {
                                    ToastUtils.showMessage("修改成功！");
                                    Intent intent = new Intent();
                                    // Despite the key name, the extra carries the new email. The
                                    // result code 292 is what tells the caller which field
                                    // changed.
                                    intent.putExtra("DialogType", email);
                                    setResult(292, intent);
                                    finish();
                                } else {
                                    ToastUtils.showMessage(apiResult.getMessage());
                                }
                            } else {
                                ToastUtils.showMessage(resJsonStr);
                            }
                        }
                    });
                }
            }
        });

        contentLayout.addView(contentView);

    }

    //修改生日
    private void showBirthdayView() {
        // Builds the birthday editor: a wheel date picker plus decade radio buttons that follow
        // the chosen year.
        contentLayout.removeAllViewsInLayout();
        final LinearLayout birthdayLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_edit_birthdaylayout, null);
        View view_return = birthdayLayout.findViewById(R.id.brithday_return);
        view_return.setOnClickListener(this);

        View view_timeView = birthdayLayout.findViewById(R.id.brithday_timeview);

        ScreenInfo screenInfo;
        DatePicker pwTime;
        // 时间选择器
        Calendar calendar = Calendar.getInstance();
        screenInfo = new ScreenInfo(((Activity) context));
        pwTime = new DatePicker(view_timeView);
        pwTime.textSize = screenInfo.getWidth();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        String birthday = getIntent().getStringExtra("DialogContent");
        // Expects a year-month-day string joined by "-". For example, "1985-03-07" gives year
        // 1985, month 2 (made zero-based to match Calendar) and day 7.
        String[] dateArr = birthday.split("-");
        if (dateArr != null && dateArr.length > 2) {
            year = Integer.parseInt(dateArr[0]);
            month = Integer.parseInt(dateArr[1]) - 1;
            day = Integer.parseInt(dateArr[2]);
        }
        pwTime.initPickers(year, month, day);
        // Adding one restores the one-based month, so the example becomes "1985-3-7" with no zero
        // padding. Seeding it here means a commit without touching the picker sends the shown
        // date.
        selectedBirthday = year + "-" + (month + 1) + "-" + day;
        // Pre-selects the decade radio for the starting year before any user change.
        checkBirthdayRadio(year, birthdayLayout);

        pwTime.setOnTimeSelectListener(new DatePicker.TimeSelectListener() {
            @Override
            public void onTimeSelect(int year, int month, int day, int hour, int minute) {
                // The month is stored as the picker delivers it, and hour and minute are ignored.
                // The decade radio is refreshed on every change.
                selectedBirthday = year + "-" + month + "-" + day;
                checkBirthdayRadio(year, birthdayLayout);

            }
        });
        View view_commit = birthdayLayout.findViewById(R.id.brithday_commit);
        view_commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends whatever selectedBirthday holds at click time. No further validation is
                // done here.
                updateBirthday(selectedBirthday);
            }
        });

        contentLayout.addView(birthdayLayout);
    }

    //绑定手机号
    private void showBindPhoneView() {
        contentLayout.removeAllViewsInLayout();
        // A non-empty current number from the caller is pre-filled so the user edits it instead of
        // typing from scratch.
        final String phoneNumber = this.getIntent().getExtras().getString("DialogContent");

        LinearLayout contentView = (LinearLayout) this.getLayoutInflater()
                .inflate(R.layout.dialog_bindphone_layout, null);
        View view_return = contentView.findViewById(R.id.bindphone_return);
        view_return.setOnClickListener(this);
        final EditText phoneInput = (EditText) contentView.findViewById(R.id.bindphone_input_phone);
        final EditText codeInput = (EditText) contentView.findViewById(R.id.bindphone_input_verificationcode);

        // 获取验证码
        Button btn_getcode = (Button) contentView.findViewById(R.id.bindphone_getcode);
        // The code request is handled entirely by SendCodeClickListener, which receives this
        // activity, the phone field and the button it controls.
        btn_getcode.setOnClickListener(new SendCodeClickListener(this, phoneInput, btn_getcode));

        // 修改手机号
        if (phoneNumber != null && phoneNumber.length() > 0) {
            phoneInput.setText(phoneNumber);
        }

        contentView.findViewById(R.id.bindphone_commit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                final String phone = phoneInput.getText().toString();
                if (!InputValidator.isPhoneNumber(phone, new StringBuffer())) {
                    return;
                }

                String code = codeInput.getText().toString();
                if (code.length() > 0 && phone.length() > 0) {

                    progressDialog.show(loadingMessage);
                    UserApi.updatePhone(phone, code, new PostExecuteListener() {

                        @Override
                        public void onPostExecute(int resGetCode, String resJsonStr) {
                            progressDialog.dismiss();
                            if (resGetCode == 1) {
                                ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                                apiResult.setNullable(false);
                                apiResult.parseResponse("0", String.class);
                                if (apiResult.isSuccess()) {
                                    ToastUtils.showMessage("手机绑定成功！");
                                    Intent intent = new Intent();
                                    intent.putExtra("DialogType", phone);
                                    setResult(291, intent);
                                    finish();
                                } else {
                                    ToastUtils.showMessage(apiResult.getMessage());
                                }
                            } else {
                                ToastUtils.showMessage(resJsonStr);
                            }
                        }
                    });
                }
            }
        });

        // 绑定手机号
        contentView.findViewById(R.id.bindphone_commit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                final String phone = phoneInput.getText().toString();
                if (!InputValidator.isPhoneNumber(phone, new StringBuffer())) {
                    // An invalid number stops here with a toast. The StringBuffer passed to the
                    // validator is never read afterwards.
                    ToastUtils.showMessage("请输入合法手机号");
                    return;
                }

                String code = codeInput.getText().toString();
                // Only the phone must be non-empty at this point. The verification code may be
                // empty and is passed to updatePhone exactly as typed.
                if (phone.length() > 0) {

                    progressDialog.show(loadingMessage);
                    UserApi.updatePhone(phone, code, new PostExecuteListener() {

                        @Override
                        public void onPostExecute(int resGetCode, String resJsonStr) {
                            progressDialog.dismiss();
                            if (resGetCode == 1) {
                                ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                                apiResult.setNullable(false);
                                apiResult.parseResponse("0", String.class);
                                if (apiResult.isSuccess()) {
                                    ToastUtils.showMessage("手机绑定成功！");
                                    Intent intent = new Intent();
                                    intent.putExtra("DialogType", phone);
                                    // Returns the new number with result code 291 so the caller
                                    // can refresh its display.
                                    setResult(291, intent);
                                    finish();
                                } else {
                                    ToastUtils.showMessage(apiResult.getMessage());
                                }
                            } else {
                                ToastUtils.showMessage(resJsonStr);
                            }
                        }
                    });
                } else {
                    ToastUtils.showMessage("不能为空！");
                }
            }
        });
        contentLayout.addView(contentView);
    }

    //编辑头像
    private void showUserIconView() {
        contentLayout.removeAllViewsInLayout();
        // Both the take-photo and choose-picture buttons start the permission flow in onClick. The
        // cancel button falls into onClick's default branch and finishes.
        RelativeLayout contentView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.dialog_edit_usericon_layout, null);
        contentView.findViewById(R.id.usericon_takepic).setOnClickListener(this);
        contentView.findViewById(R.id.usericon_choosepic).setOnClickListener(this);
        contentView.findViewById(R.id.usericon_cancel).setOnClickListener(this);
        contentLayout.addView(contentView);
    }

    //编辑地区
    private void showEditAreaView() {
        contentLayout.removeAllViewsInLayout();
        // Reuses the nickname layout and its linkname ids, retitled and re-hinted for an area of
        // up to 20 characters.
        LinearLayout contentView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_editlinkname_layout,
                null);
        View view_return = contentView.findViewById(R.id.linkname_return);
        view_return.setOnClickListener(this);
        final EditText areaInput = (EditText) contentView.findViewById(R.id.linkname_input_newpw);
        TextView tvEditName = (TextView) contentView.findViewById(R.id.edit_name);
        tvEditName.setText("编辑地区");
        areaInput.setHint("请输入20字以内的地区");

        String area = this.getIntent().getStringExtra("DialogContent");
        if (area != null && area.length() > 0) {

            areaInput.setText(area);
        }

        contentView.findViewById(R.id.linkname_commit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                final String area = areaInput.getText().toString();
                // Uses the same validator and error string as the nickname editor, so a rejected
                // area shows the name message.
                if (!InputValidator.isValidName(area)) {
                    ToastUtils
                            .showMessage(getResources().getString(R.string.user_null_name));
                    return;
                }

                if (area.length() > 0) {
                    progressDialog.show(loadingMessage);
                    // Fills only the area slot, with null and -1 in the name, gender and birthday
                    // positions. The gender and birthday updates use the same call with a
                    // different slot filled.
                    UserApi.updateProfile(null, -1, null, area, new PostExecuteListener() {

                        @Override
                        public void onPostExecute(int resGetCode, String resJsonStr) {
                            progressDialog.dismiss();
                            if (resGetCode == 1) {
                                ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                                apiResult.setNullable(false);
                                apiResult.parseResponse("0", String.class);
                                if (apiResult.isSuccess()) {
                                    ToastUtils.showMessage("修改成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("DialogType", area);
                                    // Returns the new area with result code 290, matching this
                                    // dialog's type.
                                    setResult(290, intent);
                                    finish();
                                } else {
                                    ToastUtils.showMessage(apiResult.getMessage());
                                }
                            } else {
                                ToastUtils.showMessage(resJsonStr);
                            }
                        }
                    });
                } else {
                    ToastUtils.showMessage("请输入修改地区!");
                }
            }
        });
        contentLayout.addView(contentView);
    }

    //编辑昵称
    private void showEditNameView() {
        contentLayout.removeAllViewsInLayout();
        LinearLayout contentView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_editlinkname_layout,
                null);
        View view_return = contentView.findViewById(R.id.linkname_return);
        view_return.setOnClickListener(this);
        EditText nameInput = (EditText) contentView.findViewById(R.id.linkname_input_newpw);
        // Pre-fills the current nickname from the "DialogContent" extra.
        nameInput.setText(getIntent().getStringExtra("DialogContent"));
        final EditText input = nameInput;
        contentView.findViewById(R.id.linkname_commit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                final String name = input.getText().toString();
                if (!InputValidator.isValidName(name)) {
                    ToastUtils
                            .showMessage(getResources().getString(R.string.user_null_name));
                    return;
                }

                if (name.length() > 0) {
                    progressDialog.show(loadingMessage);
                    // Fills only the name slot of updateProfile. A name that passes isValidName
                    // but is empty still gets the separate "please enter" message below.
                    UserApi.updateProfile(name, -1, null, null, new PostExecuteListener() {

                        @Override
                        public void onPostExecute(int resGetCode, String resJsonStr) {
                            progressDialog.dismiss();
                            if (resGetCode == 1) {
                                ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                                apiResult.setNullable(false);
                                apiResult.parseResponse("0", String.class);
                                if (apiResult.isSuccess()) {
                                    ToastUtils.showMessage("修改成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("DialogType", name);
                                    // Returns the new nickname with result code 28, matching this
                                    // dialog's type.
                                    setResult(28, intent);
                                    finish();
                                } else {
                                    ToastUtils.showMessage(apiResult.getMessage());
                                }
                            } else {
                                ToastUtils.showMessage(resJsonStr);
                            }
                        }
                    });
                } else {
                    ToastUtils.showMessage("请输入修改昵称!");
                }
            }
        });
        contentLayout.addView(contentView);
    }

    /**
     * Unlike the other builders, this does not clear contentLayout first. It animates the new view
     * against the current first child, appends it, then removes the older child so one child
     * remains. When init calls it the container is still empty, so getChildAt(0) yields null.
     */
    private void showEditPasswordView(Boolean forward) {
        LinearLayout contentView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_editpw_layout, null);
        // 页面切换效果，true向前切换，false返回切换
        if (forward) {
            layoutAnimator.startViewAnimations(contentView, contentLayout.getChildAt(0));
        } else {
            layoutAnimator.startLayoutAnimations(contentView, contentLayout.getChildAt(0));
        }

        final EditText oldPwInput = (EditText) contentView.findViewById(R.id.editpw_input_oldpw);
        final EditText newPwInput = (EditText) contentView.findViewById(R.id.editpw_input_newpw);
        final EditText trueNewPwInput = (EditText) contentView.findViewById(R.id.editpw_input_truenewpw);
        View view_return = contentView.findViewById(R.id.editpw_return);
        view_return.setOnClickListener(this);
        contentView.findViewById(R.id.editpw_commit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                final String oldPw = oldPwInput.getText().toString();
                final String newPw = newPwInput.getText().toString();
                final String trueNewPw = trueNewPwInput.getText().toString();

                StringBuffer errorMessage = new StringBuffer();
                // On failure, checkPasswords leaves the reason in errorMessage, which is shown as
                // is and stops the commit.
                boolean isValide = InputValidator.checkPasswords(oldPw, newPw, trueNewPw, errorMessage);
                if (!isValide) {
                    ToastUtils.showMessage(errorMessage.toString());
                    return;
                }

                progressDialog.show(loadingMessage);
                // The confirmation field's value is what gets sent as the new password.
                UserApi.changePassword(oldPw, trueNewPw, new PostExecuteListener() {

                    @Override
                    public void onPostExecute(int resGetCode, String resJsonStr) {
                        progressDialog.dismiss();
                        if (resGetCode == 1) {
                            ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                            apiResult.setNullable(false);
                            apiResult.parseResponse("0", String.class);
                            if (apiResult.isSuccess()) {
                                ToastUtils.showMessage("修改成功！");
                                // No setResult is called, so the caller gets the default canceled
                                // result even after a successful change.
                                finish();
                            } else {
                                ToastUtils.showMessage(apiResult.getMessage());
                            }
                        } else {
                            ToastUtils.showMessage(resJsonStr);
                        }
                    }
                });
            }
        });
        contentLayout.addView(contentView);

        // Drops the previous view so only the newly added password view stays in the container.
        if (contentLayout.getChildCount() > 1) {
            contentLayout.removeViewAt(0);
        }

    }

    //编辑性别
    private void showEditSexView() {
        contentLayout.removeAllViewsInLayout();
        LinearLayout contentView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_editsex_layout, null);
        View view_return = contentView.findViewById(R.id.sex_return);
        view_return.setOnClickListener(this);
        RadioGroup raGroup = (RadioGroup) contentView.findViewById(R.id.sex_radiogroup_sex);
        String sex = getIntent().getStringExtra("DialogContent");
        // Anything other than exactly "男" after trimming, including an empty string, checks the
        // woman button.
        if (sex.trim().equals("男")) {
            RadioButton radioButton = (RadioButton) raGroup.findViewById(R.id.sex_man);
            radioButton.setChecked(true);
        } else {
            RadioButton radioButton = (RadioButton) raGroup.findViewById(R.id.sex_woman);
            radioButton.setChecked(true);
        }

        // Attached after the initial setChecked, so pre-selecting the current value does not send
        // an update. Each later change is sent immediately, since there is no commit button.
        raGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.sex_man:
                        // Gender travels as 1 for man and 2 for woman. updateGender maps it back
                        // to text for the result.
                        updateGender(1);
                        break;

                    case R.id.sex_woman:
                        updateGender(2);
                        break;

                    default:
                        break;
                }
            }
        });
        contentLayout.addView(contentView);
    }

    //分享页面
    private void showThirdShareView() {
        contentLayout.removeAllViewsInLayout();
        LinearLayout contentView = (LinearLayout) this.getLayoutInflater().inflate(
                R.layout.dialog_thirdshare_layout, null);
        View view_cancel = contentView.findViewById(R.id.share_cancel);
        view_cancel.setOnClickListener(this);
        contentLayout.addView(contentView);
        // One ShareInfo from the serializable "shareInfo" extra is shared by all four share
        // targets.
        final ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");

        contentView.findViewById(R.id.third_share_weixin_friend).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog finishes right after handing the share off. Any outcome is reported
                // through the static shareStatus that onResume reads.
                ShareHelper.share(SharePlatforms.wechatMoments, context, shareInfo);
                finish();
            }
        });
        contentView.findViewById(R.id.third_share_weixin).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ShareHelper.share(SharePlatforms.wechat, context, shareInfo);
                finish();
            }
        });
        contentView.findViewById(R.id.third_share_qq).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this target is guarded. On an exception the error is logged and the dialog
                // stays open instead of finishing.
                try {
                    ShareHelper.share(SharePlatforms.qq, context, shareInfo);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.logMessage("分享失败", e.toString());
                }
            }
        });
        contentView.findViewById(R.id.third_share_sina).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareHelper.share(SharePlatforms.sinaWeibo, context, shareInfo);
                finish();
            }
        });
    }

    private void showLoginReturnView() {
        contentLayout.removeAllViewsInLayout();
        RelativeLayout contentView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.dialog_return_login_layout, null);
        // Confirming returns 333 and clears the stored user info. By then init has already set the
        // login flag to false for this type.
        contentView.findViewById(R.id.user_return).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(333);
                UserInfoStore.clear();
                finish();
            }
        });

        contentView.findViewById(R.id.user_return_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel finishes without setResult, so the caller sees the default canceled
                // result.
                finish();
            }
        });
        contentLayout.addView(contentView);
    }

    //检查生日
    private void checkBirthdayRadio(int year, LinearLayout birthdayLayout) {
        // Maps the year to a decade radio. Before 2000 it takes year % 1900 and divides by ten, so
        // 1985 gives 85, then 8, checking brithday_4. From 2000 on it takes year % 2000, so 2013
        // gives 13, then 1, checking brithday_7. Years 1900–1949, years from 2020 on, and years
        // before 1900 (1899 gives 189) check nothing.
        if (year < 2000) {
            int num = year % 1900;
            switch (num / 10) {
                case 0:
                    break;
                case 5:
                    checkRadio(birthdayLayout, R.id.brithday_1);
                    break;
                case 6:
                    checkRadio(birthdayLayout, R.id.brithday_2);
                    break;
                case 7:
                    checkRadio(birthdayLayout, R.id.brithday_3);
                    break;
                case 8:
                    checkRadio(birthdayLayout, R.id.brithday_4);
                    break;
                case 9:
                    checkRadio(birthdayLayout, R.id.brithday_5);
                    break;
                default:
                    break;
            }
        } else {
            int num = year % 2000;
            switch (num / 10) {
                case 0:
                    checkRadio(birthdayLayout, R.id.brithday_6);
                    break;
                case 1:
                    checkRadio(birthdayLayout, R.id.brithday_7);
                    break;
                default:
                    break;
            }
        }
    }

    //选中对应年代
    private void checkRadio(LinearLayout birthdayLayout, int id) {
        // The cast assumes every id passed here belongs to a RadioButton in the birthday layout.
        RadioButton radioButton = (RadioButton) birthdayLayout.findViewById(id);
        radioButton.setChecked(true);
    }

    /**
     * Sends only the gender slot of updateProfile. It runs straight from the radio listener, with
     * no commit step.
     */
    private void updateGender(final int gender) {
        progressDialog.show(loadingMessage);
        UserApi.updateProfile(null, gender, null, null, new PostExecuteListener() {

            @Override
            public void onPostExecute(int resGetCode, String resJsonStr) {
                progressDialog.dismiss();
                if (resGetCode == 1) {
                    ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                    apiResult.setNullable(false);
                    apiResult.parseResponse("0", String.class);
                    if (apiResult.isSuccess()) {
                        ToastUtils.showMessage("修改成功");
                        Intent intent = new Intent();
                        // Maps 1 back to "男" and anything else to "女", so the caller receives the
                        // same text the sex view reads from "DialogContent".
                        intent.putExtra("DialogType", gender == 1 ? "男" : "女");
                        setResult(294, intent);
                        finish();
                    } else {
                        ToastUtils.showMessage(apiResult.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(resJsonStr);
                }
            }
        });
    }

    /**
     * Receives the string built in showBirthdayView, such as "1985-3-7", and returns it unchanged
     * with result code 29 on success.
     */
    private void updateBirthday(final String birthday) {
        progressDialog.show(loadingMessage);
        UserApi.updateProfile(null, -1, birthday, null, new PostExecuteListener() {

            @Override
            public void onPostExecute(int resGetCode, String resJsonStr) {
                progressDialog.dismiss();
                if (resGetCode == 1) {
                    ApiResponse apiResult = ResponseParser.parseJson(resJsonStr);
                    apiResult.setNullable(false);
                    apiResult.parseResponse("0", String.class);
                    if (apiResult.isSuccess()) {
                        ToastUtils.showMessage("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("DialogType", birthday);
                        setResult(29, intent);
                        finish();
                    } else {
                        ToastUtils.showMessage(apiResult.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(resJsonStr);
                }
            }
        });
    }

    /**
     * 倒计时
     */
    class SendCodeTimer extends CountDownTimer {
        /**
         * The button this countdown controls. It stays unclickable from the first tick until
         * onFinish.
         */
        private Button button;

        public SendCodeTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Re-applied on every tick, so the button stays disabled for the whole countdown.
            button.setClickable(false);
            // Integer division floors the remaining time, so 59500 ms shows "59秒".
            button.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the button with resend text so another code can be requested.
            button.setText("重新发送");
            button.setClickable(true);
        }
    }


    /**
     * Runs after a crop or comment-image result, once tempImageFile holds the image.
     */
    private void handleImageResult(Intent data) {
        ToastUtil.logMessage("imageResult", "RESULT_REQUEST_CODE");
        // Both the camera and the crop step write into tempImageFile, so its path is the image to
        // use in every branch.
        String unloadImage = tempImageFile.getPath();
        String type = getIntent().getStringExtra("picType");
        // The "join" picture type short-circuits everything. It returns the local path with result
        // code 105, without uploading, whatever isAvatarMode holds.
        if (type != null && type.equals("join")) {
            ToastUtil.logMessage("imageResult", "我要加入");

            if (unloadImage != null && unloadImage.length() > 0) {
                ToastUtil.logMessage("path0", "isUnload" + unloadImage);
                Intent intent = new Intent();
                intent.putExtra("path", unloadImage);
                setResult(105, intent);
                finish();
            }
        } else {
            if (isAvatarMode) {
                if (unloadImage != null && unloadImage.length() > 0) {
                    ToastUtil.logMessage("imageResult", "头像上传");
                    // Avatar images are uploaded from tempImageFile. The activity still finishes
                    // below right after the upload starts, and the outcome arrives later through
                    // onUploadDone.
                    uploadImage();
                }
            } else {
                ToastUtil.logMessage("imageResult", "评论");
                // For a camera photo, tempImageFile already holds the image and is processed in
                // place. For a gallery pick, the URI is resolved to a path and compressed into
                // tempImageFile, so either way the returned path is the same file.
                if (pickSource == REQUEST_IMAGE_SOURCE_CAMERA) {
                    imageSelector.processPhoto(tempImageFile);
                } else {
                    // 选择图片后获取图片的完整路径
                    if (data != null && data.getData() != null) {
                        Uri pickupImageUri = data.getData();
                        String selectImagePath = TypeTagAdapter.resolvePath(context, pickupImageUri);
                        imageSelector.compressImage(selectImagePath, tempImageFile);
                    }
                }
                ToastUtil.logMessage("data", "c");
                ToastUtil.logMessage("path0", unloadImage);
                Intent intent = new Intent();
                intent.putExtra("path", unloadImage);
                // Comment images are returned to the caller as a local path with result code 101,
                // without any upload.
                setResult(101, intent);
            }
            finish();
        }

    }

    private void postUploadResult(int uploadCode, String uploadResult) {
        // Kept as a separate step so onUploadDone can post just this call to the UI thread.
        this.onUploadOneImgSuccess(uploadCode, uploadResult);
    }

    /**
     * Request codes passed to startActivityForResult. REQUEST_CROP and REQUEST_CROP_ERROR are the
     * codes onActivityResult expects back from the crop screen started by CropHelper.startCrop.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_COMMENT_IMAGE = 2;
    private static final int REQUEST_CROP = 69;
    private static final int REQUEST_CROP_ERROR = 96;

    /**
     * Image-source codes form their own range, compared only with pickSource and imageSource.
     * Sharing the value 0 with REQUEST_PICK_IMAGE does not matter.
     */
    private static final int REQUEST_IMAGE_SOURCE_CAMERA = 0;
    private static final int REQUEST_IMAGE_SOURCE_GALLERY = 1;

    /**
     * Launches the picker only when every requested permission was granted. Otherwise it lists the
     * denied ones in a toast and leaves the dialog open.
     */
    private void onPermissionResult(Integer imageSource, boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            launchImagePicker(imageSource);
        } else {
            ToastUtil.showToast(UserDialogActivity.this, "部分权限尚未同意" + deniedList);
        }
    }

    private void launchImagePicker(int imageSource) {
        // Stored so handleImageResult can tell camera from gallery, since comment mode uses one
        // request code for both.
        this.pickSource = imageSource;
        if (imageSelector == null) {
            imageSelector = new CameraHelper();
        }

        // 生成sdcard临时文件用以暂存图片
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The file name is the current millisecond time followed by "userIcon.jpg", so each launch
        // writes a fresh file in the image cache directory.
        tempImageFile = new File(StorageUtil.getImageCacheDir(), timeStamp + "userIcon.jpg");

        // Avatar mode uses separate request codes so both sources go on to cropping. Comment mode
        // uses REQUEST_COMMENT_IMAGE for both, which skips cropping.
        if (isAvatarMode) {
            if (imageSource == REQUEST_IMAGE_SOURCE_CAMERA) {
                startActivityForResult(imageSelector.getCameraIntent(tempImageFile, this), REQUEST_TAKE_PHOTO);
            } else {
                startActivityForResult(imageSelector.getGalleryIntent(), REQUEST_PICK_IMAGE);
            }
        } else {
            if (imageSource == REQUEST_IMAGE_SOURCE_CAMERA) {
                startActivityForResult(imageSelector.getCameraIntent(tempImageFile, this), REQUEST_COMMENT_IMAGE);
            } else {
                startActivityForResult(imageSelector.getGalleryIntent(), REQUEST_COMMENT_IMAGE);
            }
        }
    }

    //选择和拍照
    @Override
    public void onClick(View v) {
        String[] permissions;
        Integer imageSource;
        // Only the two image-source buttons request permissions. Every other view wired to this
        // listener, such as each layout's return or cancel button, closes the dialog.
        switch (v.getId()) {
            case R.id.usericon_takepic:
                // The camera path asks for the camera plus storage read and write. The gallery
                // path asks for whatever image-read permissions PermissionConfig returns for the
                // running OS.
                permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                imageSource = REQUEST_IMAGE_SOURCE_CAMERA;
                break;
            case R.id.usericon_choosepic:
                permissions = PermissionConfig.getReadPermissionArray(this, SelectMimeType.ofImage());
                imageSource = REQUEST_IMAGE_SOURCE_GALLERY;
                break;
            default:
                finish();
                return;
        }
        // The lambda captures imageSource, which counts as effectively final because each branch
        // assigns it once or returns.
        PermissionX.init(UserDialogActivity.this).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
            onPermissionResult(imageSource, allGranted, grantedList, deniedList);
        });
    }

    //上传图片
    private void uploadImage() {
        Map<String, String> params = new HashMap<>();
        // The listener is registered before the upload starts so onUploadDone reaches this
        // activity. It is removed again there.
        UploadManager.getInstance().setListener(UserDialogActivity.this);

        // A personal upload sends userId, uploadType "2" and modelType "2". A team upload sends
        // userId, the teamUserId from the intent and uploadType "3", with no modelType.
        if (isUserUpload) {
            params.put("userId", UserInfoStore.getUserId());
            params.put("uploadType", "2");
            params.put("modelType", "2");
            ToastUtil.logMessage(logTag, "sdcardTempFile.getPath()" + tempImageFile.getPath());

            UploadManager.getInstance().uploadFile(tempImageFile.getPath(), FileConfig.fileType, "https://api.culture-portal.example/appUser/uploadAppFiles.do", params);
        } else {
            params.put("userId", UserInfoStore.getUserId());
            params.put("teamUserId", teamUserId);
            params.put("uploadType", "3");

            ToastUtil.logMessage(logTag, "sdcardTempFile.getPath()" + tempImageFile.getPath());
            UploadManager.getInstance().uploadFile(tempImageFile.getPath(), FileConfig.fileType, "https://api.culture-portal.example/appUser/uploadAppFiles.do", params);

        }

    }

    //初始化
    private void init() {
        LinearLayout root = ((LinearLayout) findViewById(R.id.main));
        // contentLayout must be found here, before any builder runs, because every builder adds to
        // it.
        contentLayout = ((LinearLayout) findViewById(R.id.content_layout));

        // 背景毛玻璃效果
        FastBlurHelper.setBlurredBackground(context, root);

        // Only the password view uses this animator, but it must exist before the 293 case calls
        // showEditPasswordView.
        layoutAnimator = new AnimationHelper();

        switch (dialogType) {
            case 27:
                // Type 27 is a personal avatar, so both flags are set true before the image
                // buttons can be used.
                isAvatarMode = isUserUpload = true;
                this.showUserIconView(); // 编辑用户头像（用拍照和本地上传）
                break;
            case 28:
                this.showEditNameView(); // 编辑昵称
                break;
            case 29:
                this.showBirthdayView(); // 编辑生日
                break;
            case 30:
                this.showThirdShareView(); // 第三方分享
                break;
            case 290:
                this.showEditAreaView(); // 编辑地区
                break;
            case 291:
                this.showBindPhoneView(); // 绑定手机
                break;
            case 292:
                this.showBindEmailView(); // 绑定邮箱
                break;
            case 293:
                this.showEditPasswordView(false); // 修改密码
                break;
            case 294:
                this.showEditSexView(); // 修改性别
                break;
            case 295:
                // Type 295 uploads a team picture. It needs the "teamUserId" extra, which goes
                // into the upload parameters.
                isUserUpload = false;
                isAvatarMode = true;
                teamUserId = getIntent().getStringExtra("teamUserId");
                this.showUserIconView(); // 编辑团体头像（用拍照和本地上传）
                break;
            case 296:
                // Type 296 returns a local image without cropping or upload. On API 23 and up, a
                // missing storage permission is requested and init returns with no content until
                // the permission result arrives.
                isAvatarMode = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{perm}, permissionRequestCode);
                        return; //必须等待权限授予才能继续，之后在onRequestPermissionsResult中显示
                    }
                }
                this.showUserIconView(); // 编辑图片（用拍照和本地上传）
                break;
            case 32:
                // Type 32 does not show a dialog. It opens the login screen and closes itself.
                startActivity(new Intent(this, LoginActivity.class)); // 未登录：去登录
                finish();
                break;
            case 333:
                // Type 333 marks the user logged out before the confirm view is even shown.
                SampleApplicationLike.setUserIsLogin(false);
                this.showLoginReturnView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the result is checked. Granting it shows the image buttons,
        // while a denial or an empty result, such as a cancelled request, finishes the dialog.
        if (requestCode == permissionRequestCode) {
            //因为授权可能有多个，通过结果数组来判断
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 存储卡读写权限已同意
                showUserIconView(); // 编辑评论图片（用拍照和本地上传）

            } else {
                // 拒绝
                finish();
            }
        }
    }


    /**
     * 上传图片回调
     */
    private void onUploadOneImgSuccess(int uploadCode, String uploadResult) {
        ToastUtil.logMessage("相册返回", uploadCode + "\n\n" + uploadResult);

        // Code 1 means a response body arrived to parse. Any other code has its text shown
        // directly.
        if (uploadCode == 1) {//上传成功
            ApiResponse apiResult = ResponseParser.parseJson(uploadResult);
            apiResult.setNullable(false);
            apiResult.parseResponse("0", String.class);
            if (apiResult.isSuccess()) {

                if (isUserUpload) {
                    ToastUtils.showMessage("头像上传成功！");
                    UserEntity user = UserInfoStore.getUser();
                    if (user != null) {
                        // The parsed result is cast to String and stored as the user's head image
                        // URL, and the updated user is saved back. Nothing is saved when no user
                        // is stored.
                        user.setUserHeadImgUrl((String) apiResult.getResult());
                        UserInfoStore.saveUser(user);
                    }
                    // Notifies two application-level handlers with what 101 so other screens can
                    // refresh. Each is skipped when it is not registered.
                    Handler updateHandler = SampleApplicationLike.getInstance().getUpdateHandler();
                    if (updateHandler != null)
                        updateHandler.sendEmptyMessage(101);

                    Handler handler = SampleApplicationLike.getInstance().getSecurityHandler();
                    if (handler != null)
                        handler.sendEmptyMessage(101);

                } else {
                    // A team upload only shows a toast; no local user data changes.
                    ToastUtils.showMessage("团体图片更新成功！");
                }
            } else {
                ToastUtils.showMessage(apiResult.getMessage());
            }
        } else {
            ToastUtils.showMessage(uploadResult);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:    // 相册选择的图片
                // For a gallery pick, the picked URI is the crop source and tempImageFile's URI
                // the destination, so the cropped image lands in tempImageFile. Returning without
                // data closes the dialog.
                if (data != null && data.getData() != null) {
                    Uri fromFile = CameraHelper.getPhotoUri(this, tempImageFile);
                    CropHelper.startCrop(this, data.getData(), fromFile);
                } else {
                    finish();
                }
                break;
            case REQUEST_TAKE_PHOTO:    // 拍照的照片
                // A cancelled camera closes the dialog. Otherwise the photo is cropped in place,
                // using tempImageFile's URI as both source and destination, but only when external
                // storage is mounted.
                if (resultCode != RESULT_OK) {
                    finish();
                } else if (StorageUtil.isExternalStorageMounted()) {
                    // 判断内存卡是否可用，可用的话进行存储
                    Uri fromFile = CameraHelper.getPhotoUri(this, tempImageFile);
                    CropHelper.startCrop(this, fromFile, fromFile);

                } else {
                    finish();
                    ToastUtils.showMessage("未找到存储卡，无法存储照片！");
                }
                break;
            // A successful crop and a comment image both continue in handleImageResult. Any other
            // result code finishes.
            case REQUEST_CROP:
            case REQUEST_COMMENT_IMAGE:
                if (resultCode == RESULT_OK) {
                    handleImageResult(data);
                } else {
                    finish();
                }
                break;
            // Reached whatever the result code, so a crop failure always closes the dialog with a
            // message.
            case REQUEST_CROP_ERROR:
                ToastUtil.logMessage("path0", "裁剪图片失败");
                ToastUtils.showMessage("裁剪图片失败");
                finish();
                break;

            // Other request codes, such as any from started share screens, are ignored here.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        // Registers this activity with the application's activity list.
        SampleApplicationLike.getInstance().addActivity(this);
        context = this;
        // getInt returns 0 when the key is absent. init has no case for 0, so the dialog would
        // show nothing.
        dialogType = getIntent().getExtras().getInt("DialogType");
        setContentView(R.layout.activity_userdialog_layout);
        // Must exist before init, because the builders' listeners show it. init must also come
        // after setContentView, since it looks up views.
        progressDialog = new LoadingDialog(context);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_dialog, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page and session started in onResume, using the same logTag page
        // name.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(context);

        //分享回调
        switch (shareStatus) {
            case 1:
                ToastUtils.showMessage("分享成功");
                finish();
                break;
            case 2:
                ToastUtils.showMessage("分享失败");
                break;
            case 3:
                ToastUtils.showMessage("分享取消");
                break;
            default:
                break;
        }

    }

    @Override
    public void onUploadDone(final int resultCode, final String message) {
        // The listener is removed before anything else so this instance gets no further callbacks.
        // Posting to the UI thread makes the toasts and store updates in onUploadOneImgSuccess run
        // there, whichever thread calls onUploadDone.
        UploadManager.getInstance().removeListener(this);
        this.runOnUiThread(() -> postUploadResult(resultCode, message));
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {
    }
}
