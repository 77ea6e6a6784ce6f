/*
 * Runs the club list as a search. The request carries the search screen's key, the current page
 * and order 3, and it goes to the club list URL. Display and paging come from
 * IHotCommunityFragment.
 */
package com.qualeria.culturalShanghai.fragment;

import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.activity.crowdFunding.IActivitySearch;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.object.httprequest.IRequestClubList;
import com.qualeria.culturalShanghai.object.httpresponse.IClubListByTypeResponseInfo;

public class ISearchCommunityFragment extends IHotCommunityFragment {

    @Override
    protected void requestClubListData() {
        //搜索列表请求
        IRequestClubList massage = new IRequestClubList();
        // The cast requires this fragment to be hosted by IActivitySearch.
        IActivitySearch activity = (IActivitySearch) getActivity();
        massage.setName(activity.getKey());
        massage.setPage(getPage());
        massage.setOrderBy(3);
        IHttpUtils.sendPostMsg(0,
                HttpUrlList.URL_CLUB_LIST, massage,
                IClubListByTypeResponseInfo.class);
    }
}
