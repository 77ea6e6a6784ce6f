/*
 * Shows a pull-to-refresh list of discovery stories that can be filtered by type, area, venue and
 * story theme, and opens a detail screen for a tapped item. On creation it fetches the type
 * dictionary under request id 1024. When that succeeds it builds the type choices, loads areas
 * from the preference cache or the network, fills a fixed venue list, reads the theme tabs from
 * the launching Intent, and then loads the first page. Every list load goes through
 * getRequestData, which posts the shared params map holding the current filter fields and page.
 * Results replace or extend mListData, and the adapter is refreshed through mHandler. Each filter
 * label opens a popup whose callback updates one filter field and reloads; pull-down goes back to
 * page 1, pull-up moves to the next page, and rollbackPage undoes a page move that failed or
 * returned no rows.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.IGsonUtil;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.adapter.DiscoveryAdapter;
import com.qualeria.culturalJD.adapter.StoryPopuWindowAdapter;
import com.qualeria.culturalJD.adapter.StorySubTabAdapter;
import com.qualeria.culturalJD.adapter.StoryTabAdapter;
import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.callback.DistrictFilterCallback;
import com.qualeria.culturalJD.handler.LoadingHandler;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.https.IHttpResult;
import com.qualeria.culturalJD.object.CultureEntity;
import com.qualeria.culturalJD.object.IClubType;
import com.qualeria.culturalJD.object.StoryTabBean;
import com.qualeria.culturalJD.object.Wff_VenuePopuwindow;
import com.qualeria.culturalJD.object.httpresponse.ISysDictResponseInfo;
import com.qualeria.culturalJD.view.IHorizontalTabNavigatorView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.storage.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the back arrow and the four filter labels through onClick, and opens item details
 * through onItemClick on the story list.
 */
public class DiscoveryStoryActivity extends IBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The what code that mHandler handles; getRequestData sends it once a load leaves rows in
     * mListData.
     */
    private static final int REQUEST_LIASTDATA = 1;
    /**
     * Theme tabs taken from the launching Intent; initJd reshapes this list before the theme popup
     * and mStoryFilterCallback index into it.
     */
    private List<StoryTabBean> storyTabBeens;

    private IHorizontalTabNavigatorView mNavigateBar;
    /**
     * Sent as activityType on every list request; an empty value means no type filter, and
     * mTypeFilterCallback overwrites it with the chosen type's id.
     */
    private String activityTagId = "";//分类id
    private LoadingHandler mLoadingHandler;
    //下拉刷新的listView
    private PullToRefreshListView mListView;
    //发现布局的数据源
    private List<CultureEntity> mListData = null;
    private TextView typeTv;
    private TextView areaTv;
    private TextView jdTv;
    private TextView venueTv;
    private TextView allSubTv;

    /**
     * The current page number rather than a row count: it starts at 1, pull-up raises it, and
     * pull-down and each filter label set it back to 1. getRequestData multiplies it by 10 to get
     * firstResult.
     */
    private int pageSize = 1;

    private ImageView imageView1;
    private ImageView imageView2;
    private RelativeLayout headerLayout;

    private TextView shopping_areas;
    private TextView preface;
    private TextView sieve;
    public LinearLayout sieve_ll;
    public ArrayList<Wff_VenuePopuwindow> list_area_z;
    public ArrayList<Wff_VenuePopuwindow> list_area;
    private ArrayList<Wff_VenuePopuwindow> venuePopList;
    private Wff_VenuePopuwindow wvpw;
    private DiscoveryAdapter discoveryAdapter;
    /**
     * One map that is reused by every request, so each key put in getRequestData overwrites the
     * value left by the previous call.
     */
    private Map<String, String> params;
    /**
     * One popup per filter label; pw holds whichever popup was shown last, and the filter
     * callbacks close the current popup through pw.
     */
    public PopupWindow typePw, areaPw, pw, venuePw,jdPw;
    private ListView listView_right;
    /**
     * Type choices built from the dictionary response, with the "all" entry at index 0; the type
     * popup lists them.
     */
    private ArrayList<Wff_VenuePopuwindow> mTabs = new ArrayList<>();
    private List<IHorizontalTabNavigatorView.Tab> mTab = new ArrayList<>();
    /**
     * Set once the type dictionary has arrived; the loading handler's retry uses it to decide
     * whether to reload the list or to start over with the type request.
     */
    private boolean isLoadTypeSuccess = false;
    private RelativeLayout chooseLayout;
    private LinearLayout storyLayout;
    /**
     * The first-level story tab whose id is sent as storyTag; initJd sets it first and
     * mStoryFilterCallback replaces it. initData and the filter callbacks read it without a null
     * check, so it must be set before they run.
     */
    private StoryTabBean tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mLoadingHandler, which initView creates, so initView has to run during
        // super.onCreate before this line.
        requestData();
    }

    @Override
    protected void onHttpResponse(int requestId, String url, IHttpContent content) {
        super.onHttpResponse(requestId, url, content);
        // A null content carries nothing to read, so the method returns and the screen stays in
        // its loading state.
        if (content == null) {
            return;
        }
        switch (requestId) {
            case 1024:
                // onResult has already replaced the raw response with an ISysDictResponseInfo
                // holding the parsed array, which is why getData can be cast to IClubType[].
                IClubType[] clubTypes = (IClubType[]) content.getData();
                // Clearing first means a second successful type response does not append a
                // duplicate set of choices.
                mTabs.clear();
                if (clubTypes != null) {
                    for (IClubType clubType : clubTypes) {
                        Wff_VenuePopuwindow wpw = new Wff_VenuePopuwindow(clubType.getId(), clubType.getName(), false);
                        mTabs.add(wpw);
                    }
                }
                // Set before the steps below, so a later retry from the loading view reloads only
                // the list and does not request the types again.
                isLoadTypeSuccess = true;
                // Inserted at index 0 after the loop, so the "all" entry with an empty id comes
                // first and is marked selected; an empty id asks the server for every type.
                Wff_VenuePopuwindow wpw = new Wff_VenuePopuwindow("", "全部", true);
                mTabs.add(0, wpw);
                // mTab is created empty and is not filled anywhere in this class, so the bar is
                // refreshed with that list before its first tab is clicked.
                mNavigateBar.notifyDataSetChanged(mTab);
                mNavigateBar.performClick(0);
                // initJd must run before initData, because initData reads tag.getTagId() and
                // initJd is where tag is first assigned.
                initDataArea();
                initVenue();
                initJd();
                // The first load always uses an empty type id, whatever activityTagId holds, and
                // uses the page number pageSize holds at this point.
                initData(pageSize,"");
                break;
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    protected void onHttpError(int requestId, int errorCode, String errorMsg) {
        super.onHttpError(requestId, errorCode, errorMsg);
        switch (requestId) {
            case 1024:
                // Only the type request turns a network error into the no-connection view; from
                // that view a retry calls requestData again while isLoadTypeSuccess is still
                // false.
                mLoadingHandler.isNotNetConnection();
                break;
        }
    }

    /**
     * Runs before the base class sees the response, turning the JSON text of a successful type
     * request into an array so that later handling receives typed data.
     */
    @Override
    public void onResult(IResponse response) {
        switch (response.getId()) {
            case 1024:
                IHttpResult result = (IHttpResult) response.getData();
                // Only a code of 200 is parsed; any other code leaves the result as it is and goes
                // on to the base class.
                if (result.getCode() == 200) {
                    // A null array, from a failed parse, leaves the response unchanged, and the
                    // content that arrives later then holds no club types.
                    IClubType[] clubTypes = IGsonUtil.getStr2Json(result.getResult(), IClubType[].class);
                    if (clubTypes != null) {
                        ISysDictResponseInfo iSysDictResponseInfo = new ISysDictResponseInfo();
                        iSysDictResponseInfo.setData(clubTypes);
                        result.setResponse(iSysDictResponseInfo);
                    }
                }
                break;
        }
        // Called after the switch so that the base class receives the response the switch has
        // already rebuilt.
        super.onResult(response);
    }

    private void initNavigateBar() {
        mNavigateBar = findViewById(R.id.navigate_bar);
        // Reselecting a tab does nothing; the listener is set but its body is empty.
        mNavigateBar.setOnTabReselectedListener(new IHorizontalTabNavigatorView.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int index) {
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Shows the loading view before the type request is sent; onHttpError or a later list
        // response replaces it.
        mLoadingHandler.startLoading();
        requestType();
    }

    /**
     * 请求类型
     */
    private void requestType() {
        // The dictCode value picks which dictionary the server returns; the response is read as
        // ISysDictResponseInfo and reported under request id 1024.
        Map<String, String> map = new HashMap<>();
        map.put("dictCode", "FXGS");
        IHttpUtils.sendGetMsg(1024, HttpUrlList.URL_COMMUNITY_CLUB_TYPE, map, ISysDictResponseInfo.class);
    }

    /**
     * Created without a Looper, so it belongs to the thread that builds the activity, and the
     * adapter notification it runs happens there, whatever thread the HTTP callback uses.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_LIASTDATA:
                    // The list has already been changed by the HTTP callback; this only tells the
                    // adapter and ends the pull-to-refresh animation.
                    discoveryAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_discovery_story);
        initNavigateBar();

        // The loading view is owned by LoadingHandler, which switches it between loading,
        // no-content and no-connection states.
        RelativeLayout loading = findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loading);
        // The retry depends on how far startup got: once types have loaded it reloads the list
        // with the current type, otherwise it restarts from the type request.
        mLoadingHandler.setOnRefreshListenter(new LoadingHandler.RefreshListenter() {
            @Override
            public void onLoadingRefresh() {
                if (isLoadTypeSuccess) {
                    initData(pageSize, activityTagId);
                } else {
                    requestData();
                }
            }
        });
        // params and mListData are created here, before any request can fill them; the adapter is
        // given the same mListData list that getRequestData changes.
        params = new HashMap<>();
        mListData = new ArrayList<CultureEntity>();
        // 顶部布局
        headerLayout = findViewById(R.id.title);
        // 顶部title显示
        ITextView title = findViewById(R.id.header_title);
        title.setText(R.string.home_fragment_square_menu_story_title);
        //顶部左边返回键显示
        IImageView mBtnback = findViewById(R.id.header_left);
        // Both search icons are hidden below, so the back arrow is the only active header control.
        mBtnback.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        mBtnback.setOnClickListener(this);
        //顶部中间右边的搜索图标显示
        IImageView search = findViewById(R.id.header_mid_right);
        search.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        search.setVisibility(View.GONE);
        //顶部右边搜索图标显示
        IImageView search1 = findViewById(R.id.header_right);
        search1.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        search1.setVisibility(View.GONE);
        typeTv = (TextView) findViewById(R.id.tv_discovery_type);
        areaTv = (TextView) findViewById(R.id.tv_discovery_are);
        venueTv = (TextView) findViewById(R.id.tv_discovery_venue);
        jdTv = (TextView) findViewById(R.id.tv_discovery_jd);

        mListView = findViewById(R.id.lv_fragment_recommend);
        // BOTH turns on pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
        typeTv.setOnClickListener(this);
        areaTv.setOnClickListener(this);
        venueTv.setOnClickListener(this);
        jdTv.setOnClickListener(this);
        sieve_ll = (LinearLayout) findViewById(R.id.Sieve);
        // The filter bar stays hidden until a list response leaves at least one row in mListData.
        sieve_ll.setVisibility(View.GONE);
        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        shopping_areas = (TextView) findViewById(R.id.shopping_areas);
        shopping_areas.setText(getString(R.string.areas));
        shopping_areas.setVisibility(View.GONE);
        preface = (TextView) findViewById(R.id.preface);
        preface.setVisibility(View.GONE);
        sieve = (TextView) findViewById(R.id.sieve);
        sieve.setVisibility(View.GONE);
        shopping_areas.setOnClickListener(this);
        chooseLayout = findViewById(R.id.choose_layout);
        storyLayout = findViewById(R.id.story_layout);
        // The adapter shares mListData with getRequestData, so changes made there show after
        // notifyDataSetChanged.
        discoveryAdapter = new DiscoveryAdapter(this, mListData, R.layout.discovery_adapter_item);
        mListView.setAdapter(discoveryAdapter);
        //下啦刷新监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes getRequestData clear mListData before adding the new
                // rows.
                pageSize = 1;
                // Builds the last-updated label from the current time with date, time and short
                // month and weekday names.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // tag is set only after the type request succeeds, so a pull before then asks
                // with no theme, the empty id of initJd's all-themes entry.
                getRequestData(pageSize, params, activityTagId,tag == null ? "" : tag.getTagId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Logs at error level on every pull-up.
                Log.e("TAG", "onPullUpToRefresh");

                // Moves to the next page before the request; if the request fails or comes back
                // empty, rollbackPage moves it back.
                pageSize++;
                getRequestData(pageSize, params, activityTagId,tag == null ? "" : tag.getTagId());
            }

        });
    }

    /**
     * The parameters hide the fields of the same names, so the request uses the values passed in,
     * not the fields.
     */
    private void initData(final int pageSize, final String activityTagId) {
        mLoadingHandler.startLoading();
        // Reads tag without a null check, so this only works once initJd has assigned tag.
        getRequestData(pageSize, params, activityTagId,tag.getTagId());
    }


    /**
     * Area choices come from the cached JSON when it exists; otherwise they are fetched, and when
     * the fetch finishes initAreaList builds the lists later than the rest of startup.
     */
    private void initDataArea() {
        String allArea = AppPreferences.getAllArea();
        //更新地址
        String url = "https://www.culture-portal.example/appActivity/getAllArea.do";
        // Once a response has been cached it is reused on every later visit and is not fetched
        // again.
        if (allArea != null) {
            initAreaList(allArea);
        } else {
            MyHttpRequest.onStartHttpGET(url, new HashMap(), new HttpRequestCallback() {
                @Override
                public void onPostExecute(int state, String jsonData) {
                    try {
                        if (1 == state) {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String status = jsonObject.optString("status");
                            // Only a "200" status is used; any other status, a failed request or
                            // bad JSON leaves the area lists unbuilt.
                            if (status.equals("200")) {
                                //地区
                                if (jsonData.length() > 100) {
                                    // Cached only when the response is longer than 100 characters,
                                    // so a short reply is still parsed but not stored and the next
                                    // visit fetches again.
                                    AppPreferences.saveAllArea(jsonData);
                                }
                                initAreaList(jsonData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds list_area from the response's data array and list_area_z from the dictList of its
     * first group; a parse failure is swallowed by the outer catch.
     */
    private void initAreaList(String json) {
        try {
            // Made as a new list on each call, so a second call does not add to the entries of the
            // first.
            list_area = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray areaArray = jsonObject.optJSONArray("data");
            // A blank placeholder at index 0 shifts each server group up by one, so the server's
            // first group sits at index 1.
            list_area.add(new Wff_VenuePopuwindow("", "", "", new JSONArray()));
            // If data is missing, optJSONArray returns null and length() throws, which the outer
            // catch swallows, leaving list_area_z as it was.
            for (int i = 0; i < areaArray.length(); i++) {
                JSONObject json_ = areaArray.getJSONObject(i);
                String dictId = json_.optString("dictId");
                String dictName = json_.optString("dictName");
                String dictCode = json_.optString("dictCode");
                JSONArray dictList = json_.optJSONArray("dictList");
                list_area.add(new Wff_VenuePopuwindow(dictId, dictName, dictCode, dictList));
            }
            //区域
            wvpw = (Wff_VenuePopuwindow) list_area.get(1);
            // Keeps that group's dictName in venueDicName.
            venueDicName = wvpw.getDictName();
            list_area_z = new ArrayList<>();
            // The "all" entry with an empty id goes first, so picking it sends an empty area
            // filter.
            list_area_z.add(new Wff_VenuePopuwindow("", "全部", true));
            // A bad entry is logged and skipped by the inner catch, and the loop goes on to the
            // next one.
            for (int i = 0; i < wvpw.getDictList().length(); i++) {
                try {
                    JSONObject json_ = wvpw.getDictList().getJSONObject(i);
                    String id = json_.optString("id");
                    String name = json_.optString("name");
                    Wff_VenuePopuwindow wvpw1 = new Wff_VenuePopuwindow(id, name, false);
                    list_area_z.add(wvpw1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Fixed venue choices: an "all" entry with an empty id followed by seven venues with fixed
     * ids, which mVenueFilterCallback sends as activityReportingUnit.
     */
    private void initVenue() {
        venuePopList = new ArrayList<>();
        venuePopList.add(new Wff_VenuePopuwindow("", "全部", true));
        venuePopList.add(new Wff_VenuePopuwindow("213855f624774a5d9f844503b07a5316", "嘉定区图书馆", false));
        venuePopList.add(new Wff_VenuePopuwindow("33ac3be459f34d13ae29a4d6f2959b47", "嘉定区文化馆", false));
        venuePopList.add(new Wff_VenuePopuwindow("9dc82c4285dc41a2be42c65c17cae37b", "嘉定博物馆", false));
        venuePopList.add(new Wff_VenuePopuwindow("a37fedbd48d14b28b0fa42c719198006", "陆俨少艺术院", false));
        venuePopList.add(new Wff_VenuePopuwindow("1017a205c1da443f949d1965ac690e96", "韩天衡美术馆", false));
        venuePopList.add(new Wff_VenuePopuwindow("e2ed5ef939ab49198cc1b5c57f4ce756", "上海保利大剧院", false));
        venuePopList.add(new Wff_VenuePopuwindow("0c66b4a65f9046f195cc7696755d445b", "上海汽车博物馆", false));

    }

    /**
     * The "tag" extra is an index into the "storyBean" list; the last index means all themes, and
     * any other index means a single theme.
     */
    private void initJd() {
        // Defaults to 0 when the Intent has no "tag" extra.
        int tag = getIntent().getIntExtra("tag", 0);
        storyTabBeens = (List<StoryTabBean>) getIntent().getSerializableExtra("storyBean");
        // Returns before tag is set when the index is past the end of the list.
        if (tag > storyTabBeens.size()) {
            return;
        }
        // tag keeps the bean picked here even after the list below is reshaped; in the all-themes
        // case that bean is the one removed from the list.
        this.tag = storyTabBeens.get(tag);
        jdTv.setText(this.tag.getOneTag());

        // Example: with four beans and an index of 3, this branch runs, the type label is shown
        // and the theme label is hidden.
        if (tag == storyTabBeens.size() - 1) {//全部主题
            typeTv.setVisibility(View.VISIBLE);
            jdTv.setVisibility(View.GONE);
            // The last bean is dropped and a synthetic all-themes tab is put at index 0, so the
            // list keeps its length before empty tabs are removed.
            storyTabBeens.remove(storyTabBeens.size() - 1);
            // Its single sub-tab has an empty id, so choosing it sends an empty storyTwoTag.
            StoryTabBean allTab = new StoryTabBean("", "全部主题", true, "3");
            List<StoryTabBean.SubTab> subTabs = new ArrayList<>();
            subTabs.add(new StoryTabBean.SubTab("", "全部主题", true));
            allTab.setDatas(subTabs);
            storyTabBeens.add(0, allTab);
            // Removes beans whose sub-tab list is null, so the theme popup never opens a tab with
            // no sub-tabs.
            for (int i = 0; i < storyTabBeens.size(); i++) {
                if (storyTabBeens.get(i).getDatas() == null) {//data是空，移除
                    // Stepping i back after a removal makes the loop check the bean that moved
                    // into slot i. Example: with [All, X(null), Y], X is removed at i=1, i drops
                    // to 0, and the next pass checks Y at i=1.
                    storyTabBeens.remove(i--);
                }

            }

        } else {
            // In the single-theme branch only the theme label is shown, and the list is cut to the
            // picked bean, so selectTab 0 points at it and the theme popup hides its left column.
            typeTv.setVisibility(View.GONE);
            jdTv.setVisibility(View.VISIBLE);
            StoryTabBean bean = storyTabBeens.get(tag);
            // Removing a list from itself clears it; bean was read beforehand, so it can be put
            // back as the only entry.
            storyTabBeens.removeAll(storyTabBeens);//清空数据，只保留点击的哪一项
            storyTabBeens.add(bean);

        }
    }

    /**
     * A pull-up that failed or brought no rows takes its page back, unless a newer request has
     * moved the page since.
     */
    private void rollbackPage(int pageSize) {
        // Example: a pull-up raises pageSize from 1 to 2 and the request comes back empty, so
        // pageSize goes back to 1. If a pull-down has reset pageSize to 1 in the meantime, 2 no
        // longer matches and nothing changes. Page 1 is never rolled back.
        if (pageSize > 1 && this.pageSize == pageSize) {
            this.pageSize = pageSize - 1;
        }
    }

    /**
     * The pageSize parameter is the page this request asked for; the callback compares it with the
     * field to decide whether to clear the list and whether to roll back.
     */
    private void getRequestData(final int pageSize, Map<String, String> params, String activityTagId,String storyTag) {
        // Sends fixed values for this screen's listing and for the row count, and the current
        // filter fields for the rest.
        params.put("activityTagJDNameTagType", "发现故事");
        params.put("activityType", activityTagId);
        // Example: page 3 sends firstResult "30", rows "10" and page "3".
        params.put("firstResult", String.valueOf(pageSize * 10));
        params.put("rows", "10");
        params.put("page", String.valueOf(pageSize));
        // venueMood is null until an area is chosen, so the first requests send a null
        // activityLocation.
        params.put("activityLocation", venueMood);
        params.put("activityReportingUnit", venueId);

        // storyTag carries the first-level theme id and storyTwoTag the sub-theme id; tagId stays
        // empty until a sub-theme is picked.
        params.put("storyTag",storyTag);//一级
        params.put("storyTwoTag",tagId);//二级
        params.put("activityName ","");//搜索
        MyHttpRequest.onHttpPostParams("https://www.culture-portal.example/frontIndex/frontActivityListRecApp.do", params, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int httpState, String resultStr) {
                Log.d("CultureTrailerFragment", "-----resultStr" + resultStr);
                // Runs for every outcome, so the loading view is always stopped before any empty
                // or error view is shown.
                mLoadingHandler.stopLoading();
                // A state other than 1 means the request failed; the list is left as it was, and
                // the no-content view is shown only when the current page is the first.
                if (httpState != 1) {
                    ToastUtil.showToast("服务器异常");
                    mListView.onRefreshComplete();
                    if (DiscoveryStoryActivity.this.pageSize == 1) {
                        mLoadingHandler.isNotContent();
                    }
                    // Undoes the page move of the pull-up that sent this request.
                    rollbackPage(pageSize);
                    return;
                }
                // JsonUtil returns the entities and sets its static status and JsonMSG fields,
                // which the next lines read, so they must be checked right after this parse.
                List<CultureEntity> data = JsonUtil.getCultureEntityFromString(resultStr);
                // A status of 0 is success; any other status shows JsonMSG as a toast and leaves
                // the list untouched.
                if (JsonUtil.status == 0) {
                    // Page 1 replaces the list, and any later page adds to it.
                    if (pageSize == 1) {
                        mListData.clear();
                    }
                    // Each new entity gets the isExhibition flag before it joins the shared list.
                    for (CultureEntity entity : data) {
                        entity.setExhibition(isExhibition);
                        mListData.add(entity);
                    }
                    // An empty page means there are no more rows, so the page move is undone and
                    // the next pull-up asks for the same page again.
                    if (data.isEmpty()) {
                        rollbackPage(pageSize);
                    }
                    // The decision uses the whole list, not this page, so an empty later page
                    // still leaves the earlier rows showing.
                    if (mListData.size() != 0) {
                        sieve_ll.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                        // Posting to mHandler makes the adapter refresh and the end of the refresh
                        // animation run on the handler's thread.
                        DiscoveryStoryActivity.this.mHandler.obtainMessage(REQUEST_LIASTDATA, mListData).sendToTarget();
                    } else {
                        //搜索内容为空
                        mListView.setVisibility(View.GONE);
                        // The list is hidden and the no-content view is shown when no rows are
                        // left, for example after a filter that matches nothing.
                        mLoadingHandler.isNotContent();
                        mListView.onRefreshComplete();
                    }
                } else {
                    ToastUtil.showToast(JsonUtil.JsonMSG);
                    mListView.onRefreshComplete();
                    rollbackPage(pageSize);
                }
            }
        });
    }

    /**
     * Each filter callback stores the chosen item in its own field and label, reloads with every
     * filter, and closes the popup through pw.
     */
    private DistrictFilterCallback mTypeFilterCallback = new DistrictFilterCallback() {
        @Override
        public void onFilter(BaseAdapter adapter, int position) {
            // The item comes from the adapter of the type popup, which holds mTabs.
            Wff_VenuePopuwindow item = (Wff_VenuePopuwindow) adapter.getItem(position);
            venueMoodName = item.getTagName();
            activityTagId = item.getTagId();
            typeTv.setText(item.getTagName());
            // pageSize was set to 1 when the label was tapped, so the reload replaces the list
            // instead of adding to it.
            getRequestData(pageSize, params, activityTagId, tag.getTagId());
            // pw is the popup shown last, which is the popup this callback came from, since
            // showPopuwindow replaces pw each time it opens one.
            if (pw != null) {
                pw.dismiss();
                storyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabFilter(BaseAdapter adapter, int position, int subPosition) {
        }
    };

    /**
     * Applies an area from list_area_z; its id becomes venueMood, which is sent as
     * activityLocation.
     */
    private DistrictFilterCallback mAreaFilterCallback = new DistrictFilterCallback() {
        @Override
        public void onFilter(BaseAdapter adapter, int position) {
            Wff_VenuePopuwindow item = (Wff_VenuePopuwindow) adapter.getItem(position);
            venueMoodName = item.getTagName();
            areaTv.setText(item.getTagName());
            // The "all" entry has an empty id, which replaces the initial null.
            venueMood = item.getTagId();
            getRequestData(pageSize, params, activityTagId, tag.getTagId());
            if (pw != null) {
                pw.dismiss();
                storyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabFilter(BaseAdapter adapter, int position, int subPosition) {
        }
    };
    /**
     * Applies a venue from the fixed venuePopList; its id becomes venueId, which is sent as
     * activityReportingUnit.
     */
    private DistrictFilterCallback mVenueFilterCallback = new DistrictFilterCallback() {
        @Override
        public void onFilter(BaseAdapter adapter, int position) {
            Wff_VenuePopuwindow item = (Wff_VenuePopuwindow) adapter.getItem(position);
            venueMoodName = item.getTagName();
            venueTv.setText(item.getTagName());
            // The "all" entry has an empty id, which clears the venue filter.
            venueId = item.getTagId();
            getRequestData(pageSize, params, activityTagId, tag.getTagId());
            if (pw != null) {
                pw.dismiss();
                storyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabFilter(BaseAdapter adapter, int position, int subPosition) {
        }
    };
    /**
     * Theme choice comes only through onTabFilter, with the tab index and the sub-tab index;
     * onFilter does nothing.
     */
    private DistrictFilterCallback mStoryFilterCallback = new DistrictFilterCallback() {
        @Override
        public void onFilter(BaseAdapter adapter, int position) {

        }

        @Override
        public void onTabFilter(BaseAdapter adapter, int position, int subPosition) {
            // selectTab remembers the tab, so the next theme popup opens on the same tab's
            // sub-tabs.
            isAll = false;
            selectTab = position;
            // Marks only the chosen sub-tab of the chosen tab and clears every other sub-tab in
            // all tabs. Example: with position 1 and subPosition 2, only tab 1's third sub-tab
            // ends up marked.
            for (int i = 0; i < storyTabBeens.size(); i++) {
                List<StoryTabBean.SubTab> datas = storyTabBeens.get(i).getDatas();
                if (datas != null) {
                    for (int j = 0; j < datas.size(); j++) {
                        if (i == position) {
                            if (j == subPosition) {
                                datas.get(j).setAdd(true);
                            } else {
                                datas.get(j).setAdd(false);
                            }
                        } else {
                            datas.get(j).setAdd(false);
                        }
                    }
                }

            }
            // tag becomes the chosen tab, so later pulls and filter reloads send its id as
            // storyTag.
            tag = storyTabBeens.get(position);
            StoryTabBean.SubTab item = (StoryTabBean.SubTab) adapter.getItem(subPosition);
            // subPosition is looked up in the adapter that called back, which holds the sub-tabs
            // of the chosen tab.
            tagId = item.getTagSubId();
            jdTv.setText(item.getTagName());
            // Reloads with the new first-level id and tagId; pageSize is 1 because tapping the
            // theme label reset it.
            getRequestData(pageSize, params, activityTagId, tag.getTagId());
            if (pw != null) {
                pw.dismiss();
                storyLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * These fields are declared here but are used by getRequestData and the filter callbacks
     * above.
     */
    public String venueArea = "";    //区域
    public String venueDicName = "";
    /**
     * Starts as null and is sent as activityLocation until an area is chosen.
     */
    public String venueMood = null;  //活动区域
    public String venueMoodName = "";
    /**
     * Copied onto every loaded entity; nothing in this class sets it to anything but false.
     */
    private boolean isExhibition = false;
    private boolean addmore_bool = true;
    private boolean isAll = false;
    /**
     * Sent as activityReportingUnit, empty until a venue is chosen.
     */
    private String venueId = "";
    /**
     * Sub-theme id sent as storyTwoTag, set only by mStoryFilterCallback.
     */
    private String tagId = "";
    /**
     * Records which popup showPopuwindow opened last, 0 to 3.
     */
    private int type_num;
    /**
     * Index into storyTabBeens of the tab whose sub-tabs the theme popup shows.
     */
    private int selectTab = 0;

    @Override
    public void onClick(View view) {
        // Both arrow drawables get bounds from their minimum size, because setCompoundDrawables
        // draws a drawable at its own bounds and would show nothing with empty ones.
        Drawable drawable_p = getResources().getDrawable(R.drawable.story_drop_down_p);
        drawable_p.setBounds(0, 0, drawable_p.getMinimumWidth(), drawable_p.getMinimumHeight());
        Drawable drawable_n = getResources().getDrawable(R.drawable.story_drop_down_n);
        drawable_n.setBounds(0, 0, drawable_n.getMinimumWidth(), drawable_n.getMinimumHeight());
        // Each filter label turns green with the pressed arrow, turns the other three grey with
        // the normal arrow, resets the page, and then closes its own open popup or opens it.
        switch (view.getId()) {
            case R.id.tv_discovery_type:

                typeTv.setTextColor(getResources().getColor(R.color.green));
                areaTv.setTextColor(getResources().getColor(R.color.c_57515c));
                venueTv.setTextColor(getResources().getColor(R.color.c_57515c));
                jdTv.setTextColor(getResources().getColor(R.color.c_57515c));

                typeTv.setCompoundDrawables(null, null, drawable_p, null);
                areaTv.setCompoundDrawables(null, null, drawable_n, null);
                venueTv.setCompoundDrawables(null, null, drawable_n, null);
                jdTv.setCompoundDrawables(null, null, drawable_n, null);

                // Reset before the popup opens, so the reload its callback starts asks for page 1
                // and replaces the list.
                pageSize = 1;
                //类型
                if (typePw != null && typePw.isShowing()) {
                    typePw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    typeTv.setTextColor(getResources().getColor(R.color.c_57515c));
                    typeTv.setCompoundDrawables(null, null, drawable_n, null);
                } else {
                    showPopuwindow(0);
                }
                break;
            case R.id.tv_discovery_are:
                typeTv.setTextColor(getResources().getColor(R.color.c_57515c));
                areaTv.setTextColor(getResources().getColor(R.color.green));
                venueTv.setTextColor(getResources().getColor(R.color.c_57515c));
                jdTv.setTextColor(getResources().getColor(R.color.c_57515c));

                typeTv.setCompoundDrawables(null, null, drawable_n, null);
                areaTv.setCompoundDrawables(null, null, drawable_p, null);
                venueTv.setCompoundDrawables(null, null, drawable_n, null);
                jdTv.setCompoundDrawables(null, null, drawable_n, null);
                pageSize = 1;
                //区域
                if (areaPw != null && areaPw.isShowing()) {
                    areaPw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    areaTv.setTextColor(getResources().getColor(R.color.c_57515c));
                    areaTv.setCompoundDrawables(null, null, drawable_n, null);
                } else {
                    showPopuwindow(1);
                }
                break;
            case R.id.tv_discovery_venue:
                typeTv.setTextColor(getResources().getColor(R.color.c_57515c));
                areaTv.setTextColor(getResources().getColor(R.color.c_57515c));
                venueTv.setTextColor(getResources().getColor(R.color.green));
                jdTv.setTextColor(getResources().getColor(R.color.c_57515c));

                typeTv.setCompoundDrawables(null, null, drawable_n, null);
                areaTv.setCompoundDrawables(null, null, drawable_n, null);
                venueTv.setCompoundDrawables(null, null, drawable_p, null);
                jdTv.setCompoundDrawables(null, null, drawable_n, null);
                pageSize = 1;
                //场馆
                if (venuePw != null && venuePw.isShowing()) {
                    venuePw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    venueTv.setTextColor(getResources().getColor(R.color.c_57515c));
                    venueTv.setCompoundDrawables(null, null, drawable_n, null);
                } else {
                    showPopuwindow(2);
                }
                break;
            case R.id.tv_discovery_jd:
                typeTv.setTextColor(getResources().getColor(R.color.c_57515c));
                areaTv.setTextColor(getResources().getColor(R.color.c_57515c));
                venueTv.setTextColor(getResources().getColor(R.color.c_57515c));
                jdTv.setTextColor(getResources().getColor(R.color.green));

                typeTv.setCompoundDrawables(null, null, drawable_n, null);
                areaTv.setCompoundDrawables(null, null, drawable_n, null);
                venueTv.setCompoundDrawables(null, null, drawable_n, null);
                jdTv.setCompoundDrawables(null, null, drawable_p, null);
                pageSize = 1;
                //主题
                if (jdPw != null && jdPw.isShowing()) {
                    jdPw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    jdTv.setTextColor(getResources().getColor(R.color.c_57515c));
                    jdTv.setCompoundDrawables(null, null, drawable_n, null);
                } else {
                    showPopuwindow(3);
                }
                break;
            // The shopping_areas text is hidden in initView, but a tap on it opens the type popup
            // without restyling the labels.
            case R.id.shopping_areas:
                showPopuwindow(0);
                break;
            // The header back arrow is the only other view that sends clicks here.
            case R.id.header_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Index 0 is type, 1 area, 2 venue and 3 theme; any other value only closes every open popup
     * and hides the overlay.
     */
    public void showPopuwindow(int i) {
        type_num = i;
        // Every existing popup is closed first, so only the new one is showing and pw never points
        // at a hidden popup that is still open.
        if (typePw != null) {
            typePw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        if (areaPw != null) {
            areaPw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        if (venuePw != null) {
            venuePw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        if (jdPw != null) {
            jdPw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        switch (i) {
            case 0://类型
                View by = View.inflate(this, R.layout.discovery_popu_layout, null);
                listView_right = (ListView) by.findViewById(R.id.listView_right);
                //点击的第一个 出现的popu对象
                typePw = new PopupWindow(by, SampleApplicationLike.getWindowWidth(), SampleApplicationLike.getWindowHeight() / 2);
                // Shown before the adapter is set; the list still fills, since adapter changes
                // redraw it.
                showFristPopWindow(typePw);
                //选择分类适配器
                StoryPopuWindowAdapter adapter = new StoryPopuWindowAdapter(mTabs, this);
                adapter.setFilterCallback(mTypeFilterCallback);
                listView_right.setAdapter(adapter);
                break;
            case 1://区域
                View dq = View.inflate(this, R.layout.discovery_popu_layout, null);
                listView_right = (ListView) dq.findViewById(R.id.listView_right);

                areaPw = new PopupWindow(dq, SampleApplicationLike.getWindowWidth(), SampleApplicationLike.getWindowHeight() / 2);
                showFristPopWindow(areaPw);
                //区域适配器
                StoryPopuWindowAdapter areaAdapter = new StoryPopuWindowAdapter(list_area_z, this);
                areaAdapter.setFilterCallback(mAreaFilterCallback);
                listView_right.setAdapter(areaAdapter);
                break;
            case 2:
                View venue = View.inflate(this, R.layout.discovery_popu_layout, null);
                listView_right = (ListView) venue.findViewById(R.id.listView_right);

                venuePw = new PopupWindow(venue, SampleApplicationLike.getWindowWidth(), SampleApplicationLike.getWindowHeight() / 2);
                showFristPopWindow(venuePw);

                StoryPopuWindowAdapter venueAdapter = new StoryPopuWindowAdapter(venuePopList, this);
                venueAdapter.setFilterCallback(mVenueFilterCallback);
                listView_right.setAdapter(venueAdapter);
                break;
            case 3:
                View tabView = View.inflate(this, R.layout.discovery_popu_tab, null);
                ListView leftList = (ListView) tabView.findViewById(R.id.listView_left);
                ListView rightList = (ListView) tabView.findViewById(R.id.listView_right);
                int windowHeight = SampleApplicationLike.getWindowHeight();
                int height = chooseLayout.getHeight();
                int height1 = headerLayout.getHeight();

                // Like the other popups, it is as wide as the window and half as tall.
                jdPw = new PopupWindow(tabView, SampleApplicationLike.getWindowWidth(), windowHeight / 2);
                showFristPopWindow(jdPw);
                // The tab adapter on the left is given the right list and selectTab, so it can
                // change which sub-tabs the right side shows.
                StoryTabAdapter tabAdapter = new StoryTabAdapter(this, storyTabBeens, rightList,selectTab);
                tabAdapter.setFilterCallback(mStoryFilterCallback);

                leftList.setAdapter(tabAdapter);
                // With a single tab, as in the single-theme case from initJd, the left column is
                // hidden and only the sub-tabs are shown.
                if (storyTabBeens.size() > 1) {
                    leftList.setVisibility(View.VISIBLE);
                } else {
                    leftList.setVisibility(View.GONE);
                }
                // Assumes selectTab is a valid index; the right column opens on the sub-tabs of
                // the tab chosen last.
                StorySubTabAdapter subTabAdapter = new StorySubTabAdapter(this, storyTabBeens.get(selectTab).getDatas(), selectTab, mStoryFilterCallback);
                rightList.setAdapter(subTabAdapter);
                break;
        }
    }

    /**
     * Every popup opens below the filter bar; storyLayout is the translucent overlay behind it,
     * and each path that closes a popup hides it again.
     */
    private void showFristPopWindow(PopupWindow pw2) {
        // Recorded so the filter callbacks and onItemClick can close whichever popup is showing.
        pw = pw2;
        pw2.showAsDropDown(chooseLayout, 0, 0);
        storyLayout.setVisibility(View.VISIBLE);
        storyLayout.setBackgroundColor(getResources().getColor(R.color.translucent));
    }

    /**
     * Closes any open popup first, then opens the detail screen for the tapped story, passing its
     * activityId.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        //item的点击事件
        Intent in = new Intent();
        // The PullToRefreshListView's inner ListView counts header rows in position, so they are
        // subtracted to get an index into mListData.
        int index = position - mListView.getRefreshableView().getHeaderViewsCount();
        String str_id = mListData.get(index).getActivityId();
        // A storyType of "3" opens Story_Diy_detailActivity and any other value opens
        // DiscoveryStoryDetailActivity; a null storyType would throw here.
        if (!mListData.get(index).getStoryType().equals("3")) {
            in.setClass(this, DiscoveryStoryDetailActivity.class);
        } else {
            in.setClass(this, Story_Diy_detailActivity.class);
        }
        Log.i("ceshi", "actiivity " + str_id);
        in.putExtra("activityId", str_id);
        startActivity(in);
    }
}
