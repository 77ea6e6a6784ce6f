/*
 * Fragment base that runs setupView and initData only once a view exists and the fragment is
 * marked visible to the user. Both onCreateView and setUserVisibleHint call lazyLoad, so whichever
 * of them comes second triggers loading. onDestroyView clears both flags, so a recreated view
 * loads again. It also keeps a CompositeDisposable that onResume recreates when it has been set to
 * null.
 */
package com.tortera.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util2.ToastUtil;

public abstract class LazyLoadFragment extends Fragment implements LoadView, View.OnClickListener {

    protected ViewGroup rootView;

    protected boolean isViewCreated = false;   //视图是否已经初始化
    protected boolean isDataLoaded = false;  //数据是否已经加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view destruction and reused on later onCreateView
        // calls.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(getLayoutId(), container,
                    false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Detach the reused view from its old container, since Android refuses to add a view that
        // already has a parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        isViewCreated = true;
        //执行懒加载
        lazyLoad();
        return rootView;
    }


    protected abstract int getLayoutId();


    /**
     * 不可见时的处理
     */
    protected void onUserInvisible() {
    }

    private void lazyLoad() {
        if (!isViewCreated)//没有view不执行加载
            return;
        // isDataLoaded does not stop a repeat: each call while visible runs setupView and initData
        // again; onUserInvisible fires only after a load has happened.
        if (getUserVisibleHint()) {
            setupView();
            initData();
            isDataLoaded = true;
        } else {
            if (isDataLoaded) {
                onUserInvisible();
            }
        }

    }

    protected abstract void setupView();

    protected abstract void initData();

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showProgress(String requestTag) {

    }

    @Override
    public void hideProgress(String requestTag) {

    }

    @Override
    public void parentLoadDataSuccess(Object response, String requestTag) {
        // The default success handler only logs the tag; the other callbacks here do nothing.
        ToastUtil.logMessage("requestTag", requestTag + "");
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {

    }


    /**
     * Recreated in onResume if onDestroyView has set it to null.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataLoaded = false;
        if (compositeDisposable != null && compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
            ToastUtil.logMessage("BasePresenter销毁", "mCompositeDisposable清除");
        }
    }


    @Override
    public void onResume() {
        if (compositeDisposable == null) {
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (compositeDisposable != null && compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May arrive before onCreateView; lazyLoad then returns early and onCreateView retries.
        lazyLoad();
    }
}
