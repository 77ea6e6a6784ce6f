/*
 * Tracks paging state for list loading: mode, initial index, page size, total count, a current
 * index, and flags for more data and an in-flight request.
 */
package com.tortera.Entity;

public class PaginationBean {

	/**
	 * 分页模式 1为页码，其它为数据数量
	 */
	private int mPageMode;

	/**
	 * 起始页
	 */
	private int mInitialPage;

	/**
	 * 页大小
	 */
	private int mPageSize;

	/**
	 * 数据总数
	 */
	private int mTotalCount;

	/**
	 * 页码或者开始位置
	 */
	private int mPageIndex;

	/**
	 * 是否有更多数据
	 */
	private boolean mHasMoreData;

	/**
	 * 是否正在请求数据
	 */
	private boolean mRequestingData;

	private PaginationBean() {
	}

	public PaginationBean(int pageMode, int initialPage, int pageSize) {
		mPageMode = pageMode;
		mInitialPage = initialPage;
		mPageSize = pageSize;
		mHasMoreData = true;
		mRequestingData = false;
	}

	/**
	 * 按单次读取到的数据数量推进页码或开始位置
	 * 
	 * @param needAdd 单次读取到的数据
	 */
	public void addPageByDataCount(int needAdd) {
		// Zero or negative counts return early, so an empty load never moves the index.
		if (needAdd < 1) {
			return;
		}

		// Mode 1 steps the page number by one; other modes add the item count as an offset, e.g.
		// index 20 plus 10 items gives 30.
		if (mPageMode == 1) {
			++mPageIndex;
		} else {
			mPageIndex += needAdd;
		}
	}

	/**
	 * 获取当前页码
	 */
	public int currentPage() {
		return mPageIndex;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	public boolean isRequestingData() {
		return mRequestingData;
	}

	/**
	 * 重置分页
	 */
	public void resetPageIndex() {
		// mPageIndex starts at 0 from construction; this is the call that sets it to initialPage.
		mPageIndex = mInitialPage;
	}

	/**
	 * 设置是否有更多数据待读
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	/**
	 * 设置是否正在请求数据
	 */
	public void setRequestingData(boolean requestingData) {
		mRequestingData = requestingData;
	}

	/**
	 * 设置总数目
	 */
	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount;
	}
}
