/*
 * Shows search results for one of four kinds of item, chosen by the "dataType" extra: activities,
 * venues, communities or stories. initParams fixes the paging state and the Gson list type for
 * that kind; requestData posts the keyword to that kind's endpoint, parses the reply into that
 * type and merges the rows into dataList; showResults then binds or refreshes the kind's adapter.
 * Only communities and stories send page numbers, and venues then fetch their activity and room
 * counts one row after another. The pagination requesting flag allows one list request at a time,
 * and the destroyed flag stops the count chain.
 */
package com.qualeria.culturalJD.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.CultureEntity;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.ActivityItemEntity;
import com.tortera.Entity.CommunityEntity;
import com.tortera.Entity.PaginationBean;
import com.tortera.Entity.VenueCountInfoEntity;
import com.tortera.Entity.VenueItemEntity;
import com.v4.util.CTRouter;
import com.v4.widget.RecycleEmptyView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.common.ToastUtils;

import app.adapter.CommunityActivityAdapter;
import app.adapter.SearchActivityAdapter;
import app.adapter.VenueSearchAdapter;
import com.qualeria.culturalJD.adapter.DiscoveryAdapter;

import app.net.PostExecuteListener;
import app.net.UrlConstants;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

public class SearchListActivity<T> extends IBaseActivity implements EmptyViewHelper.OnRetryListener {

    private TextView titleTv;
    private ImageView leftIv;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private RecycleEmptyView emptyView;

    /**
     * One of "activity", "venue", "community" or "story"; every kind-specific branch in the class
     * tests it, and any other value makes requestData show an error toast and close the screen.
     */
    private String dataType;
    private PaginationBean pagination;
    private String keyword;
    /**
     * Gson list type the reply is parsed into, matched to dataType in initParams; the element
     * class it yields also decides the detail page in openDetail.
     */
    private Type itemType;
    /**
     * Every result loaded so far, in reply order. The activity, venue and story adapters are
     * handed this list, while the community adapter is fed only each new page.
     */
    private List dataList;
    /**
     * Created on the first showResults and reused afterwards; its class depends on dataType.
     */
    private Object adapter;

    /**
     * Added to a tapped row position before it indexes dataList; every kind sets it to 0, so row n
     * opens dataList entry n.
     */
    private int positionOffset = 0;
    /**
     * Set in onDestroy and read by loadVenueCounts before each count request.
     */
    private boolean destroyed = false;

    private void initParams() {
        dataList = new ArrayList();
        destroyed = false;

        dataType = getIntent().getStringExtra("dataType");
        keyword = getIntent().getStringExtra("keyword");
        // A missing keyword and "#" both search with an empty keyword.
        if (null == keyword || keyword.equals("#")) {
            keyword = "";
        }
        // Community and story, the kinds that send page numbers, start their PaginationBean at 1,
        // 1; activity and venue, which send none, start at 0, 0. All four pass 10 as the last
        // argument.
        if (dataType.equals("activity")) {
            pagination = new PaginationBean(0, 0, 10);
            itemType = new TypeToken<List<ActivityItemEntity>>() {
            }.getType();
            positionOffset = 0;
        } else if (dataType.equals("venue")) {
            pagination = new PaginationBean(0, 0, 10);
            itemType = new TypeToken<List<VenueItemEntity>>() {
            }.getType();
            positionOffset = 0;
        } else if (dataType.equals("community")) {
            pagination = new PaginationBean(1, 1, 10);
            itemType = new TypeToken<List<CommunityEntity>>() {
            }.getType();
            positionOffset = 0;
        } else if (dataType.equals("story")) {
            pagination = new PaginationBean(1, 1, 10);
            itemType = new TypeToken<List<CultureEntity>>() {
            }.getType();
            positionOffset = 0;
        }
    }

    /**
     * Called after requestData has merged the new page into dataList; list is that page alone and
     * append says whether it extends or replaces what was shown. Activity and venue hand the whole
     * dataList over again, community feeds only the new rows, and story relies on its adapter
     * already holding dataList.
     */
    private void showResults(boolean append, List list) {
        listView.setVisibility(View.VISIBLE);
        emptyView.setShowEmptyView(Boolean.FALSE);
        switch (dataType) {
            case "activity": {
                if (adapter == null) {
                    adapter = new SearchActivityAdapter(SearchListActivity.this, dataList);
                    listView.setAdapter((SearchActivityAdapter) adapter);
                } else {
                    ((SearchActivityAdapter) adapter).setList(dataList);
                }
                break;
            }
            case "venue": {
                if (adapter == null) {
                    adapter = new VenueSearchAdapter(SearchListActivity.this, dataList);
                    listView.setAdapter((VenueSearchAdapter) adapter);
                } else {
                    ((VenueSearchAdapter) adapter).setItems(dataList);
                }
                // Index of the first new venue row; on a fresh search with 8 results both sizes
                // are 8, so counts start at row 0.
                int index = dataList.size() - list.size();
                loadVenueCounts(index);
                break;
            }
            case "community": {
                if (adapter == null) {
                    adapter = new CommunityActivityAdapter(SearchListActivity.this);
                    listView.setAdapter((CommunityActivityAdapter) adapter);
                }
                CommunityActivityAdapter a = (CommunityActivityAdapter) adapter;
                // A refresh clears the community adapter first, since it keeps its own rows rather
                // than reading dataList.
                if (!append) {
                    a.clear();
                }
                a.addAll(list);
                a.notifyDataSetChanged();
                break;
            }
            case "story": {
                for (Object obj : list) {
                    if (obj instanceof CultureEntity) {
                        ((CultureEntity) obj).setExhibition(false);
                    }
                }
                // The story adapter was built on dataList itself, so a notify is enough once rows
                // have been merged into it.
                if (adapter == null) {
                    adapter = new DiscoveryAdapter(SearchListActivity.this, dataList, R.layout.discovery_adapter_item);
                    listView.setAdapter((DiscoveryAdapter) adapter);
                }
                ((DiscoveryAdapter) adapter).notifyDataSetChanged();
                break;
            }
        }
    }

    // Loads the activity/room counts one venue at a time, starting at index.
    private void loadVenueCounts(int index) {
        // Once the screen is destroyed no further count request starts.
        if (destroyed) {
            return;
        }
        // The index is checked again because a refresh can clear dataList between one count reply
        // and the next call.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        Map map = new HashMap();
        VenueItemEntity item = (VenueItemEntity) dataList.get(index);
        map.put("venueId", item.getVenueId());
        PostExecuteListener listener = new PostExecuteListener() {
            @Override
            public void onPostExecute(int responseState, String responseString) {
                // Counts are parsed under key "1" as one VenueCountInfoEntity; a failed reply or
                // null result ends the chain, leaving later venues without counts.
                ApiResponse apiResponse = ResponseParser.parseJson(responseString);
                apiResponse.setNullable(false);
                apiResponse.parseResponse("1", VenueCountInfoEntity.class);
                if (!apiResponse.isSuccess()) {
                    return;
                }
                VenueCountInfoEntity countInfo = (VenueCountInfoEntity) apiResponse.getResult();
                if (countInfo == null) {
                    return;
                }
                // Copies both counts onto the entity held in dataList and redraws only that row,
                // not the whole list.
                item.setActCount(countInfo.getActCount());
                item.setRoomCount(countInfo.getRoomCount());
                ((VenueSearchAdapter)adapter).updateItemView(listView, index);
                // The next venue is requested only after this one answers, so counts fill in top
                // to bottom with one request at a time.
                if (index < dataList.size() - 1) {
                    loadVenueCounts(index + 1);
                }
            }
        };
        MyHttpRequest.postForm("https://www.culture-site.example/appVenue/appVenueCountInfo.do", map, listener);
    }

    private void requestData(Boolean loadMore) {
        // Ignores the call while another list request is pending; the flag is cleared in the reply
        // handler, or at once on the unknown-kind path below.
        if (pagination.isRequestingData()) {
            return;
        }
        pagination.setRequestingData(true);

        Map map = new HashMap();

        String url = "";
        // Key passed to parseResponse for the list: "1" for activity and venue, "200" for
        // community and "0" for story.
        String respKey = "1";
        Boolean isPageable = Boolean.FALSE;

        if (dataType.equals("activity")) {
            map.put("keyword", keyword);
            url = "https://platform.culture-site.example/activity/searchActivity";
        } else if (dataType.equals("venue")) {
            map.put("keyword", keyword);
            url = "https://platform.culture-site.example/venue/searchVenue";
        } else if (dataType.equals("community")) {
            isPageable = Boolean.TRUE;
            url = "https://www.culture-site.example" + UrlConstants.clubListPath;
            map.put("clubName", keyword);
            map.put("orderBy", 3);
            respKey = "200";
        } else if (dataType.equals("story")) {
            isPageable = Boolean.TRUE;
            url = "https://www.culture-site.example/frontIndex/frontActivityListRecApp.do";
            map.put("activityTagJDNameTagType", "发现故事");
            map.put("activityName", keyword);
            respKey = "0";
        } else {
            pagination.setRequestingData(false);
            ToastUtils.showMessage("参数传递错误！");
            this.finish();
            return;
        }

        // Only community and story send page and rows. Load-more with nothing loaded is turned
        // into a first-page request; otherwise load-more asks for the page after currentPage(),
        // for example page 3 when it returns 2, and a refresh resets the index and asks for
        // currentPage().
        if (isPageable) {
            if (dataList.isEmpty()) {
                loadMore = Boolean.FALSE;
            }
            if (loadMore) {
                map.put("page", this.pagination.currentPage() + 1);
            } else {
                this.pagination.resetPageIndex();
                map.put("page", this.pagination.currentPage());
            }
            map.put("rows", this.pagination.getPageSize());
        }

        // Effectively final copies so the anonymous listener can read loadMore and respKey.
        Boolean finalIsMore = loadMore;
        String finalRespKey = respKey;
        PostExecuteListener listener = new PostExecuteListener() {
            @Override
            public void onPostExecute(int responseState, String responseString) {
                // Both spinners stop and the requesting flag clears on every reply, success or
                // not, so the next refresh or load-more is accepted.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pagination.setRequestingData(false);
                // tip starts as the raw reply, which is what gets shown when responseState is not
                // 1; each success path below replaces it with a message or with "" when there is
                // nothing to report.
                String tip = responseString;
                if (responseState == 1) {
                    ApiResponse apiResponse = ResponseParser.parseJson(responseString);
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse(finalRespKey, itemType);
                    if (apiResponse.isSuccess()) {
                        List list = (List) apiResponse.getResult();
                        // A refresh replaces the earlier rows and page index; load-more keeps them
                        // and appends.
                        if (!finalIsMore) {
                            dataList.clear();
                            pagination.resetPageIndex();
                        }
                        if (list != null && !list.isEmpty()) {
                            pagination.addPageByDataCount(list.size());
                            dataList.addAll(list);
                        }
                        // A page shorter than getPageSize ends paging: with a size of 10, a reply
                        // of 7 rows sets hasMoreData false and turns load-more off. This test also
                        // runs for activity and venue, whose load-more is already off.
                        if (list == null || list.size() < pagination.getPageSize()) {
                            pagination.setHasMoreData(false);
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (dataList.isEmpty()) {
                            tip = "没有找到搜索结果，请换个关键词试试";
                        } else if (finalIsMore && (list == null || list.isEmpty())) {
                            tip = "";
                            ToastUtils.showMessage("已经全部加载完毕了哦");
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            // A null list is passed as an empty one so showResults can read its
                            // size.
                            showResults(finalIsMore, list == null ? new ArrayList() : list);
                            tip = "";
                        }
                    } else {
                        tip = apiResponse.getMessage();
                    }
                }
                // A non-empty tip fills the empty view when there are no rows, or is toasted over
                // the rows already shown.
                if (!tip.isEmpty()) {
                    if (dataList.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyView.setShowEmptyView(Boolean.TRUE);
                        emptyView.setEmptyText(tip);
                    } else {
                        ToastUtils.showMessage(tip);
                    }
                }
            }
        };

        // Activity and venue searches are posted as JSON, community and story as form fields.
        if (dataType.equals("activity") || dataType.equals("venue")) {
            MyHttpRequest.postJson(url, map, listener);
        } else {
            MyHttpRequest.postForm(url, map, listener);
        }
    }

    /**
     * Routes to the detail page for the item's class with its id; only stories pass extra
     * arguments, a storyIndex taken from getStoryType when it is set. Items of any other class are
     * ignored.
     */
    private void openDetail(Object item) {
        Map json = null;
        String id = "";
        String page = "";
        if (item instanceof ActivityItemEntity) {
            page = "activity/detail";
            id = ((ActivityItemEntity) item).getActivityId();
        } else if (item instanceof VenueItemEntity) {
            page = "venue/detail";
            id = ((VenueItemEntity) item).getVenueId();
        } else if (item instanceof CommunityEntity) {
            page = "community/detail";
            id = ((CommunityEntity) item).getId();
        } else if (item instanceof CultureEntity) {
            page = "story/detail";
            id = ((CultureEntity) item).getActivityId();
            json = new HashMap();
            CultureEntity e = (CultureEntity) item;
            if (e.getStoryType() != null) {
                json.put("storyIndex", e.getStoryType());
            }
        } else {
            return;
        }
        CTRouter.INSTANCE.routePage(this, page, id, json);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_searchlist_layout);
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        SampleApplicationLike.getInstance().addActivity(this);

        // initParams must come first: dataType, set there, is read by the refresh setup below and
        // by requestData.
        this.initParams();

        titleTv = findViewById(R.id.middle_tv);
        titleTv.setText("搜索结果");

        leftIv = findViewById(R.id.left_iv);
        leftIv.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);

        // setEnableLoadMore(false) is applied up front only to the unpaged kinds. The paged kinds get it
        // reset to true on each refresh, after a short page has set it to false.
        if (dataType.equals("activity") || dataType.equals("venue")) {
            refreshLayout.setEnableLoadMore(false);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshEvent) {
                if (!dataType.equals("activity") && !dataType.equals("venue")) {
                    refreshLayout.setEnableLoadMore(true);
                }
                requestData(Boolean.FALSE);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshEvent) {
                requestData(Boolean.TRUE);
            }
        });

        // The empty view's refresh button does the same as pull-to-refresh: paged kinds get
        // load-more back, then the first page is reloaded.
        emptyView.setOnRefreshClickListener(new RecycleEmptyView.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                if (!dataType.equals("activity") && !dataType.equals("venue")) {
                    refreshLayout.setEnableLoadMore(true);
                }
                requestData(Boolean.FALSE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A tapped row whose adjusted position has no dataList entry does nothing.
                pos += positionOffset;
                if (pos < 0 || pos >= dataList.size()) {
                    return;
                }
                Object object = dataList.get(pos);
                openDetail(object);
            }
        });

        // First load: page one for the paged kinds, the whole result for the others.
        requestData(Boolean.FALSE);
    }


    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRetry() {
        // Reloads the first page but, unlike the pull-to-refresh and empty-view handlers, does not
        // re-enable load-more first.
        this.requestData(Boolean.FALSE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any count reply arriving after this finds the flag set in loadVenueCounts and requests
        // no further venue.
        destroyed = true;
    }
}
