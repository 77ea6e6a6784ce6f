/*
 * Base activity for screens that load data through Rx and report it through the LoadView
 * callbacks. onCreate sets a dark status-bar font with ImmersionBar and locks portrait
 * orientation. It inflates the subclass's layout id, creates the CompositeDisposable and
 * PermissionHelper, then runs preliminary, which calls setupViews, initialized and setListeners in
 * that order. requestNetWorkData subscribes a Flowable with an observer built from a tag and this
 * activity, and onDestroy clears those subscriptions. The class also covers double-press back
 * exit, hiding the keyboard on touch, and status-bar colouring.
 */
package com.v4.mvc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.tortera.Base.LoadView;
import app.net2.RxHelper;
import app.util2.ToastUtil;
import app.util2.PermissionHelper;
import com.tortera.Utils.StatusBarUtil;
import com.v4.widget.LoadingView;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply getLayoutId, setupViews, initialized, setListeners and loadDataSuccess; the
 * other LoadView callbacks here are empty or only log.
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadView {

	/**
	 * When set to true, the next onResume reruns the whole setup sequence with a null Bundle and
	 * clears the flag, so setupViews must cope with a null Bundle and with being called twice.
	 */
	public boolean isReadyUpdata = false;

	/**
	 * false sends back presses to finishWithAnim at once; true routes them through the two-press
	 * exit.
	 */
	private boolean canExit = false;

	private PermissionHelper mPermissionUtil;

	protected LoadingView mLoadingView;

	protected LoadingView.Builder mLoadingBuilder;

	private CompositeDisposable mCompositeDisposable;

	/**
	 * Static, so the flag is shared by every BaseActivity: a first back press in one screen arms
	 * the second press in any other screen during the same 2 second window.
	 */
	private static Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImmersionBar.with(this)
				.statusBarDarkFont(true, 0.2f)
				.init();
		setActivityStyleSwitch();// 设置activity栏杆透明等控制
		// Portrait is locked for every subclass except a class whose simple name is
		// "ShareActivity" when it runs on API 26.
		if (Build.VERSION.SDK_INT != 26 || !"ShareActivity".equals(
				getClass().getSimpleName())) {
			// API 26 上的 ShareActivity 不设定屏幕方向
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 设置渲染控制
		int layoutid = getLayoutId();
		// A layout id of 0 skips setContentView, which leaves the subclass to set its own content
		// before setupViews looks up views.
		if (layoutid != 0) {
			setLayout(layoutid);
		}
		// 初始化mCompositeDisposable对象
		mCompositeDisposable = new CompositeDisposable();
		// 权限配置
		mPermissionUtil = new PermissionHelper(this);
		// 调用方法
		preliminary(savedInstanceState);
	}

	protected void setActivityStyleSwitch() {
	}

	private void setLayout(int layoutid){
        setContentView(layoutid);
    }

	protected abstract int getLayoutId();

	protected abstract void setupViews(Bundle savedInstanceState);

    /**
     * 保存当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
    }

	/**
	 * 调用基本方法
	 *
	 * @param savedInstanceState
	 */
    protected void preliminary(Bundle savedInstanceState){
		// This runs after the disposable container and PermissionHelper exist, so setupViews and
		// initialized may already request data or check permissions; setListeners comes last, once
		// the views and state are set up.
		setupViews(savedInstanceState);
        initialized();
        setListeners();
    }

	/**
	 * 初始化操作 包括初始化相关变量和setView等
	 */
	protected abstract void initialized();

	protected abstract void setListeners();

    /**
     * 检验权限
     * @param permissions
     * @return
     */
    public boolean checkPermissions(String... permissions) {
        // Returns false and starts a request with code 0 when PermissionHelper reports any
        // permission missing; the answer arrives later in onRequestPermissionsResult, so the
        // caller has to try again after the grant.
        if (!mPermissionUtil.hasPermissions(permissions)) {
            // 请求申请权限
            mPermissionUtil.requestPermissions(permissions, 0);
            return false;
        } else {
            return true;
        }
    }

    /**
	 * 权限请求回调
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// Only the first result is checked, and an empty result array also shows the dialog. For
		// example, with two permissions where the first is granted and the second denied, no
		// dialog appears.
		if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			new PermissionHelper(this).showPermissionDialog();
		}
	}

	/**
	 * 网络请求成功时调用的方法
	 *
	 * @param data
	 * @param tag
	 */
	@Override
	public void parentLoadDataSuccess(Object data, String tag) {
		// Logs only the request tag; subclasses that override this must call super to keep the
		// log.
		ToastUtil.logMessage("requestTag", "" + tag);
	}

	/**
	 * 开始加载网络
	 * @param tag
	 */
	@Override
	public void showProgress(String tag) {
	}

	/**
	 * 隐藏加载网络状态
	 * @param tag
	 */
	@Override
    public void hideProgress(String tag) {
    }

	@Override
	public void loadDataError(Throwable throwable,String tag) {
		// 错误 无规定状态 暂且不处理
	}

	/**
	 * 整合子类操作方法 抽象方法
	 * @param data
	 * @param tag
	 */
	@Override
	public abstract void loadDataSuccess(Object data, String tag);

	@Override
	public void onStop() {
		super.onStop();
		if (mCompositeDisposable !=null&&mCompositeDisposable.isDisposed()){
			mCompositeDisposable.clear();
		}
	}

    @Override
    protected void onRestart() {
		// onDestroy sets the container to null, so onRestart and onResume rebuild it and
		// requestNetWorkData always has a container to add to.
		if(mCompositeDisposable == null){
			mCompositeDisposable = new CompositeDisposable();
		}
        super.onRestart();
    }

    /**
	 * 是否需要重新更新
	 */
	@Override
	public void onResume() {
		if(mCompositeDisposable == null){
			mCompositeDisposable = new CompositeDisposable();
		}
		super.onResume();
		// The update runs after super.onResume, while the activity is already resumed.
		if (isReadyUpdata) {
			preliminary(null);
			isReadyUpdata = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
	 * 释放资源 Activity销毁时停止网络请求
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// clear disposes every subscription added by requestNetWorkData, so their callbacks no
		// longer reach this destroyed activity.
		if (mCompositeDisposable !=null&&!mCompositeDisposable.isDisposed()){
			mCompositeDisposable.clear();
			mCompositeDisposable= null;
			ToastUtil.logMessage("BasePresenter销毁","mCompositeDisposable清除");
		}
	}

    /**
     * 显示加载中
     *
     */
    protected void showLoading() {
        // The builder is made once and reused. A dialog that is already showing is left alone, so
        // repeated calls do not stack dialogs; otherwise each call creates a new LoadingView from
        // the builder.
        if (mLoadingBuilder == null) {
            mLoadingBuilder = new LoadingView.Builder(this);
            mLoadingBuilder.setCancelable(true);
            mLoadingBuilder.setCancelOutside(false);
            mLoadingBuilder.setShowMessage(true);
            mLoadingBuilder.setMessage("正在加载...");
        }

        if (mLoadingView != null && mLoadingView.isShowing()) {
            return;
        }
        mLoadingView = mLoadingBuilder.create();
        mLoadingView.show();

    }

    /**
     * 隐藏加载
     */
    protected void dismissLoading() {
        // Does nothing if showLoading has never run.
        if (mLoadingView == null) {
            return;
        }
        if (mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

	/**
	 * presenter 请求网络数据的方法
	 * @param flowable
	 */
	public void requestNetWorkData(Flowable flowable,String tag) {
		// The subscription joins mCompositeDisposable, and the observer sends results to
		// loadDataSuccess or loadDataError with the same tag.
		RxHelper.subscribe(flowable, RxHelper.createObserver(tag, this), mCompositeDisposable);
	}

	/**
	 * 结束本Activity
	 */
	public void finishWithAnim(){
		// The finishWithAnim and startActivityHasAnim variants all call plain finish or
		// startActivity without a transition override.
		finish();
    }

	public void finishWithAnim2(){
		finish();
    }

	public void finishWithAnim3() {
		finish();
	}

	/**
	 * 开启Activity
     * @param intent
     */
	public void startActivityHasAnim(Intent intent)
	{
		startActivity(intent);
    }

	/**
	 * 开启Activity
	 * @param intent
	 */
	public void startActivityHasAnim2(Intent intent)
	{
		startActivity(intent);
	}

	/**
	 * 开启Activity
	 * @param intent
	 */
	public void startActivityHasAnim3(Intent intent)
	{
		startActivity(intent);
	}

	/**
	 * 开启默认动画的Activity
	 * @param intent
	 */
	public void startActivityHasAnim4(Intent intent){
		startActivity(intent);
	}


	@Override
    public void finish(){
		super.finish();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only touches that no view consumed reach here. With a focused view, the keyboard is
		// hidden and the result of that call is returned as the event's handled flag.
		InputMethodManager inputMethodManager=(InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			if (this.getCurrentFocus()!=null) {
                return inputMethodManager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(), 0);
            }
		}
		return false;
	}
    /**
     * 设置返回键是否需要按两次才退出
     * @param canExit
     */
    public void setCanExit(boolean canExit)
    {
        this.canExit = canExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed here: it either runs the two-press exit or finishes the
        // activity, so super.onKeyDown sees only other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit == true)
        {
            exitBy2Click();
			ToastUtil.logMessage("back","返回");
			ToastUtil.logMessage("首页","返回");
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && canExit == false)
        {
            finishWithAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void exitBy2Click()
    {
        // The first press sets the flag, shows a toast and schedules a Timer task that clears the
        // flag after 2000 ms on the timer's own thread. A second press within that window finishes
        // the activity; a press at 2.5 s only rearms the flag.
        if (!isExit)
        {
            isExit = true;
            ToastUtil.showToast(BaseActivity.this, "再按一次退出");
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else
        {
            finish();
        }
    }

    public void hidekeybroad(View view){

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

	private boolean isKeyboardShown(View rootView) {
		// The threshold is 100 dp converted to pixels: at density 3.0, more than 300 px between
		// the view's bottom and the visible frame counts as a shown keyboard.
		final int softKeyboardHeight = 100;
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		int heightDiff = rootView.getBottom() - r.bottom;
		return heightDiff > softKeyboardHeight * dm.density;
	}

	/**
	 * 手机沉浸式状态栏
	 *
	 * @param colorInt  颜色值
	 */
	public void setStatusBar(int colorInt){
		// >=6.0以上的修改状态栏
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//由窗口绘制系统栏背景
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Translucent status must be cleared and system-bar backgrounds drawn by the window
			// before setStatusBarColor has any effect.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//设置状态栏颜色
			getWindow().setStatusBarColor(colorInt);
			//判断通知栏颜色，并设置字体颜色
			if (isLightColor(colorInt)){
				// A colour with luminance of 0.5 or more gets dark status-bar icons. The else
				// branch passes 0, which also clears any other system UI flags set earlier.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}else {
				getWindow().getDecorView().setSystemUiVisibility(0);
			}
		}
	}

	/**
	 * 修改系统的状态栏字体颜色
	 *
	 * @param isLightColor 状态栏使用浅色，则反之
	 */
	public void setStatusBarColor(boolean isLightColor) {
		// Both branches replace the decor view's whole flag set: true gives dark icons with a
		// fullscreen layout, false gives a fullscreen, stable layout with light icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			if (isLightColor) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View
						.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} else {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
						.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		}
	}
	/**
	 * 判断当前颜色更接近黑色还是白色，
	 */
	private boolean isLightColor(int color){
		// calculateLuminance returns a value from 0 to 1, so white (1.0) counts as light and black
		// (0.0) as dark.
		return ColorUtils.calculateLuminance(color) >= 0.5;
	}

	//StatusBarColor改变状态栏颜色
	public static void setStatusBarColor(int color, Activity activity, boolean set) {
		// The colour is applied only on Lollipop and later, but the icon flag below is set on
		// every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏颜色
			window.setStatusBarColor(color);
		}
		//设置状态栏字体颜色
		View decor = activity.getWindow().getDecorView();
		int ui = decor.getSystemUiVisibility();
		// Only the light-status-bar bit is changed and all other existing flags are kept; set =
		// true asks for dark icons.
		if (set) {
			ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//设置状态栏中字体为暗色
		} else {
			ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//设置状态栏中字体颜色为亮色
		}
		decor.setSystemUiVisibility(ui);
	}

	public void initTransparentStatusBar() {
		StatusBarUtil.setTranslucentStatus(this);
	}

	// onCreate中view content执行前设置
	protected void compatImmersionPadding(View view) {
		// Adds the status-bar height to the existing top padding, so a view with top padding 8 and
		// a 72 px bar ends up with 80; each call adds the height again.
		int h = StatusBarUtil.getStatusBarHeight(view.getContext());
		int left = view.getPaddingLeft();
		int top = view.getPaddingTop();
		int right = view.getPaddingRight();
		int buttom = view.getPaddingBottom();
		view.setPadding(left, top + h, right, buttom);
	}
}
