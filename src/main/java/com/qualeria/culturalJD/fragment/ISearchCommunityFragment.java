/*
 * Reuses the hot club list but replaces its request with a name search driven by the hosting
 * activity's keyword.
 */
package com.qualeria.culturalJD.fragment;

import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.activity.crowdFunding.IActivitySearch;
import com.qualeria.culturalJD.object.httprequest.IRequestClubList;
import com.qualeria.culturalJD.object.httpresponse.IClubListByTypeResponseInfo;

import app.net.UrlConstants;

/**
 * 查询社团
 */
public class ISearchCommunityFragment extends IHotCommunityFragment {

    @Override
    protected void requestList() {
        IRequestClubList request = new IRequestClubList();
        // The host activity must be an IActivitySearch, otherwise this cast throws.
        request.setName(((IActivitySearch) getActivity()).getKeyWord());
        // getPage exposes the parent's private page counter, which the inherited refresh listeners
        // still advance.
        request.setPage(getPage());
        request.setOrderBy(3);
        IHttpUtils.sendRequest(0, UrlConstants.clubListPath, request, IClubListByTypeResponseInfo.class);
    }

}
