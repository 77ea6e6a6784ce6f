/*
 * Loads a paged list of crowdfunding entries by HTTP POST and shows them in a pull-to-refresh
 * list. setType picks the status filter and the request id that callbacks are matched against, so
 * it should be called before the view is created: onCreateView sends the first request through
 * onRetry. requestFundingList sends status, page and row count. onHttpSuccess turns response items
 * into adapter entries, and onHttpFailure rolls back the page. mPage is shared state: pull-down
 * resets it to 1, pull-up raises it, and a failed or empty later page lowers it again.
 */
package com.qualeria.culturalJD.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalJD.adapter.CrowdFundingActivityAdapter;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.ICrowdFundingListInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestCrowdList;
import com.qualeria.culturalJD.object.httpresponse.ICrowdFunfingListResponseInfo;

import errors.ErrorMessages;

public class ICrowdFundingFragment extends ILoadingFragment {

	
	/**
	 * Status sent to the server; 1 marks entries as in progress, and any other value marks them
	 * out of date.
	 */
	private int mType;
	/**
	 * Set by setType; a type other than 1, 6, 0 or 5 leaves it unchanged.
	 */
	private int mRequestId;
	/**
	 * One-based page number, shared by the request and both callbacks.
	 */
	private int mPage = 1;
	private int mRows = 10;
	private CrowdFundingActivityAdapter mAdapter;
	private PullToRefreshListView mListView;
	private LinearLayout collection_null;
	private String path = "https://www.culture-portal.example";
	/**
	 * Builds the request from the current mType, mPage and mRows; the reply comes back later
	 * through onHttpSuccess or onHttpFailure under mRequestId.
	 */
	protected void requestFundingList() {
		
		IRequestCrowdList request = new IRequestCrowdList();
		request.setStatus(mType);
		request.setPage(mPage);
		request.setRows(mRows);
		IHttpUtils.sendPostMsg(mRequestId, path+HttpUrlList.URL_CROWD_LIST, request, ICrowdFunfingListResponseInfo.class,true);
	}
	
	
	@Override
	protected void onHttpFailure(int requestId, int status, String msg) {
		super.onHttpFailure(requestId, status, msg);
		
		// Only this fragment's own request id goes through this error path. It rolls back the page
		// that pull-up advanced so the same page is asked for again.
		if (requestId == mRequestId) {
			
			// For example, a pull-up from page 2 to 3 that fails sets mPage back to 2; page 1 is
			// never lowered.
			if (mPage > 1)
				mPage --;
			hideLoading();
			mListView.onRefreshComplete();
			// Items already on screen are kept and no error view is shown.
			if (mAdapter.getCount() > 0)
				return;
			// Status 1 shows progress instead of an error; other statuses use the ErrorMessages
			// text, or the server message when that text is empty.
			if (status != 1) 
			{
				showContent();
				String errorText = ErrorMessages.getMessage(status);
				errorText = TextUtils.isEmpty(errorText) ? msg :errorText;
				showError(errorText);
			}
			else
			{
				showProgress();
			}
		}
	}
	
	
	@Override
	protected void onHttpSuccess(int requestId, String result,IHttpContent content) {
		super.onHttpSuccess(requestId, result, content);
		
		if (content == null)
			return;
		if (mRequestId != requestId)
			return;
		
		// Only the four ids that setType assigns get past here, so an id set through setRequestId
		// to another value is ignored.
		if(requestId == 1007 || requestId == 1008 || requestId == 1027 || requestId==1028)
		{
			mListView.onRefreshComplete();
			collection_null.setVisibility(View.GONE);
			hideLoading();
			// Page 1 replaces the list; later pages append to it.
			if(mPage==1)
				mAdapter.clear();
			
			ICrowdFunfingListResponseInfo info = (ICrowdFunfingListResponseInfo)content;
			ICrowdFundingListInfo[] list = info.getData();
			if (list == null || list.length == 0)
			{
				// An empty later page means the end was passed, so the page is lowered and the
				// next pull-up asks for the same page again.
				if (mPage>1)
				{
					mPage --;
					return;
				}
				list = new ICrowdFundingListInfo[0];
			}
			
			for (ICrowdFundingListInfo temp : list) {
				ICrowdFundingInfo infoTemp = new ICrowdFundingInfo();
				infoTemp.setId(temp.getId());
				// The full image URL is the static server prefix joined directly to the icon path.
				infoTemp.setImageUrl(info.getStaticServerUrl()+temp.getIconUrl());
				infoTemp.setTitle(temp.getName());
				infoTemp.setDetails(temp.getIntro());
				infoTemp.setAddress(temp.getAddress());
				// "a,b" becomes ["a", "b"]; an empty tag string gives null.
				String[] tags = TextUtils.isEmpty(temp.getCrowdfundingTagName())?null:temp.getCrowdfundingTagName().split(",");
				infoTemp.setTags(tags);
				infoTemp.setEndDateStr(temp.getEndTime());
				infoTemp.setPublished(true);
				infoTemp.setBiginTime(temp.getStartTime());
				infoTemp.setLastTime(temp.getEndTime());
				infoTemp.setTotalTicketNum(temp.getReservationCount());
				infoTemp.setTargetTicketNum(temp.getFinishCount());
				infoTemp.setUsedTicketNum(temp.getAlready());
				infoTemp.setType(temp.getCrowdfundingTagName());//众筹类型
				infoTemp.setNotice(temp.getNotes());
				infoTemp.setTel(temp.getLocation());
				infoTemp.setFinishedCount(temp.getFinishCount());
				infoTemp.setTimeDesc(temp.getTimeDesc());
				
				if(mType==1)//进行中
				{
					infoTemp.setOutDate(false);
				}
				else
				{
					infoTemp.setOutDate(true);
				}
					
				
				mAdapter.add(infoTemp);
			}
			// The empty view shows only when nothing is in the adapter after adding this page.
			if(mAdapter.getCount()==0)
			{
				collection_null.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null until onCreateView has run.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onRetry() {
		super.onRetry();
		requestFundingList();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_culture, null);
		collection_null = (LinearLayout) v.findViewById(R.id.collection_null);
		mListView = (PullToRefreshListView)v.findViewById(R.id.listview);
		// BOTH turns on pull-down refresh and pull-up paging.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.getRefreshableView().setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(getActivity(),IActivityCrowdFundingDetails.class);
				// Click positions are offset by one from adapter indices, so position - 1 is the
				// adapter index.
				intent.putExtra("id", mAdapter.getItem(position-1).getId());   //传id
		    	intent.putExtra("outOfDate", mAdapter.getItem(position-1).isOutDate());
		    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    	getActivity().startActivity(intent);
			}
		});
		mAdapter = new CrowdFundingActivityAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes the success handler clear the old list.
				mPage = 1;
				requestFundingList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Raised before sending; the callbacks lower it again on failure or an empty page.
				mPage ++;
				requestFundingList();
			}
		});
		initLoading(v);
		onRetry();
		return v;
	}
	
	
	public int getType() {
		return mType;
	}


	/**
	 * Maps 1 to 1007, 6 to 1008, 0 to 1027 and 5 to 1028.
	 */
	public void setType(int type) {
		
		this.mType = type;
		
		if (type == 1)
		{
			mRequestId = 1007;
		}
		else if (type == 6)
		{
			mRequestId = 1008;
		}
		else if(type == 0)
		{
			mRequestId = 1027;
		}
		else if(type == 5)
		{
			mRequestId = 1028;
		}
	}


	public int getRequestId() {
		return mRequestId;
	}

	public void setRequestId(int requestId) {
		this.mRequestId = requestId;
	}


	public int getPage() {
		return mPage;
	}


	public void setPage(int page) {
		this.mPage = page;
	}
	
	
	
	   
}
