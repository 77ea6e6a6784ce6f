/*
 * Shows a blurred overlay where the user either takes a photo or picks from the album, then
 * returns a comma-separated list of image paths to the caller with result code 30. onCreate gets
 * permissions where needed, and init reads the incoming list and limit and wires the buttons.
 * onClick starts the camera or the album screen, and onActivityResult merges what comes back and
 * finishes. photoFile is shared between openCamera and onActivityResult and is kept in saved
 * state.
 */
package com.qualeria.culturalJD.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import cn.galreren.culture.jiading.R;

import com.permissionx.guolindev.PermissionX;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.image.ChooseAlbumActivity;
import com.qualeria.culturalJD.image.ImageLoader;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import app.comment.CameraHelper;
import app.common.StorageUtil;
import app.util2.ToastUtil;

public class CameraChooseActivity extends FragmentActivity implements OnClickListener {

	private final String tag = "CameraChooseActivity";

	// 拍照完成回调
	private final int REQUEST_CODE_PHOTO = 2;
	// 相册选择完成回调
	private final int REQUEST_CODE_SELPHO = 20;

	/**
	 * Capture target set in openCamera and read back in onActivityResult; it is saved in
	 * onSaveInstanceState so it survives recreation while the camera app is in front.
	 */
	private File photoFile;

	// 已经选中的图片列表
	private String selectedImages = "";
	// 可选图片的最大数量
	private int maxImages = 9;

	private Context context;
	private CameraHelper cameraHelper;
	
	// 权限申请请求码
	private int permissionRequestCode = 101;

	/**
	 * All three permissions are requested together; only when every one is granted are the buttons
	 * wired through init, otherwise a toast is shown and the screen closes.
	 */
	private void checkAndGetPermission() {
		// 相机，读取照片和写照片的权限
		String[] mPerList = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
				, android.Manifest.permission.READ_EXTERNAL_STORAGE};
		PermissionX.init(this)
				.permissions(mPerList)
				.request((allGranted, grantedList, deniedList) -> {
					if (allGranted) {
						init();
					} else {
						ToastUtil.showToast(this, "部分权限未通过，请前往系统设置修改");
						finish();
					}
				});
	}

	private void init() {
		// A missing extra becomes the empty string so the later length check and concatenation
		// never see null; the maximum defaults to 9.
		selectedImages = getIntent().getStringExtra("select_imgs");
		if (selectedImages == null) {
			selectedImages = "";
		}
		maxImages = getIntent().getIntExtra("max_imgs", 9);


		LinearLayout layout_logo = (LinearLayout) findViewById(R.id.backgraundlayout);
		FastBlurHelper.setBlurredBackground(context, layout_logo);

		RelativeLayout select_pho_view = (RelativeLayout) findViewById(R.id.img_camera);
		View takepic = select_pho_view.findViewById(R.id.usericon_takepic);
		takepic.setOnClickListener(this);

		View choosepic = select_pho_view.findViewById(R.id.usericon_choosepic);
		choosepic.setOnClickListener(this);

		View cancelpic = select_pho_view.findViewById(R.id.usericon_cancel);
		cancelpic.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照完成回调
		if (requestCode == REQUEST_CODE_PHOTO) {
			// The helper is only created in openCamera, so it can be null here if the activity was
			// recreated while the camera was open.
			if (cameraHelper == null) {
				cameraHelper = new CameraHelper();
			}
			boolean trans2JPG = cameraHelper.processPhoto(photoFile);

			// The new path is added only when processPhoto reports success; otherwise the
			// unchanged list is still returned.
			if (trans2JPG) {
				ToastUtil.logMessage("sdcardTempFile2", photoFile.getAbsolutePath().toString());
				if (ImageLoader.getInstance() == null) {
					ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
				}
				ImageLoader.preloadBitmap(photoFile.getAbsolutePath().toString());

				// Paths are joined by commas: an empty list is replaced, e.g. "" becomes
				// "/cache/123.jpg", while "a.jpg" becomes "a.jpg,/cache/123.jpg".
				if (selectedImages.length() > 1) {
					selectedImages += "," + photoFile.getAbsolutePath().toString();
				} else {
					selectedImages = photoFile.getAbsolutePath().toString();
				}

			}

			// This does not depend on resultCode, so a cancelled capture still returns the
			// original list.
			Intent intent = new Intent();
			intent.putExtra("select_imgs", selectedImages);
			setResult(30, intent);
			finish();


		}
		// 相册选择完成回调
		if (resultCode == 30) {
			// Album results are recognised by the child's result code 30 rather than the request
			// code, and the returned string replaces the list wholesale.
			selectedImages = data.getStringExtra("select_imgs");
			Intent intent = new Intent();
			intent.putExtra("select_imgs", selectedImages);
			setResult(30, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.usericon_choosepic:
				// The current list and limit are passed on so the album screen can show existing
				// picks and cap the selection.
				Intent intent = new Intent();
				intent.setClass(context, ChooseAlbumActivity.class);
				intent.putExtra("select_imgs", selectedImages);
				intent.putExtra("max_imgs", maxImages);
				startActivityForResult(intent, REQUEST_CODE_SELPHO);
				break;
			case R.id.usericon_takepic:
				openCamera();

				break;
			// Any other click, including the cancel button, closes the screen without setting a
			// result.
			default:
				finish();
				break;
		}

	}

	private void openCamera() {
		if (cameraHelper == null) {
			cameraHelper = new CameraHelper();

		}
		// The current millisecond time gives each capture a distinct file name in the image cache
		// directory.
		String sdcardTempFile = String.valueOf(System.currentTimeMillis());
		photoFile = new File(StorageUtil.getImageCacheDir(), sdcardTempFile + "iamgecathwhy.jpg");
		ToastUtil.logMessage("sdcardTempFile1", photoFile.getAbsolutePath().toString());
		Intent mIntent = cameraHelper.getCameraIntent(photoFile, this);
		startActivityForResult(mIntent, REQUEST_CODE_PHOTO);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); // 防截屏
		setContentView(R.layout.activity_camera_choose);
		context = this;
		if (savedInstanceState != null) {
			String savedPhoto = savedInstanceState.getString("photo_file");
			if (savedPhoto != null) {
				photoFile = new File(savedPhoto);
			}
		}

		SampleApplicationLike.getInstance().addActivity(this);
		// Runtime permissions exist from API 23; older versions grant them at install, so the
		// views are wired at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkAndGetPermission();
		} else {
			init();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			outState.putString("photo_file", photoFile.getAbsolutePath());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.camera_choose, menu);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CameraChooseActivity");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Responds only to request code 101, running init when the storage-write permission is
		// granted and otherwise closing the screen.
		if (requestCode == permissionRequestCode) {
			// Only the first entry is checked.
			if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				init();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CameraChooseActivity");
		MobclickAgent.onResume(context);
	}
}
