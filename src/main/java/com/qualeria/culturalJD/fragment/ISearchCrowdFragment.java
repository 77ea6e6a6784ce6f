/*
 * Search variant of the crowdfunding list that sends the host activity's keyword with the current
 * page, and reuses the parent's paging and response handling. The host must be an IActivitySearch.
 */
package com.qualeria.culturalJD.fragment;

import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.activity.crowdFunding.IActivitySearch;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.object.httprequest.IRequestCrowdList;
import com.qualeria.culturalJD.object.httpresponse.ICrowdFunfingListResponseInfo;

public class ISearchCrowdFragment extends ICrowdFundingFragment {

	@Override
	protected void requestFundingList() {
		IRequestCrowdList request = new IRequestCrowdList();
		request.setName(((IActivitySearch)getActivity()).getKeyWord());
		request.setPage(getPage());
		// Sets mRequestId to 1027, the same id used in the send, so the parent's callbacks accept
		// the reply.
		setType(0);
		IHttpUtils.sendPostMsg(1027, "https://www.culture-portal.example"+HttpUrlList.URL_CROWD_LIST, request, ICrowdFunfingListResponseInfo.class,true);
	}
}
