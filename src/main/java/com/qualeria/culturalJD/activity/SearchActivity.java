/*
 * Drives a keyword search screen: the user picks one of five categories, types a term and searches
 * by Enter, the search icon or a tap on a past term, and doSearch records the term and routes to
 * that category's result page. The category comes first from the "type" intent extra and can be
 * changed from a drop-down popup opened by clicking the category label, with searchType carrying
 * the choice into doSearch. Search history lives in historyList, is loaded from AppPreferences in
 * initContent, is shown through historyAdapter, and is written back as JSON after each search. The
 * popup is closed on typing, on choosing a category and in onPause.
 */
package com.qualeria.culturalJD.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.object.EventAddShareHistory;
import com.qualeria.culturalJD.object.SearchHotInfo;
import com.qualeria.culturalJD.object.SearchListViewInfo;
import com.v4.util.CTRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.JsonUtils;
import app.common.ToastUtils;

import app.adapter.SearchListViewAdapter;

import app.storage.AppPreferences;

import app.util2.ToastUtil;

/**
 * View clicks for the category label, the popup entries, delete-all, the search icon and reset all
 * arrive at onClick, because each of those views registers this activity as its listener.
 */
public class SearchActivity extends IBaseActivity {
    private String logTag = "SearchActivity";
    private EditText searchEdit;
    private ImageView searchIcon;
    private TextView searchTypeTv, historyTv;
    private TextView resetTv;
    private PopupWindow popupWindow;
    private ListView historyListView;
    private SearchHistoryAdapter suggestAdapter;
    private SearchListViewAdapter historyAdapter;
    private ArrayList tempList;
    private ArrayList historyList;
    private List hotInfoList;
    private List activityUrls;
    private List venueUrls;
    private TextView activityTv;
    private TextView venueTv;
    private TextView crowdTv;
    private TextView storyTv;
    private TextView communityTv;
    private TextView allDeleteTv;
    /**
     * Category code: 1 activity, 2 venue, 3 crowdfunding, 4 community, 5 story. It picks the route
     * in doSearch and starts at 1, so a missing or unknown "type" extra searches activities.
     */
    private int searchType = 1;
    private boolean textEdited;

    @Override
    protected void initContent() {
        setContentView(R.layout.search_activity_layout);
        compatImmersionPadding(findViewById(com.yalantis.ucrop.R.id.top));
        SampleApplicationLike.getInstance().addActivity(this);
        textEdited = true;
        suggestAdapter = new SearchHistoryAdapter(this);
        tempList = new ArrayList();
        activityUrls = new ArrayList();
        venueUrls = new ArrayList();
        historyList = new ArrayList();
        hotInfoList = new ArrayList();
        searchEdit = (EditText) findViewById(R.id.search_et);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnKeyListener(searchKeyListener);
        historyTv = (TextView) findViewById(R.id.history_tv);
        historyListView = (ListView) findViewById(R.id.history_listview);
        allDeleteTv = (TextView) findViewById(R.id.all_delete);
        searchTypeTv = (TextView) findViewById(R.id.search_tv);
        searchIcon = (ImageView) findViewById(R.id.search_iv);
        String type = getIntent().getStringExtra("type");
        // Each known "type" string sets both the code and the label; any other value leaves
        // searchType at 1 and the label as the layout set it.
        if (type != null) {
            if (type.equals("activity")) {
                searchType = 1;
                searchTypeTv.setText("活动");
            } else if (type.equals("venue")) {
                searchType = 2;
                searchTypeTv.setText("场馆");
            } else if (type.equals("crowd")) {
                searchType = 3;
                searchTypeTv.setText("众筹");
            } else if (type.equals("community")) {
                searchType = 4;
                searchTypeTv.setText("社团");
            } else if (type.equals("story")) {
                searchType = 5;
                searchTypeTv.setText("e家");
            }
        }
        //点击重置
        resetTv = (TextView) findViewById(R.id.search_reset);
        resetTv.setOnClickListener(this);
        searchTypeTv.setOnClickListener(this);
        allDeleteTv.setOnClickListener(this);
        //获取分享历史记录，显示Listview
        ArrayList sharedHistoryList = AppPreferences.getHistory();
        if (sharedHistoryList.size() == 0) {
            setHistoryVisible(false);
        } else {
            historyList.clear();
            // A failed cast stops the loop and is only printed, so historyList keeps the entries
            // built before it and the screen still opens.
            try {
                for (int i = 0; i < sharedHistoryList.size(); i++) {
                    SearchListViewInfo temp = new SearchListViewInfo();
                    temp.setAddress_Str((String) ((HashMap) sharedHistoryList.get(i)).get("tv"));
                    temp.setType((String) ((HashMap) sharedHistoryList.get(i)).get("type"));
                    historyList.add(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // doSearch and the delete-all case change historyList and then call notifyDataSetChanged
        // on this adapter to redraw the list.
        historyAdapter = new SearchListViewAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(historyItemClickListener);
        searchIcon.setOnClickListener(this);
    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * Tapping a past term puts it back in the box and searches it again, which also moves it to
     * the top of the history.
     */
    AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String tv = ((SearchListViewInfo) parent.getItemAtPosition(position)).getAddress_Str();
            searchEdit.setText(tv);
            doSearch(tv);
        }
    };

    /**
     * Rejects empty text and a lone "%" with a toast. Otherwise it moves the term to the front of
     * the history, saves the history and opens the result page for searchType. A list of five or
     * fewer entries never grows past five here.
     */
    private void doSearch(String tv) {
        if (TextUtils.isEmpty(tv)) {
            ToastUtils.showMessage("请输入关键字！");
            return;
        } else if (tv.equals("%")) {
            ToastUtils.showMessage("不能输入非法字符！");
            return;
        }

        SearchListViewInfo info = new SearchListViewInfo();
        info.setAddress_Str(tv);
        info.setType("0");

        // An equal earlier term is removed first so the term is not listed twice; the loop breaks
        // right after the remove, so the iterator is never advanced over the changed list.
        if (historyList.size() != 0) {
            for (SearchListViewInfo h : (ArrayList<SearchListViewInfo>) historyList) {
                if (h.getAddress_Str().equals(tv)) {
                    historyList.remove(h);
                    break;
                }
            }
        } else {
            // An empty list means the history section was hidden, so it is shown before the first
            // entry is added.
            setHistoryVisible(true);
        }
        // Drops the last, oldest entry before inserting at the front. Example: with five terms and
        // a new one, removing the last leaves four and inserting gives five; a repeated term was
        // already removed above, leaving four, so nothing else is dropped.
        if (historyList.size() >= 5) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, info);
        historyAdapter.notifyDataSetChanged();
        //分享记录
        EventAddShareHistory shareHistory = new EventAddShareHistory(historyList);
        saveShareHistory(shareHistory);


        // The route is chosen by searchType, and the term is passed as the route argument.
        if (searchType == 1) {
            CTRouter.INSTANCE.routePage(this, "activity/searchList", tv, null);
        } else if (searchType == 2) {
            CTRouter.INSTANCE.routePage(this, "venue/searchList", tv, null);
        } else if (searchType == 3) {
            CTRouter.INSTANCE.routePage(this, "crowdfunding/searchList", tv, null);
        } else if (searchType == 4) {
            CTRouter.INSTANCE.routePage(this, "community/searchList", tv, null);
        } else if (searchType == 5) {
            CTRouter.INSTANCE.routePage(this, "story/searchList", tv, null);
        }
    }

    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the Enter key-down is handled; key-up and all other keys return false so the
            // EditText processes them normally.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                ToastUtil.logMessage(logTag, "测试" + searchEdit.getText());
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The search runs only when the input method reports itself active. Either way the
                // Enter press is consumed by returning true.
                if (imm.isActive()) {
                    //隐藏输入法
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    //搜索
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        ToastUtils.showMessage("请输入关键字");
                        return true;
                    } else {
                        doSearch(searchEdit.getText().toString());
                    }
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                // The first tap builds and shows the popup with its background. Later taps rebuild
                // and show it when it is hidden, or dismiss it when it is showing, so the label
                // toggles the menu. Each rebuild rebinds the five entry fields to the new menu
                // views.
                if (popupWindow == null) {
                    //加载菜单布局
                    View menuView = View.inflate(this, R.layout.search_pop, null);
                    // 找到id
                    activityTv = (TextView) menuView.findViewById(R.id.activity_tv);
                    venueTv = (TextView) menuView.findViewById(R.id.venue_tv);
                    crowdTv = (TextView) menuView.findViewById(R.id.zc_tv);
                    communityTv = (TextView) menuView.findViewById(R.id.st_tv);
                    storyTv = (TextView) menuView.findViewById(R.id.story_tv);
                    activityTv.setOnClickListener(this);
                    venueTv.setOnClickListener(this);
                    crowdTv.setOnClickListener(this);
                    communityTv.setOnClickListener(this);
                    storyTv.setOnClickListener(this);

                    //创建一个弹出窗口
                    menuView.measure(0, 0);
                    // The popup is one eighth of getWindowWidth() wide; its height is the measured
                    // menu height.
                    popupWindow = new PopupWindow(menuView, SampleApplicationLike.getWindowWidth() / 8, menuView.getMeasuredHeight());
                    // The drop-down opens below the category label, offset 20 px right and 4 px
                    // down.
                    popupWindow.showAsDropDown(searchTypeTv, 20, 4);
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bottom_radius));
                } else {
                    if (!popupWindow.isShowing()) {
                        //加载菜单布局
                        View menuView = View.inflate(this, R.layout.search_pop, null);
                        // 找到id
                        activityTv = (TextView) menuView.findViewById(R.id.activity_tv);
                        venueTv = (TextView) menuView.findViewById(R.id.venue_tv);
                        crowdTv = (TextView) menuView.findViewById(R.id.zc_tv);
                        communityTv = (TextView) menuView.findViewById(R.id.st_tv);
                        storyTv = (TextView) menuView.findViewById(R.id.story_tv);
                        activityTv.setOnClickListener(this);
                        venueTv.setOnClickListener(this);
                        crowdTv.setOnClickListener(this);
                        communityTv.setOnClickListener(this);
                        storyTv.setOnClickListener(this);

                        //创建一个弹出窗口
                        menuView.measure(0, 0);
                        popupWindow = new PopupWindow(menuView, SampleApplicationLike.getWindowWidth() / 8, menuView.getMeasuredHeight());
                        popupWindow.showAsDropDown(searchTypeTv, 20, 4);
                    } else {
                        popupWindow.dismiss();
                    }
                }
                break;
            // 活动文化
            case R.id.activity_tv:
                // popupWindow is non-null here, because these entry views exist only after a label
                // click has built the popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                searchType = 1;
                searchTypeTv.setText("活动");
                // Rebuilds activityUrls from hot entries with advert type "A", splitting each
                // advertUrl at commas; for example "a,b" adds two items.
                activityUrls.clear();
                for (int i = 0; i < hotInfoList.size(); i++) {
                    if (((SearchHotInfo) hotInfoList.get(i)).getAdvertType().equals("A")) {
                        String tempArr[] = ((SearchHotInfo) hotInfoList.get(i)).getAdvertUrl().split(",");
                        for (int j = 0; j < tempArr.length; j++) {
                            activityUrls.add(tempArr[j]);
                        }
                    }
                }
                break;
            // 场馆
            case R.id.venue_tv:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                searchType = 2;
                searchTypeTv.setText("场馆");
                // Rebuilds venueUrls from hot entries with advert type "B", split at commas in the
                // same way.
                venueUrls.clear();
                for (int i = 0; i < hotInfoList.size(); i++) {
                    if (((SearchHotInfo) hotInfoList.get(i)).getAdvertType().equals("B")) {
                        String tempArr[] = ((SearchHotInfo) hotInfoList.get(i)).getAdvertUrl().split(",");
                        for (int j = 0; j < tempArr.length; j++) {
                            venueUrls.add(tempArr[j]);
                        }
                    }
                }
                break;
            // 众筹
            case R.id.zc_tv:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                searchType = 3;
                searchTypeTv.setText("众筹");
                // Clears venueUrls and refills it from type "B" entries, as the venue case does.
                venueUrls.clear();
                for (int i = 0; i < hotInfoList.size(); i++) {
                    if (((SearchHotInfo) hotInfoList.get(i)).getAdvertType().equals("B")) {
                        String tempArr[] = ((SearchHotInfo) hotInfoList.get(i)).getAdvertUrl().split(",");
                        for (int j = 0; j < tempArr.length; j++) {
                            venueUrls.add(tempArr[j]);
                        }
                    }
                }
                break;
            // 社团
            case R.id.st_tv:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                searchType = 4;
                searchTypeTv.setText("社团");
                // Clears venueUrls and refills it from type "B" entries, as the venue case does.
                venueUrls.clear();
                for (int i = 0; i < hotInfoList.size(); i++) {
                    if (((SearchHotInfo) hotInfoList.get(i)).getAdvertType().equals("B")) {
                        String tempArr[] = ((SearchHotInfo) hotInfoList.get(i)).getAdvertUrl().split(",");
                        for (int j = 0; j < tempArr.length; j++) {
                            venueUrls.add(tempArr[j]);
                        }
                    }
                }
                break;
            // e家
            case R.id.story_tv:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                searchType = 5;
                searchTypeTv.setText("e家");
                // This category only clears venueUrls and does not refill it.
                venueUrls.clear();
                break;
            case R.id.all_delete:
                // Empties the in-memory list and the view, clears both the stored history and the
                // stored address in AppPreferences, then hides the history section.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                AppPreferences.clearHistory();
                AppPreferences.clearAddress();
                setHistoryVisible(false);
                break;
            case R.id.search_iv:
                // Takes the current box text; doSearch applies the empty and "%" checks.
                doSearch(searchEdit.getText().toString());
                break;
            case R.id.search_reset:
                // The search_reset view closes the screen rather than clearing the input.
                finish();
                break;
            default:
                break;
        }
    }

    private void dismissPopup() {
        // Covers both the popup never having been built (null) and a popup that is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * List adapter that shows each item as a single-line TextView. getCount reports 0 while items
     * is null.
     */
    private class SearchHistoryAdapter extends BaseAdapter {

        private Context context;

        public SearchHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ArrayList items;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = (TextView) convertView;
            // New rows are made only when no recycled view is given: vertically centred, one line,
            // 100 px high, with 20 px left padding. Recycled rows keep that styling and only get
            // new text, and the item is cast to CharSequence, so items must hold CharSequence
            // values such as strings.
            if (convertView == null) {
                convertView = new TextView(context);
                ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
                ((TextView) convertView).setPadding(20, 0, 0, 0);
                ((TextView) convertView).setLines(1);
                ((TextView) convertView).setHeight(100);
            }
            ((TextView) convertView).setText((CharSequence) items.get(position));
            return convertView;
        }
    }

    /**
     * 监听输入框
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any text change closes an open category popup.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (!textEdited)
                textEdited = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Shows or hides the history header, the list and the delete-all button together, as the
     * history becomes non-empty or empty.
     */
    private void setHistoryVisible(boolean visible) {
        if (visible) {
            allDeleteTv.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.VISIBLE);
            historyTv.setVisibility(View.VISIBLE);
            allDeleteTv.setVisibility(View.VISIBLE);
        } else {
            allDeleteTv.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
            historyTv.setVisibility(View.GONE);
            allDeleteTv.setVisibility(View.GONE);
        }
    }

    private void saveShareHistory(EventAddShareHistory addShareEvent) {
        // A null event stores nothing. Otherwise the JsonUtils output is kept through
        // AppPreferences.saveHistory, and initContent reads it back with getHistory.
        if (addShareEvent == null)
            return;
        String addShareJson = JsonUtils.toJson(addShareEvent);
        AppPreferences.saveHistory(addShareJson);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the popup on pause keeps it from staying attached while the activity leaves the
        // foreground.
        dismissPopup();
    }
}
