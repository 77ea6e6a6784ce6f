/*
 * Lets the user pick one route point by keyword search and writes the choice into the activity's
 * shared RouteRequest. Each text change starts a tip search through RouteResultHost, and the
 * results come back through onTipsSearched. When the input is empty, the list instead shows the
 * saved history, with a footer that clears it. A tapped tip or the locate button becomes a
 * NaviPoi. That NaviPoi is checked against the other route points, stored in the slot chosen by
 * inputType and inputTypeMid, and the page closes with a bundle telling whether to recalculate.
 * onCreatePage must run first, since it reads the arguments, loads the history and wires the
 * views.
 */
package com.amap.api.col.navi;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.R;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.LatLonPoint;
import com.amap.api.navi.model.search.Tip;
import com.amap.api.navi.view.LoadingView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class SearchInputPage extends NaviPageBase implements TextWatcher, AdapterView.OnItemClickListener, RouteResultHost.ResultCallback {

    private TextView messageView;
    private AutoCompleteTextView searchInput;
    private SearchTipAdapter tipAdapter;
    /**
     * Replaced in onCreatePage by the bundle's "hint", which defaults to a different text when a
     * bundle is present but the key is missing.
     */
    private String hint = "输入起点";
    /**
     * Initial input text; the cursor is placed after its last character.
     */
    private String content = "";
    private ListView resultList;
    private ImageView backButton;
    private View locateButton;
    private InputMethodManager inputMethodManager = null;
    private SearchHistory searchHistory;
    /**
     * Raw list of Tip objects, newest first, shared with searchHistory and handed directly to the
     * adapter when the input is empty, so clearing it also empties what the list shows.
     */
    private LinkedList historyList;
    private TextView clearHistoryView;
    private LoadingView loadingView;
    private ImageView cleanButton;
    /**
     * 0 writes the destination, 1 writes wayPoint1, 2 writes the mid waypoint picked by
     * inputTypeMid; any other value writes nothing.
     */
    private int inputType;
    /**
     * Only read when inputType is 2: 0 selects wayPoint2, 1 selects wayPoint4 and 2 selects
     * wayPoint3.
     */
    private int inputTypeMid;

    /**
     * Created once and reused; its content view is re-inflated on every show.
     */
    private Dialog clearDialog;

    /**
     * Latest search started; callbacks from older searches compare unequal and are dropped.
     */
    private RouteResultHost currentTipSearch;

    public SearchInputPage(AmapRouteActivity naviActivity) {
        super(naviActivity);
    }

    private static void applyTextSelectHandles(TextView textView) {
        // The handle setters exist only from API 29, so older devices keep the default handles.
        if (Build.VERSION.SDK_INT >= 29) {
            textView.setTextSelectHandle(R.drawable.amap_navi_text_select_handle_middle_mtrl_light);
            textView.setTextSelectHandleLeft(R.drawable.amap_navi_text_select_handle_left_mtrl_light);
            textView.setTextSelectHandleRight(R.drawable.amap_navi_text_select_handle_right_mtrl_light);
        }
    }

    // Moves the tip to the front of the history, keeping at most 10 entries.
    private void addToHistory(Tip tip) {
        // Index of an existing entry with the same POI ID, or -1 when there is none.
        int i = -1;
        int i2 = 0;
        while (true) {
            if (i2 >= this.historyList.size()) {
                break;
            } else if (tip.getPoiID().trim().equals(((Tip) this.historyList.get(i2)).getPoiID())) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        // i == 0 means the tip is already first, so nothing changes and nothing is saved. Example:
        // [A,B,C] plus C gives i=2, then remove and addFirst give [C,A,B]. A new tip with 10
        // entries stored drops the last one, so the size stays 10.
        if (i != 0) {
            if (i > 0) {
                this.historyList.remove(i);
            } else if (this.historyList.size() >= 10) {
                this.historyList.removeLast();
            }
            this.historyList.addFirst(tip);
            this.searchHistory.setHistory(this.historyList);
            // Persists the whole list each time it changes.
            PreferenceStore.saveSearchHistory(this.activity, this.searchHistory);
        }
    }

    private void returnPoiResult(NaviPoi naviPoi) {
        boolean z;
        try {
            hideKeyboard();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 3);
            bundle.putInt("input_type", this.inputType);
            bundle.putInt("input_type_mid", this.inputTypeMid);
            // The checks short-circuit in order: null skips validation, and a rejected POI skips
            // fillSearchResult, so the route stays untouched. needRecalculate is true only when
            // the POI is accepted and both destination and wayPoint1 are then set.
            if (naviPoi == null || !validateRoutePoi(naviPoi) || !fillSearchResult(naviPoi)) {
                z = false;
            } else {
                z = true;
            }
            bundle.putBoolean("needRecalculate", z);
            // The page closes even when validation rejected the POI; only needRecalculate tells
            // the caller.
            this.activity.closeScr(bundle);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void setLoading(boolean z) {
        try {
            if (z) {
                // The clean button is hidden while loading and is not restored here;
                // onTipsSearched shows it again when text remains.
                this.cleanButton.setVisibility(8);
                this.loadingView.showLoading();
                this.loadingView.setVisibility(0);
                return;
            }
            this.loadingView.hideLoading();
            this.loadingView.setVisibility(8);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private static boolean isSamePoi(NaviPoi naviPoi, NaviPoi naviPoi2) {
        if (naviPoi == null && naviPoi2 == null) {
            return true;
        }
        if (naviPoi == null || naviPoi2 == null) {
            return false;
        }
        // Names and POI IDs must both match, using null-safe TextUtils.equals, before any
        // coordinate test.
        boolean z = TextUtils.equals(naviPoi.getName(), naviPoi2.getName()) && TextUtils.equals(naviPoi.getPoiId(), naviPoi2.getPoiId());
        // A "我的位置" point matches on name and ID alone, whatever its coordinates. Any other point
        // also needs equal coordinates, or both coordinates null.
        if ("我的位置".equals(naviPoi.getName()) && z) {
            return true;
        }
        if (naviPoi.getCoordinate() != null && naviPoi.getCoordinate().equals(naviPoi2.getCoordinate()) && z) {
            return true;
        }
        if (naviPoi.getCoordinate() == null && naviPoi2.getCoordinate() == null && z) {
            return true;
        }
        return false;
    }

    private boolean fillSearchResult(NaviPoi naviPoi) {
        boolean z;
        // The RouteRequest is the activity's shared object and is modified in place.
        RouteRequest searchResult = this.activity.getSearchResult();
        int i = this.inputType;
        if (i == 0) {
            searchResult.setDestination(naviPoi);
        } else if (i == 1) {
            searchResult.setWayPoint1(naviPoi);
        } else if (i == 2) {
            int i2 = this.inputTypeMid;
            if (i2 == 0) {
                searchResult.setWayPoint2(naviPoi);
            } else if (i2 == 1) {
                searchResult.setWayPoint4(naviPoi);
            } else if (i2 == 2) {
                searchResult.setWayPoint3(naviPoi);
            }
        }
        // Tests both required slots regardless of which slot was just written. Example: writing
        // wayPoint2 while the destination is still null returns false.
        if (searchResult.getDestination() == null || searchResult.getWayPoint1() == null) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    // Shows a toast and returns false when the chosen POI duplicates another route point.
    private boolean validateRoutePoi(NaviPoi naviPoi) {
        // All five slots are read before the write, so the candidate is compared with every other
        // point currently on the route.
        NaviPoi destination = this.activity.getSearchResult().getDestination();
        NaviPoi wayPoint1 = this.activity.getSearchResult().getWayPoint1();
        NaviPoi wayPoint2 = this.activity.getSearchResult().getWayPoint2();
        NaviPoi wayPoint4 = this.activity.getSearchResult().getWayPoint4();
        NaviPoi wayPoint3 = this.activity.getSearchResult().getWayPoint3();
        int i = this.inputType;
        String str4 = "起点与终点不能相同";
        String str = "起点与途经点不能相同";
        if (i == 0) {
            // Matching the point already in its own slot returns early with no toast: true only if
            // that point is named "我的位置", false otherwise.
            if (destination != null && isSamePoi(destination, naviPoi)) {
                return "我的位置".equals(destination.getName());
            }
            // str4 keeps its message only when the candidate equals wayPoint1 and no mid waypoint
            // exists.
            if (wayPoint1 == null || !isSamePoi(wayPoint1, naviPoi) || wayPoint2 != null || wayPoint4 != null || wayPoint3 != null) {
                str4 = "";
            }
            if (wayPoint2 != null && isSamePoi(wayPoint2, naviPoi)) {
                str4 = "起点与途经点不能相同";
            }
            if (wayPoint4 != null && isSamePoi(wayPoint4, naviPoi)) {
                str4 = "起点与途经点不能相同";
            }
            // str ends as the waypoint message if wayPoint3 matches; otherwise it takes whatever
            // str4 holds.
            if (wayPoint3 == null || !isSamePoi(wayPoint3, naviPoi)) {
                str = str4;
            }
        } else {
            String str7 = "终点与途经点不能相同";
            if (i == 1) {
                if (wayPoint1 != null && isSamePoi(wayPoint1, naviPoi)) {
                    // Same early own-slot return as above, applied to wayPoint1.
                    return "我的位置".equals(wayPoint1.getName());
                }
                if (destination == null || !isSamePoi(destination, naviPoi) || wayPoint2 != null || wayPoint4 != null || wayPoint3 != null) {
                    str4 = "";
                }
                if (wayPoint2 != null && isSamePoi(wayPoint2, naviPoi)) {
                    str4 = "终点与途经点不能相同";
                }
                // A wayPoint4 match selects str7's text directly; otherwise str takes str4, and a
                // wayPoint3 match below overrides either.
                if (wayPoint4 != null && isSamePoi(wayPoint4, naviPoi)) {
                    str = "终点与途经点不能相同";
                } else {
                    str = str4;
                }
                if (wayPoint3 != null && isSamePoi(wayPoint3, naviPoi)) {
                    str = str7;
                }
            } else if (i != 2) {
                str = "";
            } else {
                // For a mid waypoint, str keeps its message only when the destination matches.
                if (destination == null || !isSamePoi(destination, naviPoi)) {
                    str = "";
                }
                // str7 keeps its own message only when wayPoint1 matches; otherwise it inherits
                // str. Example: with only the destination matching, str7 ends with the message str
                // held.
                if (wayPoint1 == null || !isSamePoi(wayPoint1, naviPoi)) {
                    str7 = str;
                }
                // str is reused as the waypoint-duplicate message.
                str = "途经点不能相同";
                if (wayPoint2 != null && isSamePoi(wayPoint2, naviPoi)) {
                    // Matching the waypoint's own slot returns early, as for the other types; a
                    // match in any other waypoint slot sets the duplicate message.
                    if (this.inputTypeMid == 0) {
                        return "我的位置".equals(wayPoint2.getName());
                    }
                    str7 = "途经点不能相同";
                }
                if (wayPoint4 != null && isSamePoi(wayPoint4, naviPoi)) {
                    if (this.inputTypeMid == 1) {
                        return "我的位置".equals(wayPoint4.getName());
                    }
                    str7 = "途经点不能相同";
                }
                // A wayPoint3 match (outside its own slot) leaves str as the duplicate message; no
                // match hands back the result collected in str7.
                if (wayPoint3 != null && isSamePoi(wayPoint3, naviPoi)) {
                    if (this.inputTypeMid == 2) {
                        return "我的位置".equals(wayPoint3.getName());
                    }
                } else {
                    str = str7;
                }
            }
        }
        // An empty message means no conflict was found.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        ToastUtil.showMessage(this.activity, str);
        return false;
    }

    private void initViews() {
        // Reads from contentView, which createContentView must already have set.
        this.searchInput = (AutoCompleteTextView) this.contentView.findViewById(R.id.navi_sdk_search_input);
        applyTextSelectHandles(this.searchInput);
        this.resultList = (ListView) this.contentView.findViewById(R.id.navi_sdk_resultList);
        this.messageView = (TextView) this.contentView.findViewById(R.id.navi_sdk_tv_msg);
        this.backButton = (ImageView) this.contentView.findViewById(R.id.navi_sdk_rl_iv_back);
        this.locateButton = this.contentView.findViewById(R.id.navi_sdk_rl_iv_loc);
        this.loadingView = (LoadingView) this.contentView.findViewById(R.id.navi_sdk_loading);
        this.cleanButton = (ImageView) this.contentView.findViewById(R.id.navi_sdk_iv_clean);
        this.tipAdapter = new SearchTipAdapter(this.activity);
        // onClick routes these and the dialog buttons by view id or identity.
        this.backButton.setOnClickListener(this);
        this.locateButton.setOnClickListener(this);
        this.cleanButton.setOnClickListener(this);
        this.messageView.setVisibility(8);
        this.loadingView.setVisibility(8);
        this.clearHistoryView = new TextView(this.activity);
        // Full-width footer 40 dp tall, sized in pixels from dp by NaviUtil2.
        this.clearHistoryView.setLayoutParams(new AbsListView.LayoutParams(-1, NaviUtil2.dipToPx(this.activity, 40)));
        this.clearHistoryView.setGravity(17);
        this.clearHistoryView.setText("清除历史搜索记录");
        this.clearHistoryView.setTextColor(Color.parseColor("#4287FF"));
        this.clearHistoryView.setOnClickListener(this);
        this.resultList.addFooterView(this.clearHistoryView);
        this.resultList.setOnItemClickListener(this);
        this.resultList.setCacheColorHint(0);
        this.resultList.setAdapter(this.tipAdapter);
        // The watcher is attached before setText. Setting content therefore runs onTextChanged,
        // which either starts a search or shows the history.
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setHint(this.hint);
        this.searchInput.setText(this.content);
        this.searchInput.selectAll();
        this.searchInput.setFocusable(true);
        this.searchInput.setFocusableInTouchMode(true);
        // This selection replaces the selectAll above, leaving the cursor after the text.
        this.searchInput.setSelection(this.content.length());
    }

    private void showKeyboard() {
        this.searchInput.requestFocus();
        // Flag 2 is InputMethodManager.SHOW_FORCED; the manager comes from onCreatePage.
        this.inputMethodManager.showSoftInput(this.searchInput, 2);
    }

    private void hideKeyboard() {
        this.inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }

    private void clearHistory() {
        this.historyList.clear();
        // The adapter gets the same emptied list, and the footer is hidden because nothing remains
        // to clear.
        this.tipAdapter.setTips(this.historyList);
        this.tipAdapter.notifyDataSetChanged();
        this.clearHistoryView.setVisibility(8);
        // Saving null is how the stored history is wiped.
        PreferenceStore.saveSearchHistory(this.activity, null);
    }

    private void showClearHistoryDialog() {
        try {
            if (this.clearDialog == null) {
                this.clearDialog = new Dialog(this.activity);
                this.clearDialog.requestWindowFeature(1);
                this.clearDialog.getWindow().setBackgroundDrawableResource(17170445);
            }
            // Re-inflated each time, and both buttons rebound to this page so onClick can dismiss
            // or clear.
            View selfInflate2 = ResourcesUtil.selfInflate2(this.activity, R.layout.amap_navi_lbs_exit_dialog, null);
            TextView textView = (TextView) selfInflate2.findViewById(R.id.navi_sdk_strategy_select_title);
            TextView textView2 = (TextView) selfInflate2.findViewById(R.id.navi_sdk_lbs_dialog_cancle);
            TextView textView3 = (TextView) selfInflate2.findViewById(R.id.navi_sdk_lbs_dialog_ok);
            textView2.setOnClickListener(this);
            textView3.setOnClickListener(this);
            textView.setText("是否要清除历史搜索记录？");
            textView2.setText("取消");
            textView3.setText("确定");
            this.clearDialog.setContentView(selfInflate2);
            // Not cancelable, so the dialog closes only through its two buttons.
            this.clearDialog.setCancelable(false);
            this.clearDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTipsSearched(List list, int i) {
        try {
            setLoading(false);
            // If the input was emptied while the search ran, the result is dropped and the history
            // view stays.
            if (!TextUtils.isEmpty(this.searchInput.getText().toString())) {
                this.cleanButton.setVisibility(0);
                // 1000 is the success code; any other code shows the error message and leaves the
                // list as it was.
                if (i == 1000) {
                    ArrayList arrayList = new ArrayList();
                    for (Tip tip : (List<Tip>) list) {
                        // Tips without a point are dropped because onItemClick needs coordinates
                        // to build a NaviPoi.
                        if (tip.getPoint() != null) {
                            arrayList.add(tip);
                        }
                    }
                    if (arrayList.isEmpty()) {
                        this.messageView.setText("抱歉，没有搜索到结果，请换个关键词试试");
                        this.messageView.setVisibility(0);
                        this.resultList.setVisibility(8);
                        return;
                    }
                    this.tipAdapter.setTips(arrayList);
                    this.tipAdapter.notifyDataSetChanged();
                    this.resultList.setVisibility(0);
                    this.clearHistoryView.setVisibility(8);
                    return;
                }
                this.messageView.setText("出错了，请稍后重试");
                this.messageView.setVisibility(0);
                return;
            }
            return;
        } catch (Throwable th) {
            // Any failure while applying results falls back to the same error message.
            this.messageView.setText("出错了，请稍后重试");
            this.messageView.setVisibility(0);
            th.printStackTrace();
            return;
        }
    }

    @Override
    public final void onCreatePage(Bundle bundle) {
        super.onCreatePage(bundle);
        // 1 is SCREEN_ORIENTATION_PORTRAIT.
        this.activity.setRequestedOrientation(1);
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // Without a bundle, the field defaults remain: inputType 0, empty content and the original
        // hint.
        if (bundle != null) {
            this.hint = bundle.getString("hint", "请输入位置");
            this.content = bundle.getString("content", "");
            this.inputType = bundle.getInt("input_type", 0);
            this.inputTypeMid = bundle.getInt("input_type_mid", 0);
        }
        // Missing stored history or a missing list both fall back to empty, so historyList is
        // never null afterwards.
        this.searchHistory = PreferenceStore.loadSearchHistory(this.activity);
        if (this.searchHistory == null) {
            this.searchHistory = new SearchHistory();
        }
        this.historyList = this.searchHistory.getHistory();
        if (this.historyList == null) {
            this.historyList = new LinkedList();
        }
        // Runs after the history is loaded, because setText inside initViews may show the history
        // immediately.
        initViews();
        if (this.contentView != null) {
            // The keyboard is shown after a delay of 500 ms.
            this.contentView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SearchInputPage.this.showKeyboard();
                }
            }, 500);
        }
    }

    @Override
    public final void onResumePage() {
        // The handler is bound to the calling thread's looper; the keyboard opens after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                SearchInputPage.this.showKeyboard();
            }
        }, 200);
    }

    @Override
    public final void onPausePage() {
        hideKeyboard();
    }

    @Override
    public final boolean isNaviActive() {
        // Closing with a null POI leaves the route unchanged and reports needRecalculate false;
        // the back button uses this path too.
        returnPoiResult(null);
        return false;
    }

    @Override
    public final View createContentView() {
        // Sets contentView, which initViews and onCreatePage read.
        this.contentView = ResourcesUtil.selfInflate2(this.activity, R.layout.amap_navi_lbs_activity_search, null);
        return this.contentView;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (view.getId() == R.id.navi_sdk_rl_iv_loc) {
                // Uses the activity's origin as the chosen point; when it is null, only a toast is
                // shown and the page stays open.
                NaviPoi origin = this.activity.getSearchResult().getOrigin();
                if (origin == null) {
                    ToastUtil.showMessage(this.activity, "您没有开启GPS，无法定位到当前位置");
                    return;
                } else {
                    returnPoiResult(origin);
                    return;
                }
            } else if (view.getId() == R.id.navi_sdk_iv_clean) {
                // The empty text triggers onTextChanged, which shows the history again.
                this.searchInput.setText("");
            } else if (view == this.clearHistoryView) {
                showClearHistoryDialog();
            } else if (view.getId() == R.id.navi_sdk_rl_iv_back) {
                isNaviActive();
            } else if (view.getId() == R.id.navi_sdk_lbs_dialog_cancle) {
                this.clearDialog.dismiss();
                return;
            } else if (view.getId() != R.id.navi_sdk_lbs_dialog_ok) {
                return;
            } else {
                // Clears only after the user confirms in the dialog.
                clearHistory();
                this.clearDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            Tip tip = (Tip) adapterView.getItemAtPosition(i);
            if (tip != null) {
                // The tip's point supplies the coordinates; a missing point throws and is caught
                // below.
                returnPoiResult(new NaviPoi(tip.getName(), new LatLng(tip.getPoint().getLatitude(), tip.getPoint()
                        .getLongitude()), tip.getPoiID()));
                // Runs after the page has closed, and whether or not validation accepted the POI.
                addToHistory(tip);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
            String trim = charSequence.toString().trim();
            // Without a network no search starts, but the empty-text handling below still runs.
            if (!NaviUtil2.isNetworkAvailable(this.activity)) {
                this.messageView.setText("当前网络不可用，无法进行搜索");
                this.messageView.setVisibility(0);
                setLoading(false);
            } else {
                if (this.messageView.getVisibility() == 0) {
                    this.messageView.setVisibility(8);
                }
                // The adapter keyword is updated even when the text is empty.
                this.tipAdapter.setKeyword(trim);
                if (!TextUtils.isEmpty(trim)) {
                    setLoading(true);
                    SearchQuery searchQuery = new SearchQuery(trim);
                    // The city comes from LocationTracker's static cityCode; the current location,
                    // when cached, is added as a bias point.
                    searchQuery.setCity(LocationTracker.cityCode);
                    NaviLatLng currentLocation = NaviLocationCache.getCurrentLocation(this.activity.getApplicationContext());
                    if (currentLocation != null) {
                        searchQuery.setLocation(new LatLonPoint(currentLocation.getLatitude(), currentLocation
                                .getLongitude()));
                    }
                    final RouteResultHost routeResultHost = new RouteResultHost(this.activity.getApplicationContext(),
                            searchQuery);
                    // Stored before execute so the callback's identity check sees this as the
                    // newest search.
                    this.currentTipSearch = routeResultHost;
                    routeResultHost.setCallback(new RouteResultHost.ResultCallback() {
                        @Override
                        public void onTipsSearched(List list, int i) {
                            // Only the newest search may update the list.
                            if (routeResultHost == SearchInputPage.this.currentTipSearch) {
                                SearchInputPage.this.onTipsSearched(list, i);
                            }
                        }
                    });
                    routeResultHost.execute();
                }
            }
            // Empty input hides the clean button and shows the history with its footer; with no
            // history, only the footer is hidden.
            if (TextUtils.isEmpty(trim)) {
                this.cleanButton.setVisibility(8);
                if (!this.historyList.isEmpty()) {
                    this.tipAdapter.setTips(this.historyList);
                    this.tipAdapter.notifyDataSetChanged();
                    this.resultList.setVisibility(0);
                    this.clearHistoryView.setVisibility(0);
                } else {
                    this.clearHistoryView.setVisibility(8);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
