/*
 * Shows a paged list of story activities loaded from the portal, narrowed by four drop-down
 * filters: type, district, venue and theme. Startup runs in two stages. requestType fetches the
 * type dictionary under action id 1024, and onResult wraps the parsed types. onHttpResponse then
 * builds the filter sources (types, districts, fixed venues, and themes from the launching intent)
 * before it loads page 1. Every list load goes through getRequestData, which rewrites the shared
 * params map from the filter fields and the page counter pageSize, then replaces or extends
 * mListData and hands the adapter refresh to mHandler. Each filter label opens its own
 * PopupWindow, whose selection callback stores an id in a field and reloads the list; the popup
 * shown last is tracked in pw.
 */
package com.qualeria.culturalShanghai.activity;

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
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.IGsonUtil;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.adapter.DiscoveryAdapter;
import com.qualeria.culturalShanghai.adapter.HomePopuWindowAdapter;
import com.qualeria.culturalShanghai.adapter.StoryPopuWindowAdapter;
import com.qualeria.culturalShanghai.adapter.StorySubTabAdapter;
import com.qualeria.culturalShanghai.adapter.StoryTabAdapter;
import com.qualeria.culturalShanghai.async.response.IResponse;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.callback.DistrictFilterCallback;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.https.IHttpResult;
import com.qualeria.culturalShanghai.manager.SharedPreManager;
import com.qualeria.culturalShanghai.object.CultureEntity;
import com.qualeria.culturalShanghai.object.IClubType;
import com.qualeria.culturalShanghai.object.StoryTabBean;
import com.qualeria.culturalShanghai.object.Wff_VenuePopuwindow;
import com.qualeria.culturalShanghai.object.httpresponse.ISysDictResponseInfo;
import com.qualeria.culturalShanghai.view.IHorizontalTabNavigatorView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header back button and filter labels, and as the item
 * listener for the list rows.
 */
public class DiscoveryStoryActivity extends IBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Backing list shared with discoveryAdapter and created in initView. getRequestData clears it
     * for page 1 and appends for later pages, so the adapter shows the changes once notified.
     */
    private List<CultureEntity> mListData = null;
    /**
     * Despite the name, holds the page number of the last requested page, starting at 1. Pull-up
     * raises it before requesting, and a failed or empty load-more lowers it again. Pull-down and
     * every filter label click reset it to 1.
     */
    private int pageSize = 1;
    private DiscoveryAdapter discoveryAdapter;
    /**
     * Type filter entries built from the 1024 response, with an all entry whose id is empty placed
     * at index 0.
     */
    private ArrayList<Wff_VenuePopuwindow> mTabs = new ArrayList<Wff_VenuePopuwindow>();
    private PullToRefreshListView mListView;
    /**
     * Message what code that getRequestData posts to mHandler when rows are ready.
     */
    private static final int REQUEST_LIASTDATA = 1;
    private List<IHorizontalTabNavigatorView.Tab> mTab = new ArrayList<IHorizontalTabNavigatorView.Tab>();
    private LoadingHandler mLoadingHandler;
    private IHorizontalTabNavigatorView mNavigateBar;
    /**
     * Set once the type response has been handled. It decides whether the loading view's retry
     * reloads the list or restarts the type request.
     */
    private boolean isLoadTypeSuccess = false;
    /**
     * Copied onto each loaded entity; no shown code sets it to true.
     */
    private boolean isExhibition = false;

    private HomePopuWindowAdapter hpwa;
    /**
     * Each filter label has its own popup, which is rebuilt every time it opens. pw points to
     * whichever popup was shown last, and selections and row clicks dismiss through it.
     */
    public PopupWindow typePw;
    public PopupWindow areaPw;
    public PopupWindow venuePw;
    public PopupWindow jdPw;
    public PopupWindow pw;

    private boolean addmore_bool = true;

    /**
     * District entries from initAreaList, with a blank placeholder at index 0.
     */
    public ArrayList<Wff_VenuePopuwindow> list_area;
    /**
     * Entries of the area popup: an all entry followed by the sub-entries of the first real
     * district.
     */
    public ArrayList<Wff_VenuePopuwindow> list_area_z;


    public String venueArea ="" ;
    public String venueDicName = "";

    /**
     * District filter id sent as activityLocation; it stays null until a district is picked in the
     * area popup.
     */
    public String venueMood = null;

    /**
     * Display name of the last pick in the type, area or venue popup; each callback overwrites it.
     */
    public String venueMoodName = "";

    /**
     * First real district (index 1 of list_area), whose sub-entries fill list_area_z.
     */
    private Wff_VenuePopuwindow wvpw;
    private ArrayList<Wff_VenuePopuwindow> venuePopList;
    private boolean isAll = false;
    /**
     * Request map reused by every getRequestData call. Each call overwrites the same keys, so
     * values from earlier filters are replaced rather than accumulated.
     */
    private Map<String, String> params;
    /**
     * Venue filter id sent as activityReportingUnit; it stays empty until a venue is picked.
     */
    private String venueId = "";
    /**
     * Sub-theme id sent as storyTwoTag, set by the theme popup.
     */
    private String tagId = "";
    /**
     * Type filter id sent as activityType, set by the type popup and reused by the loading retry.
     */
    private String activityTagId = "";
    /**
     * Index into storyTabBeens of the theme whose sub-tabs the theme popup shows in its right
     * list.
     */
    private int selectTab = 0;
    private ListView listView_right;
    private LinearLayout storyLayout ;
    /**
     * Theme tabs received from the launching intent and reshaped in initJd.
     */
    private List<StoryTabBean> storyTabBeens;
    /**
     * Current top-level theme, whose tag id is sent as storyTag. It is assigned in initJd and by
     * the theme popup.
     */
    private StoryTabBean tag;

    private TextView typeTv,areaTv,venueTv,jdTv,allSubTv;

    private RelativeLayout headerLayout,chooseLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needs mLoadingHandler, which initView creates. The type request then drives the rest of
        // the startup.
        requestData();

    }

    @Override
    protected void onHttpResponse(int callbackActionID, String responseContent, IHttpContent iHttpContent) {
        super.onHttpResponse(callbackActionID, responseContent, iHttpContent);

        // A response without a content object is ignored and leaves the loading view as it is.
        if (iHttpContent == null)
            return;
        switch (callbackActionID) {
            case 1024:
                // onResult put the parsed IClubType array in place before the base class handled
                // the response.
                IClubType[] clubTypes = (IClubType[]) iHttpContent.getData();

                mTabs.clear();
                if (clubTypes != null) {
                    for (IClubType IClubType : clubTypes) {

                        Wff_VenuePopuwindow tab = new Wff_VenuePopuwindow(IClubType.getId(), IClubType.getName(), false);
                        mTabs.add(tab);
                    }
                }

                isLoadTypeSuccess = true;
                // The all entry carries an empty id and is marked selected; inserting it at index
                // 0 keeps it first in the type popup.
                Wff_VenuePopuwindow tab = new Wff_VenuePopuwindow("", "全部", true);
                mTabs.add(0, tab);
                // Refreshes the navigate bar from mTab and selects its first tab.
                mNavigateBar.notifyDataSetChanged(mTab);
                mNavigateBar.performClick(0);


                // District, venue and theme sources are built only after the types arrive.
                // initDataArea may finish later than the others, because it can go to the network.
                initDataArea();
                initVenue();
                initJd();
                // initJd must run before initData, because initData reads tag.getTagId() and tag
                // is assigned only in initJd. The same dependency applies to the filter callbacks;
                // a pull before then asks with no theme.
                initData(pageSize, "");

                break;
            default:
                break;
        }

    }

    @Override
    protected void onHttpError(int callbackActionID, int errorCode, String errorMessage) {
        super.onHttpError(callbackActionID, errorCode, errorMessage);
        switch (callbackActionID) {
            // Only the type request shows the no-network state. Its failure blocks the page but for
            // a pull, because the list request is otherwise started only after types arrive.
            case 1024:
                mLoadingHandler.isNotNetConnection();
                break;
            default:
                break;
        }
    }


    /**
     * Converts a successful type reply (code 200) from its JSON string into an IClubType array,
     * wraps it in ISysDictResponseInfo and sets it as the result's response. Other ids and codes
     * pass through unchanged.
     */
    @Override
    public void onResult(IResponse response) {
        if (response.getId() == 1024) {
            IHttpResult result = (IHttpResult) response.getData();
            if (result.getCode() == 200) {
                IClubType[] clubTypes = IGsonUtil.getStr2Json(result.getResult(), IClubType[].class);
                if (clubTypes != null) {
                    ISysDictResponseInfo info = new ISysDictResponseInfo();
                    info.setData(clubTypes);
                    result.setResponse(info);
                }
            }
        }
        // Base handling runs after the replacement, so it receives the wrapped types.
        super.onResult(response);
    }

    /**
     * 初始化Tab
     */
    private void initNavigateBar() {
        mNavigateBar = (IHorizontalTabNavigatorView) findViewById(R.id.navigate_bar);
        mNavigateBar.setOnTabReselectedListener(new IHorizontalTabNavigatorView.OnTabReselectedListener() {

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    /**
     * Shows the loading view and starts the type request. It is also the retry used while that
     * request has not yet succeeded.
     */
    private void requestData() {
        mLoadingHandler.startLoading();
        requestType();
    }

    /**
     * Asks for the dictionary entries under code FXGS. The reply comes back to onResult and
     * onHttpResponse under action id 1024.
     */
    private void requestType() {
        Map<String, String> map = new HashMap<>();
        map.put("dictCode", "FXGS");
        IHttpUtils.sendGetMsg(1024, HttpUrlList.URL_COMMUNITY_CLUB_TYPE, map, ISysDictResponseInfo.class);
    }

    @Override
    public void refreshView() {

    }

    /**
     * Builds the layout, the loading view and its retry, the header, the filter labels and the
     * pull-to-refresh list. It must run before requestData, which uses mLoadingHandler.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_discovery_story);
        initNavigateBar();

        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loadingLayout);
        mLoadingHandler.setOnRefreshListenter(new LoadingHandler.RefreshListenter() {

            // Retry after an error. Once types are loaded it reloads the current page with the
            // type filter; otherwise it restarts from the type request.
            @Override
            public void onLoadingRefresh() {
                if (isLoadTypeSuccess)
                    initData(pageSize, activityTagId);
                else
                    requestData();
            }
        });

        params = new HashMap<>();

        // Created before the adapter, so the adapter and getRequestData share this one list.
        mListData = new ArrayList<CultureEntity>();

        headerLayout = (RelativeLayout) findViewById(R.id.title);

        ITextView m_PopTitle = (ITextView) findViewById(R.id.header_title);
        m_PopTitle.setText(R.string.home_fragment_square_menu_story_title);
        IImageView m_ivInTitleBack = (IImageView) findViewById(R.id.header_left);
        m_ivInTitleBack.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        m_ivInTitleBack.setOnClickListener(this);

        IImageView m_ivInTitleSearch = (IImageView) findViewById(R.id.header_mid_right);
        m_ivInTitleSearch.setBackgroundResource(R.drawable.
                selector_navigation_bar_search);
        // Both right-side header icons are hidden on this screen.
        m_ivInTitleSearch.setVisibility(View.GONE);

        IImageView m_tvInTitleRight = (IImageView) findViewById(R.id.header_right);
        m_tvInTitleRight.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        m_tvInTitleRight.setVisibility(View.GONE);

        typeTv = (TextView) findViewById(R.id.tv_discovery_type);
        areaTv = (TextView) findViewById(R.id.tv_discovery_are);
        venueTv = (TextView) findViewById(R.id.tv_discovery_venue);
        jdTv = (TextView) findViewById(R.id.tv_discovery_jd);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_fragment_recommend);
        // BOTH lets a pull-down reload page 1 and a pull-up load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
        typeTv.setOnClickListener(this);
        areaTv.setOnClickListener(this);
        venueTv.setOnClickListener(this);
        jdTv.setOnClickListener(this);

        // The sieve row and its parts start hidden; getRequestData shows sieve_ll once the list
        // has rows.
        sieve_ll = (LinearLayout) findViewById(R.id.Sieve);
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

        // Tapping the areas label opens the type popup, the same popup as case 0 in onClick.
        shopping_areas.setOnClickListener(this);

        chooseLayout = (RelativeLayout) findViewById(R.id.choose_layout);
        storyLayout = (LinearLayout) findViewById(R.id.story_layout);

        discoveryAdapter = new DiscoveryAdapter(this,mListData,R.layout.discovery_adapter_item);
        mListView.setAdapter(discoveryAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageSize = 1;
                // Sets the last-updated text to the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Pull-down always reloads page 1, which clears the list in getRequestData. Before
                // the types arrive tag is unset, and it asks with no theme (the empty id of the
                // all-themes entry).
                getRequestData(pageSize, params, activityTagId, tag == null ? "" : tag.getTagId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("TAG", "onPullUpToRefresh");
                // The page number is raised before the request. If that page fails or comes back
                // empty, getRequestData lowers it again, so the next pull-up retries the same
                // page.
                pageSize++;
                getRequestData(pageSize, params, activityTagId, tag == null ? "" : tag.getTagId());
            }
        });



    }

    /**
     * Shows the loading view and requests a page with the given type id. tag must already have
     * been set by initJd.
     */
    private void initData(int pageIndex, String type) {
        mLoadingHandler.startLoading();
        getRequestData(pageIndex, params, type, tag.getTagId());
    }


    /**
     * Created on the activity's thread, so its messages run on that thread's looper. It redraws
     * the adapter from mListData and ends the pull-to-refresh animation.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REQUEST_LIASTDATA:
                    discoveryAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();

                    break;



            }
        }
    };



    /**
     * Fills the area lists from a cached reply if SharedPreManager has one, and otherwise fetches
     * all areas and parses the reply. Only a transport status of 1 together with a JSON status
     * field of "200" is used. Any exception is printed, and the area lists stay unset.
     */
    private void initDataArea() {
        String result = SharedPreManager.getAllArea();
        if (result != null) {
            initAreaList(result);
            return;
        }
        Map<String, String> mParams = new HashMap<String, String>();
        MyHttpRequest.onStartHttpGET("http://culture-portal.example/appActivity/getAllArea.do", mParams, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int status, String resultStr) {
                try {
                    if (1 == status) {
                        JSONObject json = new JSONObject(resultStr);
                        String status1 = json.optString("status");
                        if (status1.equals("200")) {
                            // Only replies longer than 100 characters are cached, so shorter
                            // replies are parsed now but fetched again next time.
                            if (resultStr.length() > 100) {
                                SharedPreManager.saveAllArea(resultStr);
                            }
                            initAreaList(resultStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the data array into list_area after a blank placeholder at index 0. It then builds
     * list_area_z from the dictList of the first real district, at index 1. With an empty data
     * array, get(1) throws and the outer catch ends quietly, leaving list_area_z as it was; a bad
     * sub-entry is printed and skipped.
     */
    private void initAreaList(String result){
        try {
            list_area = new ArrayList<Wff_VenuePopuwindow>();
            JSONObject jo = new JSONObject(result);
            JSONArray json_arr = jo.optJSONArray("data");
            // The placeholder keeps the real districts starting at index 1.
            list_area.add(new Wff_VenuePopuwindow("", "", "", new JSONArray()));
            for (int i = 0; i < json_arr.length(); i++) {
                JSONObject json_new = json_arr.getJSONObject(i);
                String dictId = json_new.optString("dictId");
                String dictName = json_new.optString("dictName");
                String dictCode = json_new.optString("dictCode");
                JSONArray dictList = json_new.optJSONArray("dictList");
                list_area.add(new Wff_VenuePopuwindow(dictId, dictName, dictCode, dictList));
            }
            wvpw = list_area.get(1);
            venueDicName = wvpw.getDictName();
            list_area_z = new ArrayList<Wff_VenuePopuwindow>();
            list_area_z.add(new Wff_VenuePopuwindow("", "全部", true));
            for (int i = 0; i < wvpw.getDictList().length(); i++) {
                try {
                    JSONObject json1 = wvpw.getDictList().getJSONObject(i);
                    list_area_z.add(new Wff_VenuePopuwindow(json1.optString("id"), json1.optString("name"), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Fixed venue filter list: an all entry with an empty id first, then venues by id. The
     * selected id is sent as activityReportingUnit.
     */
    private void initVenue(){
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
     * Chooses the theme mode from the intent. Extra tag is an index (default 0) into the
     * serializable extra storyBean. The last index means browsing all themes: the type filter
     * shows, the theme label hides, and storyTabBeens becomes an all-themes entry plus every tab
     * that has sub-tabs. Any other index narrows storyTabBeens to that one tab, so selectTab 0
     * addresses it.
     */
    private void initJd(){
        int position = getIntent().getIntExtra("tag",0);
        storyTabBeens = (List<StoryTabBean>)getIntent().getSerializableExtra("storyBean");
        // tag is taken before the list is reshaped, so in the last-index case it stays bound to
        // the entry that is then removed from storyTabBeens.
        tag = storyTabBeens.get(position);
        jdTv.setText(tag.getOneTag());
        // Example: with four tabs, tag 3 takes this branch, and tags 0 to 2 take the else.
        if(position==storyTabBeens.size()-1){
            typeTv.setVisibility(View.VISIBLE);
            jdTv.setVisibility(View.GONE);
            // replace the last tab with an "all topics" tab at the front
            storyTabBeens.remove(storyTabBeens.size()-1);
            StoryTabBean storyTabBean = new StoryTabBean("","全部主题",true,"3");
            List<StoryTabBean.SubTab> subTabs = new ArrayList<>();
            StoryTabBean.SubTab subTab = new StoryTabBean.SubTab("","全部主题",true);
            subTabs.add(subTab);
            storyTabBean.setDatas(subTabs);
            storyTabBeens.add(0,storyTabBean);

            // drop tabs that have no sub tabs
            for(int i=0;i<storyTabBeens.size();i++){
                if(storyTabBeens.get(i).getDatas()==null){
                    storyTabBeens.remove(i);
                    i--;
                }
            }

        }else {
            typeTv.setVisibility(View.GONE);
            jdTv.setVisibility(View.VISIBLE);
            StoryTabBean storyTabBean = storyTabBeens.get(position);
            // Removing all of the list's own elements empties it, so only the chosen tab remains
            // after the add.
            storyTabBeens.removeAll(storyTabBeens);
            storyTabBeens.add(storyTabBean);
        }

    }

    /**
     * Loads one page of ten rows with the current filters and updates the list. activityTagId and
     * tag are the type and theme ids, while venueMood, venueId and tagId are read from fields. The
     * callback compares pageIndex with the field pageSize to undo a pull-up that failed or came
     * back empty.
     */
    private void getRequestData(final int pageIndex, final Map<String, String> params, final String activityTagId, final String tag) {

        params.put("activityTagJDNameTagType", "发现故事");
        params.put("activityType", activityTagId);
        // Example: page 1 sends firstResult 10 and page 3 sends 30, each with its page number and
        // a fixed rows value of 10.
        params.put("firstResult", String.valueOf(pageIndex * 10));
        params.put("rows", "10");
        params.put("page", String.valueOf(pageIndex));
        // venueMood is null until a district is chosen, so until then the map holds a null value
        // for this key.
        params.put("activityLocation", venueMood);
        params.put("activityReportingUnit", venueId);
        params.put("storyTag",tag);
        params.put("storyTwoTag",tagId);
        params.put("activityName ","");
        MyHttpRequest.onHttpPostParams("http://culture-portal.example/frontIndex/frontActivityListRec.do", params, new HttpRequestCallback() {

            @Override
            public void onPostExecute(int status, String resultStr) {
                Log.d("CultureTrailerFragment", "-----resultStr" + resultStr);
                // The loading view is stopped for every outcome before the result is examined.
                mLoadingHandler.stopLoading();
                if (status != 1) {
                    ToastUtil.showToast("服务器异常");
                    mListView.onRefreshComplete();
                    // After a failed first page, the empty-content view is shown.
                    if (pageSize == 1) {
                        mLoadingHandler.isNotContent();
                    }
                    // Example: pull-up raised pageSize to 3 and page 3 failed, so pageSize drops
                    // back to 2 and the next pull-up asks for page 3 again. If pageSize has moved
                    // on since this request, it is left alone.
                    if (pageIndex > 1 && pageSize == pageIndex) {
                        pageSize--;
                    }
                } else {
                    List<CultureEntity> data = JsonUtil.getCultureEntityFromString(resultStr);
                    // The parse result is checked through JsonUtil.status: 0 takes the success
                    // path, and any other value shows JsonUtil.JsonMSG.
                    if (JsonUtil.status == 0) {
                        // Page 1 replaces the list; later pages append to it.
                        if(pageIndex==1){
                            mListData.clear();
                        }
                        for (CultureEntity cultureEntity : data) {
                            cultureEntity.setExhibition(isExhibition);
                            mListData.add(cultureEntity);

                        }
                        // An empty later page means there are no more rows, so the page counter is
                        // rolled back as it is for a failure.
                        if (data.size() == 0 && pageIndex > 1 && pageSize == pageIndex) {
                            pageSize--;
                        }
                        if (mListData.size() != 0) {
                            sieve_ll.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                            // The adapter update and the end of the refresh go through mHandler
                            // instead of running here.
                            mHandler.obtainMessage(REQUEST_LIASTDATA, mListData).sendToTarget();

                        } else {
                            // With no rows at all, the list is hidden and the empty-content view
                            // is shown.
                            mListView.setVisibility(View.GONE);
                            mLoadingHandler.isNotContent();
                            mListView.onRefreshComplete();
                        }
                    } else {
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                        mListView.onRefreshComplete();
                        if (pageIndex > 1 && pageSize == pageIndex) {
                            pageSize--;
                        }
                    }

                }
            }
        });
    }

    /**
     * Each filter label turns itself green with the up arrow and resets the others to grey with
     * the down arrow, then toggles its own popup. A second tap on an open label dismisses its
     * popup and restores grey and the down arrow; otherwise showPopuwindow opens that popup and
     * closes any other.
     */
    @Override
    public void onClick(View v) {
        Drawable drawableUp = getResources().getDrawable(R.drawable.story_drop_down_p);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        Drawable drawableDown = getResources().getDrawable(R.drawable.story_drop_down_n);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());

        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.tv_discovery_type:
                typeTv.setTextColor(getResources().getColor(R.color.green));
                areaTv.setTextColor(getResources().getColor(R.color.c_57515c));
                venueTv.setTextColor(getResources().getColor(R.color.c_57515c));
                jdTv.setTextColor(getResources().getColor(R.color.c_57515c));

                typeTv.setCompoundDrawables(null,null,drawableUp,null);
                areaTv.setCompoundDrawables(null,null,drawableDown,null);
                venueTv.setCompoundDrawables(null,null,drawableDown,null);
                jdTv.setCompoundDrawables(null,null,drawableDown,null);

                // Reset to page 1 so that the selection callback reloads from the first page,
                // which clears the list in getRequestData.
                pageSize = 1;
                if(typePw!=null&&typePw.isShowing()){
                    typePw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    typeTv.setTextColor(getResources().getColor(R.color.c_57515c));

                    typeTv.setCompoundDrawables(null,null,drawableDown,null);
                    break;
                }
                showPopuwindow(0);
                break;
            case R.id.tv_discovery_are:
                typeTv.setTextColor(getResources().getColor(R.color.c_57515c));
                areaTv.setTextColor(getResources().getColor(R.color.green));
                venueTv.setTextColor(getResources().getColor(R.color.c_57515c));
                jdTv.setTextColor(getResources().getColor(R.color.c_57515c));

                typeTv.setCompoundDrawables(null,null,drawableDown,null);
                areaTv.setCompoundDrawables(null,null,drawableUp,null);
                venueTv.setCompoundDrawables(null,null,drawableDown,null);
                jdTv.setCompoundDrawables(null,null,drawableDown,null);

                pageSize = 1;
                if(areaPw!=null&&areaPw.isShowing()){
                    areaPw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    areaTv.setTextColor(getResources().getColor(R.color.c_57515c));

                    areaTv.setCompoundDrawables(null,null,drawableDown,null);
                    break;
                }
                showPopuwindow(1);
                break;
            case R.id.tv_discovery_venue:
                typeTv.setTextColor(getResources().getColor(R.color.c_57515c));
                areaTv.setTextColor(getResources().getColor(R.color.c_57515c));
                venueTv.setTextColor(getResources().getColor(R.color.green));
                jdTv.setTextColor(getResources().getColor(R.color.c_57515c));

                typeTv.setCompoundDrawables(null,null,drawableDown,null);
                areaTv.setCompoundDrawables(null,null,drawableDown,null);
                venueTv.setCompoundDrawables(null,null,drawableUp,null);
                jdTv.setCompoundDrawables(null,null,drawableDown,null);

                pageSize = 1;
                if(venuePw!=null&&venuePw.isShowing()){
                    venuePw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    venueTv.setTextColor(getResources().getColor(R.color.c_57515c));

                    venueTv.setCompoundDrawables(null,null,drawableDown,null);
                    break;
                }
                showPopuwindow(2);
                break;
            case R.id.tv_discovery_jd:
                typeTv.setTextColor(getResources().getColor(R.color.c_57515c));
                areaTv.setTextColor(getResources().getColor(R.color.c_57515c));
                venueTv.setTextColor(getResources().getColor(R.color.c_57515c));
                jdTv.setTextColor(getResources().getColor(R.color.green));

                typeTv.setCompoundDrawables(null,null,drawableDown,null);
                areaTv.setCompoundDrawables(null,null,drawableDown,null);
                venueTv.setCompoundDrawables(null,null,drawableDown,null);
                jdTv.setCompoundDrawables(null,null,drawableUp,null);

                pageSize = 1;
                if(jdPw!=null&&jdPw.isShowing()){
                    jdPw.dismiss();
                    storyLayout.setVisibility(View.GONE);
                    jdTv.setTextColor(getResources().getColor(R.color.c_57515c));

                    jdTv.setCompoundDrawables(null,null,drawableDown,null);
                    break;
                }
                showPopuwindow(3);
                break;
            // The areas label opens the type popup without changing label colours or the page
            // counter.
            case R.id.shopping_areas:
                showPopuwindow(0);
                break;

        }
    }

    /**
     * Index of the popup last opened by showPopuwindow: 0 type, 1 area, 2 venue, 3 theme.
     */
    private int type_num;
    /**
     * Dismisses every popup already created and hides the overlay, then builds a fresh popup for
     * num. Each popup is full width and half the window height, is shown under chooseLayout, and
     * has its list bound to the matching source and filter callback. Numbers outside 0 to 3 only
     * close the open popups.
     */
    public void showPopuwindow(int num) {
        type_num=num;
        if (typePw!=null) {
            typePw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        if (areaPw!=null) {
            areaPw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        if (venuePw!=null){
            venuePw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }
        if (jdPw!=null){
            jdPw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }

        switch (num){
            case 0:
                View mView = View.inflate(this, R.layout.discovery_popu_layout, null);
                listView_right = (ListView) mView.findViewById(R.id.listView_right);
                typePw = new PopupWindow(mView, MyApplication.getWindowWidth(), MyApplication.getWindowHeight() / 2);
                showFristPopWindow(typePw);
                StoryPopuWindowAdapter vpwaa = new StoryPopuWindowAdapter(mTabs, this);
                vpwaa.setFilterCallback(mTypeFilterCallback);
                listView_right.setAdapter(vpwaa);
                break;
            case 1:
                View mView1 = View.inflate(this, R.layout.discovery_popu_layout, null);
                listView_right = (ListView) mView1.findViewById(R.id.listView_right);
                areaPw = new PopupWindow(mView1, MyApplication.getWindowWidth(), MyApplication.getWindowHeight() / 2);
                showFristPopWindow(areaPw);
                // list_area_z is set only after the area reply is parsed; before that, the adapter
                // is given null.
                StoryPopuWindowAdapter areaAdapetr = new StoryPopuWindowAdapter(list_area_z, this);
                areaAdapetr.setFilterCallback(mAreaFilterCallback);
                listView_right.setAdapter(areaAdapetr);
                break;
            case 2:
                View mView2 = View.inflate(this, R.layout.discovery_popu_layout, null);
                listView_right = (ListView) mView2.findViewById(R.id.listView_right);
                venuePw = new PopupWindow(mView2, MyApplication.getWindowWidth(), MyApplication.getWindowHeight() / 2);
                showFristPopWindow(venuePw);
                StoryPopuWindowAdapter venueAdapter = new StoryPopuWindowAdapter(venuePopList, this);
                venueAdapter.setFilterCallback(mVenueFilterCallback);
                listView_right.setAdapter(venueAdapter);
                break;
            case 3:
                // The theme popup has two lists: themes on the left and the sub-tabs of the
                // selected theme on the right.
                View mView3 = View.inflate(this, R.layout.discovery_popu_tab, null);
                ListView listView_left = (ListView) mView3.findViewById(R.id.listView_left);
                ListView listView_right = (ListView) mView3.findViewById(R.id.listView_right);
                int hight = MyApplication.getWindowHeight() - (chooseLayout.getHeight() + headerLayout.getHeight());

                jdPw = new PopupWindow(mView3, MyApplication.getWindowWidth(), MyApplication.getWindowHeight() / 2);

                showFristPopWindow(jdPw);
                StoryTabAdapter tabAdapter = new StoryTabAdapter(this, storyTabBeens,listView_right,selectTab);
                tabAdapter.setFilterCallback(mStoryFilterCallback);
                listView_left.setAdapter(tabAdapter);
                // With a single theme, as after initJd narrows the list to one tab, the left list
                // is hidden and only the sub-tabs show.
                if (storyTabBeens.size()>1){
                    listView_left.setVisibility(View.VISIBLE);
                }else {
                    listView_left.setVisibility(View.GONE);
                }

                // The right list starts on the sub-tabs of selectTab, the theme last chosen in
                // this popup.
                StorySubTabAdapter subTabAdapter = new StorySubTabAdapter(this,storyTabBeens.get(selectTab).getDatas(),selectTab,mStoryFilterCallback);

                listView_right.setAdapter(subTabAdapter);

                break;
        }
    }

    /**
     * Records the popup in pw for later dismissal, anchors it below the filter row and shows the
     * translucent overlay behind it.
     */
    private void showFristPopWindow(PopupWindow pw){
        this.pw = pw;
        pw.showAsDropDown(chooseLayout, 0, 0);
        storyLayout.setVisibility(View.VISIBLE);
        storyLayout.setBackgroundColor(getResources().getColor(R.color.translucent));

    }

    /**
     * Type pick: stores the type id and its label, reloads the list at the current page counter
     * and closes the popup.
     */
    private DistrictFilterCallback mTypeFilterCallback = new DistrictFilterCallback() {
        @Override
        public void onFilter(BaseAdapter adapter, int position) {
            Wff_VenuePopuwindow wvp = (Wff_VenuePopuwindow) adapter.getItem(position);
            venueMoodName = wvp.getTagName();
            activityTagId = wvp.getTagId();
            typeTv.setText(wvp.getTagName());
            // tag is read here; initJd sets it during the type response, and the type list is
            // filled at that same point.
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
     * District pick: its id becomes venueMood, which is sent as activityLocation; the list then
     * reloads and the popup closes.
     */
    private DistrictFilterCallback mAreaFilterCallback = new DistrictFilterCallback() {

        @Override
        public void onFilter(BaseAdapter adapter, int position) {
            Wff_VenuePopuwindow wvp = (Wff_VenuePopuwindow) adapter.getItem(position);
            venueMoodName = wvp.getTagName();
            areaTv.setText(wvp.getTagName());
            venueMood = wvp.getTagId();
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
     * Venue pick: its id becomes venueId, which is sent as activityReportingUnit; the list then
     * reloads and the popup closes.
     */
    private DistrictFilterCallback mVenueFilterCallback = new DistrictFilterCallback() {

        @Override
        public void onFilter(BaseAdapter adapter, int position) {
            Wff_VenuePopuwindow wvp = (Wff_VenuePopuwindow) adapter.getItem(position);
            venueMoodName = wvp.getTagName();
            venueTv.setText(wvp.getTagName());
            venueId = wvp.getTagId();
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
     * A theme pick arrives through onTabFilter with the theme index and sub-tab index; onFilter
     * does nothing.
     */
    private DistrictFilterCallback mStoryFilterCallback = new DistrictFilterCallback() {
        @Override
        public void onFilter(BaseAdapter adapter, int position) {

        }

        @Override
        public void onTabFilter(BaseAdapter adapter, int position, int subPosition) {
            isAll = false;
            selectTab = position;
            // Marks only the chosen sub-tab as added across all themes, so reopening the popup
            // shows a single selection. Example: position 1 with subPosition 2 sets add on sub-tab
            // 2 of theme 1 and clears it everywhere else.
            for(int i=0;i<storyTabBeens.size();i++){
                List<StoryTabBean.SubTab> subTab = storyTabBeens.get(i).getDatas();

                if(subTab!=null) {
                    for (int j = 0; j < subTab.size(); j++) {
                        if (i == position) {
                            if (j == subPosition) {
                                subTab.get(j).setAdd(true);
                            } else {
                                subTab.get(j).setAdd(false);
                            }
                        } else {
                            subTab.get(j).setAdd(false);
                        }

                    }
                }
            }

            // The chosen theme becomes tag and its sub-tab id becomes tagId, and the label shows
            // the sub-tab name.
            tag = storyTabBeens.get(position);

            StoryTabBean.SubTab wvp = (StoryTabBean.SubTab)adapter.getItem(subPosition);
            tagId =  wvp.getTagSubId();
            jdTv.setText(wvp.getTagName());

            getRequestData(pageSize, params, activityTagId, tag.getTagId());
            if (pw != null) {
                pw.dismiss();
                storyLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Closes any open popup, then opens the detail screen for the row's activityId. Rows with
     * story type "3" go to Story_Diy_detailActivity; all others go to
     * DiscoveryStoryDetailActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            storyLayout.setVisibility(View.GONE);
        }

        String activityId;
        Intent intent= new Intent();
        activityId = mListData.get(position).getActivityId();

        if(!mListData.get(position).getStoryType().equals("3")){
            intent.setClass(this, DiscoveryStoryDetailActivity.class);
        }else{
            intent.setClass(this, Story_Diy_detailActivity.class);
        }

        intent.putExtra("activityId", activityId);
        startActivity(intent);
    }

    /**
     * Filter row container, shown by getRequestData once the list has rows.
     */
    public LinearLayout sieve_ll;
    private ImageView imageView1,imageView2;
    private TextView shopping_areas,preface,sieve;

}
