/*
 * Callbacks a view implements for network requests, each keyed by a requestTag string so one view
 * can tell concurrent requests apart.
 */
package com.tortera.Base;

public interface  LoadView {

    public void showProgress(String requestTag);      //显示网络加载

    public void hideProgress(String requestTag);      //影藏加载

    public void loadDataSuccess(Object response, String requestTag);    //加载成功后的数据请求成功后回调

    public void parentLoadDataSuccess(Object response, String requestTag);    //父类请求成功方法

    public void loadDataError(Throwable e, String requestTag);     //加载失败数据请求失败回调

}
