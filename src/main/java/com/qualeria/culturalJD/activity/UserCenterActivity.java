/*
 * Shows and edits the signed-in user's profile screen. initView binds the views, wires the clicks,
 * shows the current cache size and fetches the user record. The fetched record is saved through
 * UserInfoStore, and showUserInfo then draws the screen from that store. Clicks open dialog or
 * picker screens; onActivityResult switches on the returned result code, updates the shown text
 * and writes each change back to the stored user. Cache cleaning deletes the same directories that
 * getCacheSize sums. Logout clears web localStorage, resets a first-run flag, clears the stored
 * user and finishes.
 */
package com.qualeria.culturalJD.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.view.CircleImageView;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tortera.Base.ApiResponse;
import com.tortera.CustomView.CustomToScrollListView;
import com.tortera.Entity.UserEntity;
import com.tortera.MVC.view.Me.activity.ReallyInfoActivity;
import com.tortera.Utils.ImageLoadUtils;
import com.umeng.analytics.MobclickAgent;
import com.v4.mvc.view.activity.AccountLogoutActivity;
import com.v4.util.LogicFunUtil;
import com.v4.util.UserInfoStore;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageLoaderConfig;
import app.common.SharedPrefs;
import app.common.StringUtil;
import app.common.StorageUtil;
import app.common.ToastUtils;

import app.net.PostExecuteListener;

import app.dialog.LoadingDialog;

import files.CacheFiles;

import app.comment.EmptyViewHelper;

import app.ui.adapter2.UserChildShowAdapter;

import app.net2.ResponseParser;

import app.util2.ToastUtil;
import app.util2.TextUtil;

/**
 * 个人中心
 */
public class UserCenterActivity extends IBaseActivity implements EmptyViewHelper.OnRetryListener {

	private final String tag = UserCenterActivity.class.getSimpleName();
	
	private CircleImageView headIcon;
	private TextView nameText, bindEmailText, sexText;
	private TextView regionText, accountText;
	private TextView leftText0, leftText1, leftText2, leftText3, leftText4,
			leftText5, leftText6, leftText7;
	private TextView rightText;
	private TextView rightText0;
	private ImageView leftImgView;
	private TextView titleTextView;
	/**
	 * Request code for the storage permission prompt raised in onClick; onRequestPermissionsResult
	 * matches it to continue or abandon the cache clean.
	 */
	private int permissionRequestCode = 101;

	private TextView cacheSizeText;

	private LinearLayout reallyInfoLayout;
	private TextView birthdayText, countryText, nationText, nativePlaceText, educationText, houseRegisterText;
	private RelativeLayout reallyInfoSettingLayout;
	private CustomToScrollListView childList;
	private RelativeLayout childLayout;
	private TextView hasChildText;

	/**
	 * Set in initView; together with the two directories below it is both counted by getCacheSize
	 * and deleted by clearCache.
	 */
	private File imageCacheDir;
	private File privateFilesDir = new File(StorageUtil.getImageCacheDir());
	private File sharedCacheDir = new File(StorageUtil.getCacheDir());
	private Context context;
	private SharedPreferences prefs;
	private LoadingDialog loadingDialog;
	private EmptyViewHelper loadingHelper;
	/**
	 * Delay before the clean runnable runs, so the "清理中" dialog stays up for at least one second
	 * even when there is little to delete.
	 */
	private int cleanDelayMs = 1000;
	/**
	 * Used as the log tag when the localStorage page callback fires.
	 */
	private String pageName = "UserCenterActivity";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_center);
		compatImmersionPadding(findViewById(R.id.title));
		context = this;
		prefs = getSharedPreferences("share", MODE_PRIVATE);
		// Registers this screen and its messageHandler with the application; onDestroy sets the
		// handler back to null, so the registration lasts only as long as this screen.
		SampleApplicationLike.getInstance().addActivity(this);
		SampleApplicationLike.getInstance().setUpdateHandler(messageHandler);
		loadingDialog = new LoadingDialog(context);
		imageCacheDir = CacheFiles.getOrCreateDir(context, StorageUtil.getUserDir());
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.user_center_loading);
		loadingHelper = new EmptyViewHelper(contentLayout);
		loadingHelper.setRetryListener(this);
		// Puts the loading helper in the same state onRetry uses before each request; loadUserInfo
		// later hides it or shows an error message on it.
		loadingHelper.showRetry();
		rightText0 = (TextView) findViewById(R.id.right_tv0);
		leftText0 = (TextView) findViewById(R.id.left_tv0);
		leftText1 = (TextView) findViewById(R.id.left_tv1);
		leftText2 = (TextView) findViewById(R.id.left_tv2);
		leftText3 = (TextView) findViewById(R.id.left_tv3);
		leftText4 = (TextView) findViewById(R.id.left_tv4);
		leftText5 = (TextView) findViewById(R.id.left_tv5);
		leftText6 = (TextView) findViewById(R.id.left_tv6);
		leftText7 = (TextView) findViewById(R.id.left_tv7);
		cacheSizeText = (TextView) findViewById(R.id.user_center_size);
		headIcon = (CircleImageView) findViewById(R.id.user_head_icon);
		nameText = (TextView) findViewById(R.id.user_item_name);
		sexText = (TextView) findViewById(R.id.user_item_sex);
		bindEmailText = (TextView) findViewById(R.id.user_item_bind_email);
		regionText = (TextView) findViewById(R.id.user_item_region);
		accountText = (TextView) findViewById(R.id.user_item_account);
		leftImgView = (ImageView) findViewById(R.id.left_iv);
		titleTextView = (TextView) findViewById(R.id.middle_tv);
		leftImgView.setImageResource(R.drawable.sh_icon_title_return);
		reallyInfoLayout = (LinearLayout) findViewById(R.id.reallyinfo_ll);
		birthdayText = (TextView) findViewById(R.id.user_birthday_tv);
		countryText = (TextView) findViewById(R.id.user_country_tv);
		nationText = (TextView) findViewById(R.id.user_minzu_tv);
		nativePlaceText = (TextView) findViewById(R.id.user_jiguan_tv);
		educationText = (TextView) findViewById(R.id.user_education_tv);
		houseRegisterText = (TextView) findViewById(R.id.user_huji_tv);
		reallyInfoSettingLayout = (RelativeLayout) findViewById(R.id.user_reallyinfo_setting_rl);
		childLayout = (RelativeLayout) findViewById(R.id.user_reallyinfo_child_rl);
		hasChildText = (TextView) findViewById(R.id.haschild_tv);
		childList = (CustomToScrollListView) findViewById(R.id.child_listview);
		titleTextView.setText("个人设置");
		leftImgView.setOnClickListener(this);
		findViewById(R.id.user_region).setOnClickListener(this);
		findViewById(R.id.user_bind_email).setOnClickListener(this);
		findViewById(R.id.user_return_logout).setOnClickListener(this);
		findViewById(R.id.user_return_login).setOnClickListener(this);
		findViewById(R.id.contact_us_layout).setOnClickListener(this);
		findViewById(R.id.user_eliminate).setOnClickListener(this);
		findViewById(R.id.user_nick).setOnClickListener(this);
		findViewById(R.id.user_head_icon_layout).setOnClickListener(this);
		findViewById(R.id.user_nick).setOnClickListener(this);
		findViewById(R.id.user_sex).setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.user_item_right_text);
		// 仅在登录状态下允许修改密码
		if (SharedPrefs.getBoolean("login_status")) {
			findViewById(R.id.user_update_pw).setOnClickListener(this);
		} else {
			rightText.setText("不支持修改密码");
		}

		// The size is computed on the main thread before the profile loads; any exception is
		// swallowed, so the label stays unset but the screen still opens.
		try {
			setCacheSizeText(getCacheSize(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadUserInfo();
		setListeners();
	}

	/**
	 * Posts the stored userId; requestCode 1 marks a completed request, and any other code shows
	 * the raw content as the message. Only the first list entry is used, and on every failure path
	 * the stored user is left as it was.
	 */
	private void loadUserInfo() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", UserInfoStore.getUserId());
		MyHttpRequest.postForm("https://culture.example/appUser/queryTerminalUserById.do", params, new PostExecuteListener() {
			@Override
			public void onPostExecute(int requestCode, String content) {
				if (1 == requestCode) {
					ApiResponse response = ResponseParser.parseEncrypted(content, true);
					response.setNullable(false);
					response.parseResponse("0", new TypeToken<List<UserEntity>>() {
					}.getType());
					if (response.isSuccess()) {
						List<UserEntity> dataList = (List<UserEntity>) response.getResult();

						UserEntity mUserEntity = null;
						if (dataList != null && !dataList.isEmpty()) {
							mUserEntity = dataList.get(0);
							// Copies the response's password-update flag onto the entity so the
							// saved user carries it.
							mUserEntity.setNoticeUserModifyPwdType(response.getIsUpdatePwd());

							// Must save before showUserInfo, which reads the user back from
							// UserInfoStore rather than taking the parsed entity.
							UserInfoStore.saveUser(mUserEntity);
							showUserInfo();
							loadingHelper.hide();
						} else {
							loadingHelper.showMessage("查询用户信息异常");
						}
					} else {
						loadingHelper.showMessage(response.getMessage());
					}
				} else {
					loadingHelper.showMessage(content);
				}
			}
		});
	}

	/**
	 * A logged-out state only raises a toast; drawing stops early only when no user is stored at
	 * all.
	 */
	private void showUserInfo() {
		if (!UserInfoStore.isLoggedIn()) {
			ToastUtils.showMessage("数据请求失败");
		}

		UserEntity mUserEntity = UserInfoStore.getUser();
		if (null == mUserEntity) {
			return;
		}

		ImageLoadUtils.displayImage(headIcon, mUserEntity.getUserHeadImgUrl(), 300, 0,
				ImageLoaderConfig.avatarOptions());
		// The tag holds the avatar URL; the user_head_icon click reads it to decide whether a
		// full-size view can be opened.
		headIcon.setTag(mUserEntity.getUserHeadImgUrl());
		headIcon.setOnClickListener(this);

		if (mUserEntity.getUserName() != null)
			nameText.setText(mUserEntity.getUserName());
		else
			nameText.setText("未设置");

		// Codes 1 and 2 map to 男 and 女, any other value shows 未知; onActivityResult maps the text
		// back the other way.
		if (mUserEntity.getUserSex() == 1)
			sexText.setText("男");
		else if (mUserEntity.getUserSex() == 2)
			sexText.setText("女");
		else
			sexText.setText("未知");

		/*第一步判断手机号是否为空*/
		if (StringUtil.isNotEmpty(mUserEntity.getUserTelephone())) {
			// The phone row is made visible only when a telephone is present; a mobile number, if
			// also set, replaces the text on the next step, so with both set the mobile number is
			// shown.
			findViewById(R.id.user_bind_email).setVisibility(View.VISIBLE);
			bindEmailText.setText(mUserEntity.getUserTelephone());
		}

		if (StringUtil.isNotEmpty(mUserEntity.getUserMobileNo())) {
			bindEmailText.setText(mUserEntity.getUserMobileNo());
		}

		// For registerOrigin "1" the row's arrow is swapped for another icon and the row disabled;
		// setCompoundDrawables draws by the drawable's bounds, so they are set first.
		if (mUserEntity.getRegisterOrigin() != null && mUserEntity.getRegisterOrigin().equals("1")) {

			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.sh_icon_null, null);

			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bindEmailText.setCompoundDrawables(null, null, drawable, null);
			findViewById(R.id.user_bind_email).setEnabled(false);
		}

		LogicFunUtil logicFunUtil = LogicFunUtil.INSTANCE;
		// City and area text are joined with no separator.
		String region = logicFunUtil.handleCityData(mUserEntity.getUserCity()) + logicFunUtil.handleCityData(mUserEntity.getUserArea());
		regionText.setText(region);
		if (StringUtil.isNotEmpty(mUserEntity.getUserName()))
			accountText.setText(mUserEntity.getUserName());

		// Only hasInformation "0" hides the detail block and shows the entry row; null or any
		// other value shows details and the child list.
		if (mUserEntity.getHasInformation() != null && "0".equals(mUserEntity.getHasInformation())) {
			reallyInfoLayout.setVisibility(View.GONE);
			reallyInfoSettingLayout.setVisibility(View.VISIBLE);
			childList.setVisibility(View.GONE);
			childLayout.setVisibility(View.GONE);
		} else {
			reallyInfoLayout.setVisibility(View.VISIBLE);
			reallyInfoSettingLayout.setVisibility(View.GONE);
			childList.setVisibility(View.VISIBLE);
			childLayout.setVisibility(View.VISIBLE);

			birthdayText.setText(mUserEntity.getBirthDayStr());
			countryText.setText(TextUtil.defaultIfBlank(mUserEntity.getNationality(),""));
			nationText.setText(TextUtil.defaultIfBlank(mUserEntity.getNation(),""));
			nativePlaceText.setText(TextUtil.defaultIfBlank(mUserEntity.getNativePlace(),""));
			educationText.setText(TextUtil.defaultIfBlank(mUserEntity.getEducation(),""));
			houseRegisterText.setText(TextUtil.defaultIfBlank(mUserEntity.getHouseRegister(),""));

			// Only "1" counts as having children; null or other values show 无.
			if (mUserEntity.getHasChildren() != null && mUserEntity.getHasChildren().equals("1")) {
				hasChildText.setText("有");
			} else {
				hasChildText.setText("无");
			}
			// The adapter is rebuilt on every call, so a reload after editing shows the new child
			// list.
			UserChildShowAdapter adapter = new UserChildShowAdapter(this, mUserEntity.getInfoChildren());
			childList.setAdapter(adapter);
		}
	}

	private void setListeners() {
		reallyInfoSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this, ReallyInfoActivity.class);
				// The profile is refetched when the returned result code is 297, which
				// onActivityResult handles.
				startActivityForResult(intent, 297);
			}
		});
	}

	/**
	 * Returns result 201 with an intent carrying no extras, then closes.
	 */
	private void goBack() {
		Intent intent = new Intent(context, UserCenterActivity.class);
		this.setResult(201, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; auto-repeats from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 表示按返回键
			goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 *
	 * 这是一套组合算法：先判断，size值在哪两个值之间，然后是保留两位小数位，
	 * 然后再判断是KB还是MB还是GB还是TB。
	 *
	 */

	public static String formatSize(double size) {
		// Divides by 1024 per step and stops at the first unit under 1024, rounding half-up to two
		// places: 1536 gives "1.50KB", 3145728 gives "3.00MB", and anything under 1024 bytes
		// returns "0K" with no decimals.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {

			return "0K";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	/**
	 * 递归求取目录大小
	 */
	public static long getDirSize(File f) {
		// Adds file lengths depth-first; a null or missing directory makes the listing fail, and
		// the caught exception leaves the sum so far, so such directories count as 0.
		long size = 0;
		try {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	/**
	 * Delete files in directory f
	 */
	private void deleteFilesIn(File f) {
		// Deletes only direct children; File.delete does not remove a non-empty subdirectory, so
		// nested content stays.
		if (f == null || !f.exists() || !f.isDirectory())
			return;
		File[] files = f.listFiles();
		for (File file : files)
			file.delete();
	}

	/**
	 * Deletes children depth-first and stops at the first failure, returning false; the directory
	 * itself is deleted last, so a full success removes the root too. Callers ignore the result.
	 */
	private boolean deleteRecursively(File f) {
		if (f != null && f.isDirectory()) {
			for (String child : f.list())
				if (!deleteRecursively(new File(f, child)))
					return false;
		}
		return f.delete();
	}

	private void clearImageCacheDir() {
		// Runs after the recursive pass; if that pass removed the directory, the exists check
		// makes this return at once.
		deleteFilesIn(imageCacheDir);
	}

	/**
	 * Clean cache files, include cache dir, app files and image cache dir
	 */
	private void clearCache(final Context context) {
		// The Handler is bound to the calling thread's looper, which is the main thread from
		// onClick or the permission callback, so the deletes run there after cleanDelayMs.
		loadingDialog.show("清理中");
		try {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UserCenterActivity.this.deleteRecursively(context
							.getCacheDir());
					// External cache is touched only when storage is mounted, the same check
					// getCacheSize uses, so both cover the same directories.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						UserCenterActivity.this.deleteRecursively(context
								.getExternalCacheDir());
					}
					UserCenterActivity.this.deleteRecursively(imageCacheDir);
					UserCenterActivity.this.deleteRecursively(privateFilesDir);
					UserCenterActivity.this.deleteRecursively(sharedCacheDir);
					clearImageCacheDir();
					try {
						// Recomputed after the deletes so the label shows whatever remains rather
						// than zero.
						setCacheSizeText(getCacheSize(UserCenterActivity.this.context));
					} catch (Exception e) {
						e.printStackTrace();
					}
					loadingDialog.dismiss();
				}
			}, cleanDelayMs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums the same five directories that clearCache deletes, then formats the total with
	 * formatSize.
	 */
	public String getCacheSize(Context context) {
		long size = 0;
		size += getDirSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			size += getDirSize(context.getExternalCacheDir());
		}
		size += getDirSize(imageCacheDir);
		size += getDirSize(privateFilesDir);
		size += getDirSize(sharedCacheDir);
		return formatSize(size);
	}

	private void setCacheSizeText(String size) {
		cacheSizeText.setText(size);
	}

	/**
	 * 清除本地存储与用户信息并关闭页面
	 */
	private void logout() {
		// A throwaway WebView loads a small local page so that webViewClient's onPageFinished can
		// run script that clears localStorage; the load finishes after this method has returned.
		WebView mWebView = new WebView(context);
		mWebView.setWebViewClient(webViewClient);
		String content = "<!DOCTYPE html><html><head><title></title></head><body><p>Just to clear the localStorage when change account.</p></body></html>";
		mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

		SharedPreferences.Editor editor = prefs.edit();
		// Committed synchronously before the user is cleared and the screen finishes.
		editor.putBoolean("isFirstRun", true);
		editor.commit();

		UserInfoStore.clear();
		finish();
	}

	@Override
	public void onClick(View view) {
		// Shared by the dialog cases; DialogType picks the dialog, and most cases pass the same
		// number as the request code, except the avatar case, which sends 27 with request 100.
		Intent intent = new Intent(context, UserDialogActivity.class);
		switch (view.getId()) {
			case R.id.contact_us_layout:
				TextView contactText = (TextView) findViewById(R.id.tv_contact_phone);
				LogicFunUtil.INSTANCE.callPhone(this, contactText.getText().toString());
				break;
			case R.id.left_iv:
			case R.id.title_left:
				goBack();
				break;
			case R.id.user_bind_email: // 绑定手机号码
				FastBlurHelper.captureScreen((Activity) context);
				intent.putExtra("DialogType", 291);
				intent.putExtra("DialogContent", bindEmailText.getText().toString());
				startActivityForResult(intent, 291);
				break;
			case R.id.user_return_login:// 退出登录
				FastBlurHelper.captureScreen((Activity) context);
				intent.putExtra("DialogType", 333);
				startActivityForResult(intent, 333);
				break;
			case R.id.user_eliminate:
				// From API 23 on, a missing storage permission is requested and the clean resumes
				// in onRequestPermissionsResult only if it is granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
					String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED){
						requestPermissions(permissions, permissionRequestCode);
						return;
					}
				}
				clearCache(context);
				break;
			case R.id.user_update_pw:
				FastBlurHelper.captureScreen((Activity) context);
				intent.putExtra("DialogType", 293);
				startActivityForResult(intent, 293);
				break;
			case R.id.user_region:
				Intent regionIntent = new Intent(UserCenterActivity.this, RegionChoiceActivity.class);
				regionIntent.putExtra("region", regionText.getText().toString());
				startActivityForResult(regionIntent, 290);
				break;
			case R.id.user_nick: // 修改姓名或昵称
				FastBlurHelper.captureScreen((Activity) context);
				intent.putExtra("DialogType", 28);
				intent.putExtra("DialogContent", nameText.getText().toString());
				startActivityForResult(intent, 28);
				break;
			case R.id.user_head_icon: // 头像放大显示
				// The tag is the avatar URL set in showUserInfo; a null or empty tag means there
				// is no image to enlarge.
				if (view.getTag() == null || view.getTag().toString().length() < 1) {
					ToastUtils.showMessage("默认头像无法放大显示！");
					return;
				}
				intent.setClass(UserCenterActivity.this, ImageOriginalActivity.class);
				// Passes the single URL as the image list, with position 0.
				intent.putExtra("select_imgs", view.getTag().toString());
				intent.putExtra("id", 0);
				startActivity(intent);
				break;
			case R.id.user_head_icon_layout: // 更改头像
				FastBlurHelper.captureScreen((Activity) context);
				intent.putExtra("DialogType", 27);
				startActivityForResult(intent, 100);
				break;
			case R.id.user_sex:
				FastBlurHelper.captureScreen((Activity) context);
				intent.putExtra("DialogType", 294);
				intent.putExtra("DialogContent", sexText.getText().toString());
				startActivityForResult(intent, 294);
				break;
			case R.id.user_return_logout:
				Intent logoutIntent = new Intent(UserCenterActivity.this, AccountLogoutActivity.class);
				startActivityForResult(logoutIntent, 404);
				break;
			default:
				break;
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			ToastUtil.logMessage(pageName, "回调了");
			// javascript: URLs run in the loaded page, so this clears its localStorage, and the
			// second call shows the remaining length.
			view.loadUrl("javascript:window.localStorage.clear()");
			view.loadUrl("javascript:alert(window.localStorage.length);");

		}
	};

	@Override
	public void onDataEmpty() {
	}

	@Override
	public void onRetry() {
		// Restores the loading state and repeats the same fetch as initView.
		loadingHelper.showRetry();
		loadUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent results) {
		super.onActivityResult(requestCode, resultCode, results);
		UserEntity mUserEntity = UserInfoStore.getUser();
		switch (resultCode) {
			case 28: // 姓名或昵称
				String err = results.getExtras().getString("DialogType");
				nameText.setText(err);
				if (null != mUserEntity) {
					mUserEntity.setUserName(err);
					UserInfoStore.saveUser(mUserEntity);
				}
				break;
			case 29: // 生日
				String birth = results.getExtras().getString("DialogType");
				if (null != mUserEntity) {
					mUserEntity.setUserBirth(birth);
					UserInfoStore.saveUser(mUserEntity);
				}
				break;
			case 294:
				String sex = results.getExtras().getString("DialogType");
				sexText.setText(sex);
				if (null != mUserEntity) {
					// "男" saves 1 and any other text saves 2, matching the codes showUserInfo
					// reads.
					mUserEntity.setUserSex(("男".equals(sex)) ? 1 : 2);
					UserInfoStore.saveUser(mUserEntity);
				}
				break;
			case 291: // 修改手机号码入口
				String phone = results.getExtras().getString("DialogType");
				bindEmailText.setText(phone);
				Drawable drawable = getResources().getDrawable(R. drawable.sh_icon_null);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				// 重置本地用户手机号码
				if (null != mUserEntity) {
					mUserEntity.setUserTelephone(phone);
					UserInfoStore.saveUser(mUserEntity);
				}
				break;
			case 290: // 修改地址
				String region = results.getExtras().getString("DialogType");
				regionText.setText(region);
				if (null != mUserEntity) {
					// The whole region text is stored as the city; the area field is left
					// unchanged.
					mUserEntity.setUserCity(region);
					UserInfoStore.saveUser(mUserEntity);
				}
				break;
			case 101: // 头像
				// Redraws the avatar from the stored user, then passes message 101 to the
				// application's security handler when one is registered.
				if (null != mUserEntity) {
					ImageLoadUtils.displayImage(headIcon, mUserEntity.getUserHeadImgUrl(), 300, 0,
							ImageLoaderConfig.defaultOptions());
				}
				Handler mHandle = SampleApplicationLike.getInstance().getSecurityHandler();
				if (mHandle != null) {
					mHandle.sendEmptyMessage(101);
				}
				break;
			case 333:
			// Both the logout dialog and the account-cancel screen end in the same local logout.
			case 404: // 退出登录或注销账号
				logout(); // 清除
				break;
			case 297:
				// Refetches so showUserInfo switches from the entry row to the filled-in details.
				loadUserInfo();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the page-start and resume tracking in onResume.
		MobclickAgent.onPageEnd("UserCenterActivity");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissionList, int[] resultList) {
		super.onRequestPermissionsResult(requestCode, permissionList, resultList);

		if (requestCode == permissionRequestCode) {
			// The clean runs only if the first entry is the storage permission and it was granted;
			// any refusal closes the whole screen.
			if (permissionList.length > 0 && resultList.length > 0 && permissionList[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && resultList[0] == PackageManager.PERMISSION_GRANTED) {
				clearCache(context);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserCenterActivity");
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the application before dropping queued messages.
		SampleApplicationLike.getInstance().setUpdateHandler(null);
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Bound to the main looper so it can touch views; message 101 redraws the avatar from the
	 * stored user, and other messages are ignored.
	 */
	private Handler messageHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg){
			if (msg.what == 101) {
				UserEntity mUserEntity = UserInfoStore.getUser();
				if (null != mUserEntity) {
					ImageLoadUtils.displayImage(headIcon, mUserEntity.getUserHeadImgUrl(), 300, 0,
							ImageLoaderConfig.defaultOptions());
				}
			}
		}
	};
}
