/*
 * Fragment base that inflates its layout once and reuses that view, then runs setupView and
 * initData when the activity is created. Network calls go through requestNetWorkData, which hands
 * RxHelper an observer built from a request tag and this fragment as the LoadView callback, plus
 * the shared CompositeDisposable. onDestroy disposes and clears that container, and onResume
 * rebuilds it when it is null. Views registered with addOnClickListener route their clicks to one
 * overridable onClick. A loading dialog is built lazily and dismissed on destroy.
 */
package com.tortera.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.v4.widget.LoadingView;

import io.reactivex.disposables.CompositeDisposable;

import app.net2.RxHelper;

import app.util2.ToastUtil;

import io.reactivex.Flowable;

/**
 *  进行回调实现的Fragment
 */
public abstract class BaseFragment extends Fragment implements LoadView, View.OnClickListener {
    /**
     * Cached across view recreations; onCreateView inflates only while this is null.
     */
    protected ViewGroup mRootView;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean isVisible = false;//当前页面是否可见
    /**
     * Passed to RxHelper with each request; nulled in onDestroy and recreated in onResume.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected View mStatusBarView;
    protected LoadingView mLoadingView;
    protected LoadingView.Builder mLoadingBuilder;


    /**
     * Does nothing if showLoading never ran or the dialog is already hidden.
     */
    public void dismissLoading() {
        if (mLoadingView == null) {
            return;
        }
        if (mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();//先执行setupView()，再执行initData()
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void setupView();

    protected abstract void initData();

    /**
     * Each view gets a listener that forwards to this fragment's onClick, so subclasses override
     * one method; a null array element throws NullPointerException.
     */
    protected void addOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseFragment.this.onClick(v);
                }
            });
        }
    }


    public void onClick(View v) {
    }

    @Override
    public void showProgress(String requestTag) {

    }

    @Override
    public void hideProgress(String requestTag) {

    }

    /**
     * 加载成功
     *
     * @param object
     * @param requestTag
     */
    @Override
    public void parentLoadDataSuccess(Object object, String requestTag) {
        //加载成功的状态
        ToastUtil.logMessage("requestTag", requestTag + "");


    }

    /**
     * 加载失败
     *
     * @param e
     * @param requestTag
     */
    @Override
    public void loadDataError(Throwable e, String requestTag) {

    }

    /**
     * Passes this fragment as the callback target and the current container, which is null after
     * onDestroy cleared it.
     */
    public void requestNetWorkData(Flowable request, String requestTag) {
        RxHelper.subscribe(request, RxHelper.createObserver(requestTag, this), mCompositeDisposable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restores the container when it has been cleared to null.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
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
        dismissLoading();
        super.onDestroy();
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
                // The field is cleared only when isDisposed() reports false; otherwise the old
                // container is kept.
                mCompositeDisposable = null;
                ToastUtil.logMessage("BasePresenter销毁", "mCompositeDisposable清除");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        ToastUtil.logMessage("是否显示" + getClass().getName(), isVisibleToUser + "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false, since the fragment manager attaches the returned view
        // itself.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        }
        // A view can have only one parent, and returning a cached view still attached to an old
        // container would make the framework's addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    //显示加载框
    protected void showLoading() {
        // Built once and reused; requireActivity throws IllegalStateException if the fragment is
        // not attached.
        if (mLoadingBuilder == null) {
            mLoadingBuilder = new LoadingView.Builder(requireActivity());
            mLoadingBuilder.setCancelable(true);
            mLoadingBuilder.setCancelOutside(false);
            mLoadingBuilder.setShowMessage(true);
            mLoadingBuilder.setMessage("正在加载...");
        }
        // Creates and shows a new dialog only when none is showing, so repeated calls do not stack
        // dialogs.
        if (mLoadingView == null || !mLoadingView.isShowing()) {
            mLoadingView = mLoadingBuilder.create();
            mLoadingView.show();
        }
    }

}
