/*
 * Shows one tab of crowdfunding items as a paged pull-to-refresh list. setType picks the status
 * filter and the request id. onCreateView wires the list and triggers the first load, which posts
 * a page request whose answer comes back through onHttpResponse or onHttpError. Those handlers act
 * only on the id held in mRequestId, turn each returned entry into an ICrowdFundingInfo for the
 * adapter, and keep mPage in step with what was actually loaded. Tapping a row opens the details
 * screen with the item's id and its out-of-date flag.
 */
package com.qualeria.culturalShanghai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.HttpStatusUtil;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalShanghai.adapter.CrowdFundingActivityAdapter;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ICrowdFundingInfo;
import com.qualeria.culturalShanghai.object.ICrowdFundingListInfo;
import com.qualeria.culturalShanghai.object.httprequest.IRequestCrowdList;
import com.qualeria.culturalShanghai.object.httpresponse.ICrowdFunfingListResponseInfo;

public class ICrowdFundingFragment extends ILoadingFragment {
    private CrowdFundingActivityAdapter mAdapter;
    private PullToRefreshListView mListView;

    /**
     * Status sent to the server. setType also derives mRequestId from it, and only the value 1
     * marks listed items as not out of date.
     */
    private int mType;

    /**
     * Both tags the outgoing request and filters callbacks. Only 1007, 1008, 1027 and 1028 reach
     * the list-handling branches, so any other id, such as the default 0 when setType was never
     * given 1, 6, 0 or 5, leaves the list unfilled.
     */
    private int mRequestId;

    /**
     * One-based page number. Pull-down resets it to 1 and pull-up advances it, while failed or
     * empty later pages step it back so the next pull-up asks for the same page again.
     */
    private int mPage = 1;

    private int mRows = 10;

    /**
     * Base address that URL_CROWD_LIST is appended to when posting.
     */
    private String path = "http://api.example";

    /**
     * Posts the current status, page and row count; the answer arrives asynchronously at
     * onHttpResponse or onHttpError under mRequestId.
     */
    protected void requestFundingList() {
        IRequestCrowdList request = new IRequestCrowdList();
        // 判断当前所处哪个TAB
        request.setStatus(mType);
        request.setPage(mPage);
        request.setRows(mRows);
        IHttpUtils.sendPostMsg(mRequestId, path + HttpUrlList.URL_CROWD_LIST,
                request, ICrowdFunfingListResponseInfo.class, true);
    }

    @Override
    protected void onHttpError(int id, int code, String msg) {
        super.onHttpError(id, code, msg);
        if (mRequestId != id)
            return;
        switch (id) {
            case 1007:
            case 1008:
            case 1027:
            case 1028:
                // Undoes the pull-up advance, e.g. a failed page 3 leaves mPage at 2; page 1 is
                // never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                stopLoading();
                mListView.onRefreshComplete();
                // Rows already loaded stay on screen; the error or empty view replaces the list
                // only when nothing is listed.
                if (mAdapter.getCount() <= 0) {
                    // Code 1 shows the empty view. Any other code shows the no-connection view
                    // with HttpStatusUtil's text for the code, or the server message when that
                    // text is empty.
                    if (code != 1) {
                        showNoConn();
                        String notice = HttpStatusUtil.httpStatus(code);
                        notice = TextUtils.isEmpty(notice) ? msg : notice;
                        showErrorText(notice);
                    } else {
                        showNoContentView();
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onHttpResponse(int id, String content, IHttpContent result) {
        super.onHttpResponse(id, content, result);
        if (result == null)
            return;
        if (mRequestId != id)
            return;
        switch (id) {
            case 1007:
            case 1008:
            case 1027:
            case 1028:
                mListView.onRefreshComplete();
                stopLoading();
                // A first page replaces the list, so a pull-down refresh does not duplicate rows.
                if (mPage == 1) {
                    mAdapter.clear();
                }
                ICrowdFunfingListResponseInfo responseInfo = (ICrowdFunfingListResponseInfo) result;
                ICrowdFundingListInfo[] infos = responseInfo.getData();
                // An empty later page means no more data: the page is stepped back and the list
                // kept. An empty first page falls to the else branch, adds nothing and shows the
                // empty view.
                if ((infos == null || infos.length == 0) && mPage > 1) {
                    mPage--;
                } else {
                    if (infos != null) {
                        for (ICrowdFundingListInfo listInfo : infos) {
                            ICrowdFundingInfo info = new ICrowdFundingInfo();
                            info.setId(listInfo.getId());
                            // Icon paths are relative to the static server URL carried in the
                            // response.
                            info.setImageUrl(responseInfo.getStaticServerUrl()
                                    + listInfo.getIconUrl());
                            info.setTitle(listInfo.getName());
                            info.setDetails(listInfo.getIntro());
                            info.setAddress(listInfo.getAddress());
                            // Comma-separated tag names become an array, e.g. "a,b" gives
                            // {"a","b"}; an empty or null name gives null tags.
                            info.setTags(TextUtils.isEmpty(listInfo
                                    .getCrowdfundingTagName()) ? null : listInfo
                                    .getCrowdfundingTagName().split(","));
                            String endTimeStr = listInfo.getEndTime();
                            info.setEndDateStr(endTimeStr);
                            info.setPublished(true);
                            info.setBiginTime(listInfo.getStartTime());
                            info.setLastTime(listInfo.getEndTime());
                            info.setTotalTicketNum(listInfo.getReservationCount());
                            info.setTargetTicketNum(listInfo.getFinishCount());
                            info.setUsedTicketNum(listInfo.getAlready());
                            info.setType(listInfo.getCrowdfundingTagName());
                            info.setNotice(listInfo.getNotes());
                            info.setTel(listInfo.getLocation());
                            info.setFinishedCount(listInfo.getFinishCount());
                            info.setTimeDesc(listInfo.getTimeDesc());
                            // Only status 1 lists items as current; every other tab marks them out
                            // of date, and the details screen receives that flag.
                            if (mType == 1) {
                                info.setOutDate(false);
                            } else {
                                info.setOutDate(true);
                            }
                            mAdapter.add(info);
                        }
                    }
                    if (mAdapter.getCount() == 0) {
                        showNoContentView();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return to the fragment; the guard covers an adapter not yet created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestFundingList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_culture, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH enables pull-down refresh and pull-up paging.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        mListView.getRefreshableView().setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        IActivityCrowdFundingDetails.class);
                // The position is offset by one for the header row the pull-to-refresh list adds
                // at index 0.
                intent.putExtra("id",
                        ((ICrowdFundingInfo) mAdapter.getItem(position - 1))
                                .getId());
                intent.putExtra(
                        "outOfDate",
                        ((ICrowdFundingInfo) mAdapter.getItem(position - 1))
                                .isOutDate());
                // Reuses a details screen already at the top of the task instead of stacking
                // another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
            }
        });
        mAdapter = new CrowdFundingActivityAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                requestFundingList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mPage++;
                requestFundingList();
            }
        });
        // Must run before onReloadData, whose startLoading uses the handler created here.
        initLoadingHandler(view);
        onReloadData();
        return view;
    }

    public int getType() {
        return mType;
    }

    /**
     * Maps status 1, 6, 0 and 5 to request ids 1007, 1008, 1027 and 1028; other values keep the
     * previous id. Call it before the view is created, since onCreateView issues the first request
     * with that id.
     */
    public void setType(int type) {
        mType = type;
        if (mType == 1) {
            mRequestId = 1007;
        } else if (mType == 6) {
            mRequestId = 1008;
        } else if (mType == 0) {
            mRequestId = 1027;
        } else if (mType == 5) {
            mRequestId = 1028;
        }
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }
}
