/*
 * Base screen that turns dispatcher responses into HTTP success and error callbacks, runs fixed
 * hook sequences, and offers dialog, toast and delayed-task helpers. A response passes onResponse,
 * onResult and onMessageResponse. That last method checks the HTTP status and the body's own code,
 * then enters either the onHttpResponse chain, which ends in onHttpSuccess, or the onHttpError
 * chain, which ends in onHttpFailed. A main-looper Handler lets any thread ask for a toast (what
 * 1), a progress dialog (what 2) or a refresh (what 3). The screen records itself as the global
 * current context on each resume, and onDestroy clears that only if it still holds it.
 */
package com.qualeria.culturalJD.basic.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.qualeria.culturalJD.IGlobal;
import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.https.IHttpResult;

import java.net.HttpURLConnection;

import app.async.ResponseDispatcher;
import app.callback.ResponseCallback;
import app.dialog.LoadingDialog;
import cn.galreren.culture.jiading.R;

/**
 * Base screen. It registers with ResponseDispatcher from onCreate until onDestroy. It calls the
 * init hooks once in onCreate, and calls the refresh hooks on every onResume and on message 3.
 */
public abstract class IBaseActivity extends FragmentActivity implements ResponseCallback, View.OnClickListener {
	/**
	 * 等待提示框
	 */
	private Dialog mDialog;

	/**
	 * Kept apart from mDialog: showLoadingDialog replaces it and dismissLoadingDialog closes it,
	 * and neither touches the progress dialog.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * 消息处理句柄对象
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// The handler is bound to the main looper, so handleMessage and every posted runnable run
		// on the UI thread, whatever thread sent them.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			/* 处理消息 */
			onHandleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
	}

	/**
	 * 处理消息
	 *
	 * @param msg 消息对象
	 */
	protected void onHandleMessage(Message msg) {
		// Example: a null msg.obj becomes "null" through String.valueOf, which the checks below
		// reject, so what 1 shows no toast and what 2 falls back to the default notice. Any other
		// what value is ignored.
		switch (msg.what) {
			case 1: {
				String content = String.valueOf(msg.obj);
				if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
					this.showToast(content);
				}
			}
			break;

			case 2: {
				String content = String.valueOf(msg.obj);
				if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
					this.showProgressDialog(content);
				} else {
					this.showProgressDialog();
				}
			}
			break;

			case 3: {
				this.refreshView();
			}
			break;
		}
	}

	/**
	 * Runs the refresh hooks before publishing this screen as current context, on every return to
	 * the foreground, including the first one after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		/* 刷新UI */
		this.refreshView();

		/* 设置当前显示的 Activity */
		IGlobal.setCurrentContext(this);
	}

	/**
	 * The context is cleared only when it is still this screen, because another screen's onResume
	 * may already have replaced it. Removing the listener stops the dispatcher from calling into
	 * this destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		this.recycleDialog();
		this.dismissLoadingDialog();

		/* 清除当前所在的 Activity */
		if (this == IGlobal.getCurrentContext()) {
			IGlobal.setCurrentContext(null);
		}

		/* 移除该Activity的任务处理监听器 */
		ResponseDispatcher.removeListener(this);

		super.onDestroy();
	}

	/**
	 * requestWindowFeature precedes super.onCreate and the init hooks because a window feature has
	 * to be requested before content is added. The listener is registered before the hooks, so
	 * answers to requests sent from the hooks reach this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		//字体大小设置
		setConfigToDefaults();

		/* 添加该Activity的任务处理监听器 */
		ResponseDispatcher.addListener(this);

		/* 初始化控件: the screens name this hook in several ways; each runs once, in this order */
		this.initView();
		this.initViews();
		this.initLayout();
		this.initContent();
		this.initContentView();
		this.onSetupLayout();
		this.setupContent();
		this.onInitContent();
		this.initListeners();
		this.initData();
		this.afterInit();
		this.onPageReady();
		this.onLoadFinished();
		this.onLoadCompleted();
	}

	@Override
	public void onResponse(IResponse response) {
		this.onResult(response);
	}

	public void onResult(IResponse response) {
		this.onMessageResponse(response);
	}

	public void onMessageResponse(IResponse response) {
		// The data is read as an IHttpResult only for action "http", and other actions and null
		// responses are ignored. Example: status 200 with body code 0 gives onHttpResponse(id, raw
		// text, body); status 200 with a null body gives onHttpError(id, 1, ""); status 200 with
		// body code 500 gives onHttpError(id, 500, body message); status 404 gives onHttpError(id,
		// 404, result text).
		if (response != null && "http".equalsIgnoreCase(response.getAction())) {
			IHttpResult result = (IHttpResult) response.getData();

			/* （http状态码）成功 */
			if (result.getCode() == HttpURLConnection.HTTP_OK) {
				IHttpContent httpContent = (IHttpContent) result.getResponse();

				/* (返回数据的响应码)成功或者返回，直接返回列表数据 */
				if (httpContent != null && (httpContent.getCode() == 200 || httpContent.getCode() == 0)) {
					/* 请求成功 */
					this.onHttpResponse(response.getId(), result.getResult(), httpContent);
				} else {
					/* 返回数据为空或响应码错误 */
					this.onHttpError(response.getId(), (null == httpContent) ? 1 : httpContent.getCode(), (null == httpContent) ? "" : httpContent.getMsg());
				}
			} else {
				/* 网络请求失败 */
				this.onHttpError(response.getId(), result.getCode(), result.getResult());
			}
		}
	}

	/**
	 * 收到http请求错误的消息，同样可以直接在UI主线程中做操作
	 *
	 * @param actionId  请求的id
	 * @param errorCode 错误码
	 * @param errorInfo 错误信息
	 */
	protected void onHttpError(int actionId, int errorCode, String errorInfo) {
		// Each link in this chain only forwards to the next, so a subclass may override any level.
		// An override that skips super cuts off every level below it, down to the empty
		// onHttpFailed.
		this.onRequestFailed(actionId, errorCode, errorInfo);
	}

	protected void onRequestFailed(int actionId, int errorCode, String errorInfo) {
		this.onRequestError(actionId, errorCode, errorInfo);
	}

	protected void onRequestError(int actionId, int errorCode, String errorInfo) {
		this.onHttpFailed(actionId, errorCode, errorInfo);
	}

	protected void onHttpFailed(int actionId, int errorCode, String errorInfo) {
	}

	/**
	 * 收到http请求成功的结果，可以直接在UI主线程中做操作
	 *
	 * @param actionId 请求的id
	 * @param result   http请求结果
	 */
	protected void onHttpResponse(int actionId, String result, IHttpContent response) {
		// The success chain forwards the same way, ending in the empty onHttpSuccess.
		this.onRequestSuccess(actionId, result, response);
	}

	protected void onRequestSuccess(int actionId, String result, IHttpContent response) {
		this.onHttpSuccess(actionId, result, response);
	}

	protected void onHttpSuccess(int actionId, String result, IHttpContent response) {
	}

	public void recycleDialog() {
		// Only dismisses; mDialog keeps its reference, so later calls dismiss that same dialog
		// again.
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}

	public void dismissProgressDialog() {
		this.recycleDialog();
	}

	/**
	 * 显示加载中Dialog
	 */
	protected void showLoadingDialog() {
		// Closing the old dialog first means dismissLoadingDialog always reaches the most recently
		// shown one.
		this.dismissLoadingDialog();
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show(null);
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 显示加载中Dialog
	 */
	public void showProgressDialog() {
		this.showProgressDialog(getResources().getString(R.string.progress_notice_default));
	}

	/**
	 * 显示加载中Dialog
	 */
	protected void showProgressDialog(String notice) {
		// A dialog still showing is closed first, so mDialog refers to at most one live progress
		// dialog.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		// An empty or "null" notice falls back to the default string through the no-argument
		// overload. An exception thrown by ProgressDialog.show is caught, leaving mDialog at its
		// previous value.
		if (!TextUtils.isEmpty(notice) && !"null".equalsIgnoreCase(notice)) {
			try {
				this.mDialog = ProgressDialog.show(this, null, notice);
				this.mDialog.setCancelable(true);
			} catch (Exception e) {
			}
		} else {
			this.showProgressDialog();
		}
	}

	protected void showLoading() {
		this.showProgressDialog();
	}

	protected void showLoading(String notice) {
		this.showProgressDialog(notice);
	}

	protected void hideLoading() {
		this.recycleDialog();
	}

	/**
	 * Loads the screen's data again (the retry of its empty view); nothing by default.
	 */
	protected void onReloadData() {
	}

	/**
	 * 初始化组件
	 */
	protected void initView() {
	}

	protected void initViews() {
	}

	protected void initLayout() {
	}

	protected void initContent() {
	}

	protected void initContentView() {
	}

	protected void onSetupLayout() {
	}

	protected void setupContent() {
	}

	protected void onInitContent() {
	}

	public void initListeners() {
	}

	protected void initData() {
	}

	public void afterInit() {
	}

	public void onPageReady() {
	}

	public void onLoadFinished() {
	}

	public void onLoadCompleted() {
	}

	/**
	 * 刷新页面
	 */
	public void refreshView() {
		// Runs refreshUi, refreshData and refreshViews in that order; all three are empty here.
		this.refreshUi();
		this.refreshData();
		this.refreshViews();
	}

	public void refreshUi() {
	}

	public void refreshData() {
	}

	public void refreshViews() {
	}

	/** 延迟执行
	 * @param runnable
	 */
	protected void postDelayRunnable(Runnable runnable, long delayMillis) {
		// The runnable runs on the main thread after delayMillis.
		mHandler.postDelayed(runnable, delayMillis);
	}

	protected void runDelayed(Runnable runnable, long delayMillis) {
		this.postDelayRunnable(runnable, delayMillis);
	}

	/***字体大小設置
	 *
	 */
	public void setConfigToDefaults() {
		// A newly built Configuration carries default values, so updateConfiguration replaces the
		// system settings, such as font scale, with those defaults for these resources.
		Resources res = getResources();
		Configuration conf = new Configuration();
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	/**
	 * Shows the whole window in grey.
	 */
	protected void applyColorTheme() {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns every color grey. Drawing the decor view in a hardware layer with
		// this paint applies the filter to the whole window.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
	}

	/**
	 * Adds the status bar height to the view's top padding.
	 */
	protected void compatImmersionPadding(View view) {
		// Example: a top padding of 8px and a status bar of 63px give 71px. Each call adds the
		// height again, and when the system dimen is missing (id 0) nothing is added.
		int resId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = resId > 0 ? view.getResources().getDimensionPixelSize(resId) : 0;
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
	}

	/**
	 * 打开Activity
	 * @param activity
	 */
	public void openActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		// With both flags, if the target is already in the task, the screens above it are finished
		// and that instance receives the intent in onNewIntent instead of a new one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 警告窗口提示信息
	 */
	protected void sendProgressDialog(String content) {
		// Goes through the main-thread handler, so it may be called from worker threads.
		this.sendHandlerMsg(2, 0, 0, content);
	}

	/**
	 * 发送Toast提示消息
	 */
	protected void sendToastMsg(String content) {
		// Like sendProgressDialog, this is queued to the main thread and may be called from any
		// thread.
		this.sendHandlerMsg(1, 0, 0, content);
	}

	/**
	 * 移除消息
	 */
	protected void removeHandlerMsg(int what) {
		// Drops only queued messages with that what; runnables from postDelayRunnable stay queued.
		mHandler.removeMessages(what);
	}

	/**
	 * 发送消息
	 */
	protected void sendHandlerMsg(int what, int arg1, int arg2, Object obj) {
		// The message comes from the handler's pool and is queued to mHandler.
		mHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}

	protected void sendHandlerMessage(int what, int arg1, int arg2, Object obj) {
		this.sendHandlerMsg(what, arg1, arg2, obj);
	}

	/**
	 * 显示提示消息
	 *
	 * @param content 提示消息
	 */
	protected void showToast(String content) {
		// Empty or null text becomes "", so a blank toast still appears for LENGTH_LONG.
		if (TextUtils.isEmpty(content)) {
			content = "";
		}

		Toast.makeText(this.getApplicationContext(), content, Toast.LENGTH_LONG).show();
	}

	protected void showMessage(String content) {
		this.showToast(content);
	}

	/**
	 * 显示提示消息
	 *
	 * @param resId 提示消息的资源ID
	 */
	protected void showToast(int resId) {
		this.showToast(this.getResources().getString(resId));
	}

	protected boolean isLoginRequired() {
		return false;
	}

	public void onRetry() {
	}

	public void onReload() {
	}

	public void onReloadRequested() {
	}

	public void onRefresh() {
	}

	public void onDataLoaded() {
	}

	public void onDataEmpty() {
	}

	public void fillData() {
	}
}
