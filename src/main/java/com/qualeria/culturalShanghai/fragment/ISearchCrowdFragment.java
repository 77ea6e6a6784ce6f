/*
 * Runs the crowdfunding list as a search on the search screen's key and current page, reusing the
 * parent's display and paging.
 */
package com.qualeria.culturalShanghai.fragment;

import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.activity.crowdFunding.IActivitySearch;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.object.httprequest.IRequestCrowdList;
import com.qualeria.culturalShanghai.object.httpresponse.ICrowdFunfingListResponseInfo;

public class ISearchCrowdFragment extends ICrowdFundingFragment {

	@Override
	protected void requestFundingList() {
		IRequestCrowdList message = new IRequestCrowdList();
		IActivitySearch activity = (IActivitySearch) getActivity();
		message.setName(activity.getKey());
		message.setPage(getPage());
		// Status 0 maps to request id 1027, which getRequestId then returns. Since the status is
		// not 1, results are marked out of date.
		setType(0);
		IHttpUtils.sendPostMsg(getRequestId(), "http://api.example"
				+ HttpUrlList.URL_CROWD_LIST, message,
				ICrowdFunfingListResponseInfo.class, true);
	}
}
