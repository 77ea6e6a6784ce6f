/*
 * Activity base whose onCreate sets FLAG_SECURE, a dark-icon status bar through ImmersionBar,
 * portrait orientation and the layout, then builds the CompositeDisposable and permission helper
 * before preliminary runs setupViews, initialized and setListeners in that order. Network requests
 * go through RxHelper with this activity as the LoadView callback. The back key either finishes
 * or, once setCanExit(true) is called, needs two presses within 2000 ms. Helpers recolour the
 * status bar and pick the status bar icon shade from system UI flags, add status-bar padding for
 * immersive layouts, show a lazily built loading dialog and request permissions, and a touch that
 * reaches the activity hides the keyboard.
 */
package com.tortera.Base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.v4.widget.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.disposables.CompositeDisposable;

import app.net2.RxHelper;

import app.util2.ToastUtil;
import com.tortera.Utils.StatusBarUtil;
import app.util2.PermissionHelper;

import io.reactivex.Flowable;

/**
 *  封装的Activity的基类，初始化了View以及权限处理
 */
public abstract class BaseMvcActivity extends AppCompatActivity implements LoadView
{
    /**
     * Static, so one flag is shared by every instance of every subclass; a timer resets it 2000 ms
     * after the first back press.
     */
    private static Boolean   isExit = false;
    protected      LoadingView        mLoadingView;
    protected      LoadingView.Builder  mLoadingBuilder;
    private        CompositeDisposable  mCompositeDisposable;
    private        PermissionHelper    mPermissionUtil;
    /**
     * When true, the next onResume reruns preliminary with a null bundle and then resets this to
     * false.
     */
    public  boolean isReadyUpdata = false;
    /**
     * Chooses the double-press exit path over a plain finish for the back key.
     */
    private boolean canExit = false;

    protected abstract int getLayoutId();

    protected abstract void initialized();

    protected abstract void setListeners();

    protected abstract void setupViews(Bundle savedInstanceState);


    /**
     * Hook run before orientation and content view are set; empty by default.
     */
    protected void setActivityStyleSwitch()
    {

    }


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // FLAG_SECURE keeps window content out of screenshots and off non-secure displays.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE );
        ImmersionBar.with( this ).statusBarDarkFont(
                true, 0.2f ).init();
        setActivityStyleSwitch();
        //竖屏设置
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.O ) {
            // Matches on simple class name, so a subclass named ShareActivity in any package is
            // left unlocked, but only on API 26.
            if ( !"ShareActivity".equals( getClass().getSimpleName() ) ) {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            }
        }
        else {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }


        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving content setup to the subclass.
        if ( layoutId != 0 ) {
            applyContentView( layoutId );
        }

        // Created before preliminary so setupViews, initialized and setListeners can already issue
        // requests and check permissions.
        mCompositeDisposable = new CompositeDisposable();
        mPermissionUtil = new PermissionHelper( this );
        preliminary( savedInstanceState );
    }

    //加载中弹窗
    protected void showLoading() {
        if (mLoadingBuilder == null) {
            mLoadingBuilder = new LoadingView.Builder(this);
            mLoadingBuilder.setCancelable(true);
            mLoadingBuilder.setCancelOutside(false);
            mLoadingBuilder.setShowMessage(true);
            mLoadingBuilder.setMessage("正在加载...");
        }
        if (mLoadingView == null || !mLoadingView.isShowing()) {
            mLoadingView = mLoadingBuilder.create();
            mLoadingView.show();
        }
    }

    protected void dismissLoading() {
        if (mLoadingView == null) {
            return;
        }
        if (mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }



    @Override
    public void showProgress( String requestTag )
    {
    }

    @Override
    public void hideProgress( String requestTag )
    {
    }

    /**
     * 加载成功
     *
     * @param object
     * @param requestTag
     */
    @Override
    public void parentLoadDataSuccess( Object object, String requestTag )
    {
        ToastUtil.logMessage( "requestTag", requestTag + "" );
    }

    /**
     * 加载失败
     *
     * @param requestTag
     */
    @Override
    public void loadDataError( Throwable e, String requestTag )
    {
    }

    public void requestNetWorkData( Flowable request, String requestTag )
    {
        RxHelper.subscribe( request, RxHelper.createObserver( requestTag, this ), mCompositeDisposable );
    }

    protected void preliminary( final Bundle savedInstanceState )
    {
        // Also rerun from onResume with a null bundle, so these hooks must tolerate a null bundle
        // and running more than once.
        setupViews( savedInstanceState );
        initialized();
        setListeners();
    }

    /**
     * Returns true when the helper reports the permissions as held; otherwise it requests them
     * with request code 0 and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkPermissions( String... permissions )
    {
        if ( !mPermissionUtil.hasPermissions( permissions ) ) {
            mPermissionUtil.requestPermissions( permissions, 0 );
            return false;
        }
        return true;
    }

    /**
     * 权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults )
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );

        //未通过则把提示dialog抛出
        if ( grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED ) {
            // Uses a new helper rather than the one built in onCreate.
            PermissionHelper permissionUtil = new PermissionHelper( this );
            permissionUtil.showPermissionDialog();
        }
    }

    @Override
    protected void onRestart()
    {
        if ( mCompositeDisposable == null ) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        if ( mCompositeDisposable == null ) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
        if ( isReadyUpdata ) {

            preliminary( null );
            isReadyUpdata = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null) {
            if (mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is cleared only when the container was not yet disposed.
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
                mCompositeDisposable = null;
                ToastUtil.logMessage("BasePresenter销毁", "mCompositeDisposable清除");
            }
        }
    }


    /**
     * A touch that no view consumed hides the keyboard; the result of hideSoftInputFromWindow is
     * returned, and false when nothing has focus.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        InputMethodManager imm = ( InputMethodManager ) getSystemService( INPUT_METHOD_SERVICE );
        if ( imm != null && getCurrentFocus() != null ) {
            return imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0 );
        }
        return false;
    }

    //返回键监听
    @Override
    public boolean onKeyDown( int keyCode, android.view.KeyEvent event )
    {
        // Both back-key branches consume the event; every other key goes to the superclass.
        if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && canExit ) {

            handleBackPress();
            ToastUtil.logMessage( "back", "返回" );
            ToastUtil.logMessage( "首页", "返回" );
            return true;
        }
        else if ( ( keyCode == KeyEvent.KEYCODE_BACK ) ) {
            finishWithAnim();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * Only calls finish(); no transition is set here, and the numbered variants below do the same.
     */
    public void finishWithAnim()
    {
        finish();
    }

    public void finishWithAnim2()
    {
        finish();
    }

    public void finishWithAnim3()
    {
        finish();
    }

    /**
     * Only calls startActivity; the numbered variants below are identical.
     */
    public void startActivityHasAnim( Intent intent )
    {
        startActivity( intent );
    }

    public void startActivityHasAnim2( Intent intent )
    {
        startActivity( intent );
    }

    public void startActivityHasAnim3( Intent intent )
    {
        startActivity( intent );
    }


    public void startActivityHasAnim4( Intent intent )
    {
        startActivity( intent );
    }

    /**
     * On API 23 and up, true gives dark status bar icons with layout under the bar, false drops
     * the light flag; setSystemUiVisibility replaces every earlier flag.
     */
    public void setStatusBarColor( boolean isTrue )
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            View decor = getWindow().getDecorView();
            if ( isTrue ) {
                decor.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            }
            else {
                decor.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
            }
        }
    }


    /**
     * The colour is applied on API 23 and up; white (luminance 1.0) passes isDarkColor and gets
     * dark icons, black (0.0) resets the flags to SYSTEM_UI_FLAG_VISIBLE, giving light icons.
     */
    public void setStatusBar( @ColorInt int colorInt )
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            getWindow().setStatusBarColor( colorInt );
            if ( isDarkColor( colorInt ) ) {
                getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
            }
            else {
                getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_VISIBLE );//字体变成白色

            }
        }
    }

    /**
     * True for luminance at or above 0.5, that is, for light colours.
     */
    private boolean isDarkColor( int color )
    {
        return ColorUtils.calculateLuminance( color ) >= 0.5;
    }

    /**
     * Unlike the instance version, this reads the current flags and toggles only the
     * light-status-bar bit, keeping every other visibility flag.
     */
    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    public static void setStatusBarColor( int colorInt, Activity activity, boolean isDart )
    {
        Window window = activity.getWindow();
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
        window.setStatusBarColor( colorInt );
        /**转换黑色文字**/
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if ( isDart ) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 状态栏字色调，黑色
        }
        else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility( vis );
    }

    /**
     * Uses the window token of v, so v should be attached to a window.
     */
    public void hidekeybroad( View v )
    {
        InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
        //隐藏软键盘
        imm.hideSoftInputFromWindow( v.getWindowToken(), 0 );
    }

    private void applyContentView( int layoutId )
    {
        setContentView( layoutId );
    }

    public void setCanExit( boolean newCan )
    {
        canExit = newCan;
    }

    /**
     * Presses at 0 ms and 1500 ms finish the activity; presses at 0 ms and 2500 ms show the toast
     * twice, because the timer has reset the flag in between.
     */
    private void handleBackPress()
    {
        if ( !isExit ) {
            isExit = true;
            ToastUtil.showToast( this, "再按一次退出" );
            final Timer timer = new Timer();
            timer.schedule( new TimerTask()
            {
                @Override
                public void run()
                {
                    isExit = false;
                    // Stops the timer's background thread after its single run.
                    timer.cancel();
                }
            }, 2000 );
        }
        else {
            finish();
        }
    }

    //处理沉浸式布局留白问题
    protected void compatImmersionPadding( View view )
    {
        // Adds the status bar height on top of the existing top padding, so it stacks: a top of 8
        // px with a 72 px bar becomes 80 px, and a second call gives 152 px.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight( view.getContext() );
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setPadding( paddingLeft, statusBarHeight + view.getPaddingTop(), paddingRight, paddingBottom );
    }

    public void initTransparentStatusBar()
    {
        StatusBarUtil.setTransparentStatusBar( this );
    }
}
