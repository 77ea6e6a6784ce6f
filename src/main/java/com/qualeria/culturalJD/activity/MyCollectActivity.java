/*
 * Shows the signed-in user's saved items in four tabs and lets a row be removed by swiping it. A
 * tab click in onClick greys all tabs, sets category (0 activity, 1 venue, 2 crowdfunding, 3
 * community), shows the loader and starts one of three form posts. Each response callback refills
 * activityList or venueList, switches between the empty view and the list, and sends handler
 * message 1 or 2. That message binds a fresh CollectAdapter and a click listener that routes by
 * category. The activity, crowdfunding and community tabs share activityList, and deleteItem uses
 * category to pick the removal call and then removes the row from that same list. Pressing Enter
 * in the search box reloads the activity tab with the typed text as its filter.
 */
package com.qualeria.culturalJD.activity;

import app.adapter.CollectAdapter;
import app.comment.EmptyViewHelper;
import app.common.DimenHelper;
import app.common.JsonUtils2;
import app.common.ToastUtils;
import app.common.CollectionApi;
import app.dialog.LoadingDialog;
import app.net.PostExecuteListener;
import app.net.UrlConstants;
import app.net2.ResponseParser;
import app.ui.menu.MenuBuilder;
import app.ui.menu.MenuBuilderCallback;
import app.ui.menu.MenuItem;
import app.util2.ToastUtil;
import footer.ListFooterHelper;
import app.callback.CollectCallback;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ICollectInfo;
import com.qualeria.culturalJD.object.MyCollectInfo;
import com.qualeria.culturalJD.object.httpresponse.ICollectCrowdResponseInfo;
import com.tortera.Base.ApiResponse;
import com.umeng.analytics.MobclickAgent;
import com.v4.util.CTRouter;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.comment.EmptyViewHelper.OnRetryListener;

public class MyCollectActivity extends IBaseActivity implements OnRetryListener {
    private RelativeLayout loadingLayout;
    private ImageView activityIcon;
    private ImageView venueIcon;
    private ImageView crowdfundingIcon;
    private ImageView communityIcon;
    private TextView activityText;
    private TextView venueText;
    private TextView crowdfundingText;
    private TextView communityText;
    private LinearLayout activityLayout;
    private LinearLayout venueLayout;
    private LinearLayout crowdfundingLayout;
    private LinearLayout communityLayout;
    private SwipeMenuListView listView;
    private EditText searchEdit;
    private ImageView leftIcon;
    private TextView emptyView;
    private TextView tipView;
    private TextView titleView;
    /**
     * Backs the activity, crowdfunding and community tabs. The loaders clear it or replace the
     * reference with a parsed result, so any adapter must be built around whatever object the
     * field holds at bind time.
     */
    private List<MyCollectInfo> activityList;
    /**
     * Backs only the venue tab. loadVenueCollects clears or replaces it, and deleteItem removes
     * from it when category is 1.
     */
    private List<MyCollectInfo> venueList;
    private CollectAdapter activityAdapter;
    private CollectAdapter venueAdapter;
    /**
     * Current tab as set by onClick: 0 activity, 1 venue, 2 crowdfunding, 3 community. Row clicks
     * and deletes read it at the moment of the tap, so it decides both the detail route and which
     * removal call is made.
     */
    public int category = 0;
    private Context context;
    /**
     * Wraps loadingLayout. Every tab switch calls showRetry on it, and each of the three response
     * callbacks calls hide.
     */
    private EmptyViewHelper loader;
    /**
     * A new dialog is created for each delete, and that delete's callback dismisses it whether the
     * call succeeded or failed.
     */
    private LoadingDialog progressDialog;
    /**
     * Sent as pageIndex by loadVenueCollects. Nothing in this class assigns it, so the venue
     * request always carries index 0.
     */
    private int page = 0;

    // 1: bind the activity-type list, 2: bind the venue list, 3: show the empty view
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages 1 and 2 build a new adapter every time because the loaders may have swapped
            // the list field for a new object. Building the adapter here ties it to the list the
            // field holds now.
            switch (msg.what) {
                case 1:
                    activityAdapter = new CollectAdapter(MyCollectActivity.this, activityList);
                    listView.setAdapter(activityAdapter);
                    activityAdapter.notifyDataSetChanged();
                    // The listener reads category when a row is tapped, not when it is bound.
                    // Example: on the community tab (category 3), tapping row 2 routes to
                    // community/detail with activityList.get(2).getActivityId(), which for that
                    // tab holds the relateId copied in loadCollectByType.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (category == 0) {
                                CTRouter.INSTANCE.routePage(context, "activity/detail", activityList.get(position).getActivityId(), null);
                            } else if (category == 3) {
                                CTRouter.INSTANCE.routePage(context, "community/detail", activityList.get(position).getActivityId(), null);
                            } else if (category == 2) {
                                CTRouter.INSTANCE.routePage(context, "crowdfunding/detail", activityList.get(position).getActivityId(), null);
                            } else {
                                CTRouter.INSTANCE.routePage(context, "venue/detail", activityList.get(position).getVenueId(), null);
                            }
                        }
                    });
                    break;
                case 2:
                    venueAdapter = new CollectAdapter(MyCollectActivity.this, venueList);
                    listView.setAdapter(venueAdapter);
                    venueAdapter.notifyDataSetChanged();
                    // Venue rows route to venue/detail using the venueId from venueList. Only the
                    // category 0 branch reads activityList instead.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (category == 0) {
                                CTRouter.INSTANCE.routePage(context, "activity/detail", activityList.get(position).getActivityId(), null);
                            } else {
                                CTRouter.INSTANCE.routePage(context, "venue/detail", venueList.get(position).getVenueId(), null);
                            }
                        }
                    });
                    break;
                case 3:
                    // Only loadCollectByType sends this message, when the parsed response is null
                    // or its code is not 200. It does not set the empty view's text, so whatever
                    // text was last set there stays.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_collect);
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        SampleApplicationLike.getInstance().addActivity(this);
        context = this;
        loadingLayout = (RelativeLayout) findViewById(R.id.my_collect_loading);
        activityLayout = (LinearLayout) findViewById(R.id.activity_ll);
        venueLayout = (LinearLayout) findViewById(R.id.venue_ll);
        crowdfundingLayout = (LinearLayout) findViewById(R.id.zc_ll);
        communityLayout = (LinearLayout) findViewById(R.id.st_ll);
        activityLayout.setOnClickListener(this);
        venueLayout.setOnClickListener(this);
        crowdfundingLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        activityIcon = (ImageView) findViewById(R.id.activity_view);
        venueIcon = (ImageView) findViewById(R.id.venue_view);
        crowdfundingIcon = (ImageView) findViewById(R.id.zc_view);
        communityIcon = (ImageView) findViewById(R.id.st_view);
        emptyView = (TextView) findViewById(R.id.collection_null);
        activityText = (TextView) findViewById(R.id.activity_tv);
        venueText = (TextView) findViewById(R.id.venue_tv);
        crowdfundingText = (TextView) findViewById(R.id.zc_tv);
        communityText = (TextView) findViewById(R.id.st_tv);
        tipView = (TextView) findViewById(R.id.tip);
        searchEdit = (EditText) findViewById(R.id.collect_search);
        searchEdit.setOnKeyListener(searchKeyListener);
        leftIcon = (ImageView) findViewById(R.id.left_iv);
        leftIcon.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.middle_tv);
        titleView.setText("我的收藏");
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        loader = new EmptyViewHelper(loadingLayout);
        loader.setRetryListener(this);
        loader.showRetry();
        // performClick runs onClick right away, so category becomes 0 and the activity request is
        // posted before the two lists below are created. The activity loader null-checks
        // activityList before clearing it.
        activityLayout.performClick();
        activityList = new ArrayList<>();
        venueList = new ArrayList<>();
        setupSwipeMenu();
    }

    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the Enter key's down event is handled and consumed. The up event and every
            // other key return false and pass on to the EditText, so typing a letter still inserts
            // it.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The search runs only while the input method is active. If it is not, Enter is
                // still consumed and nothing else happens.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        ToastUtils.showMessage("请输入关键字");
                    } else {
                        // The text goes out through the activity tab's request, where
                        // loadActivityCollects sends it as both activityName and venueName.
                        reloadSearch();
                    }
                }
                return true;
            }
            return false;
        }
    };

    private void setupSwipeMenu() {
        // The creator adds the same single delete item to every row, so the item index passed to
        // the click listener is always 0.
        MenuBuilderCallback callback = new MenuBuilderCallback() {
            @Override
            public void apply(MenuBuilder menu) {
                MenuItem deleteItem = new MenuItem(context);
                deleteItem.setSelectedIcon(new ColorDrawable(getResources().getColor(R.color.common_red)));
                deleteItem.setTextSize(16);
                deleteItem.setTitle("删除");
                // The 90dp width is converted to pixels for the current screen density.
                deleteItem.setWidth(DimenHelper.dpToPx(context, 90.0F));
                deleteItem.setTextColor(context.getResources().getColor(R.color.white_color));
                menu.addItem(deleteItem);
            }
        };
        listView.setMenuCreator(callback);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, MenuBuilder menu, int index) {
                // Index 0 is the only item the creator adds, so this case covers every menu click.
                switch (index) {
                    case 0:
                        deleteItem(position);
                        break;
                }
                return false;
            }
        });
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    /**
     * Picks the removal call from category and, on the activity tab, from the row's collectType.
     * Every branch dismisses the dialog in its callback. On success it removes the same position
     * from the list it took the id from and refreshes that list's adapter.
     */
    private void deleteItem(int position) {
        progressDialog = new LoadingDialog(context);
        progressDialog.show("请稍等");
        // Community (3) and crowdfunding (2) rows both carry the relateId in activityId, but each
        // tab goes through its own CollectionApi call.
        if (category == 3) {
            CollectionApi.collectRelate(context, activityList.get(position).getActivityId(), new CollectCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    progressDialog.dismiss();
                    if (isSuccess) {
                        activityList.remove(position);
                        activityAdapter.notifyDataSetChanged();
                        ToastUtils.showMessage("删除成功");
                    } else {
                        ToastUtils.showMessage("操作失败");
                    }
                }
            });
        } else if (category == 2) {
            CollectionApi.collectRelateOther(context, activityList.get(position).getActivityId(), new CollectCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    progressDialog.dismiss();
                    if (isSuccess) {
                        activityList.remove(position);
                        activityAdapter.notifyDataSetChanged();
                        ToastUtils.showMessage("删除成功");
                    } else {
                        ToastUtils.showMessage("操作失败");
                    }
                }
            });
        } else if (category == 1) {
            // Venue rows live in venueList. The id sent is the row's venueId.
            CollectionApi.cancelCollectVenue(context, venueList.get(position).getVenueId(), new CollectCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    progressDialog.dismiss();
                    if (isSuccess) {
                        venueList.remove(position);
                        venueAdapter.notifyDataSetChanged();
                        ToastUtils.showMessage("删除成功");
                    } else {
                        ToastUtils.showMessage("操作失败");
                    }
                }
            });
        } else if (activityList.get(position).getCollectType() == 0) {
            CollectionApi.cancelCollectActivity(context, activityList.get(position).getActivityId(), new CollectCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    progressDialog.dismiss();
                    if (isSuccess) {
                        activityList.remove(position);
                        activityAdapter.notifyDataSetChanged();
                        ToastUtils.showMessage("删除成功");
                    } else {
                        ToastUtils.showMessage("操作失败");
                    }
                }
            });
        } else if (activityList.get(position).getCollectType() == 1) {
            // A row tagged collectType 1 is treated as a venue and removed by its venueId.
            CollectionApi.cancelCollectVenue(context, activityList.get(position).getVenueId(), new CollectCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    progressDialog.dismiss();
                    if (isSuccess) {
                        activityList.remove(position);
                        activityAdapter.notifyDataSetChanged();
                        ToastUtils.showMessage("删除成功");
                    } else {
                        ToastUtils.showMessage("操作失败");
                    }
                }
            });
        }
    }


    /**
     * Loads crowdfunding (type "6") or community (type "5") collections into activityList. The
     * request sends fixed rows "20" and page "0", so every call asks for the same first page.
     */
    private void loadCollectByType(final String type) {
        Map<String, String> signParams = new HashMap<>();
        signParams.put("userId", UserInfoStore.getUserId());
        signParams.put("rows", "20");
        signParams.put("page", "0");
        signParams.put("type", type);
        // The full address is the fixed host followed by the path constant from UrlConstants.
        MyHttpRequest.postForm("https://www.culture-portal.example" + UrlConstants.crowdCollectListPath, signParams, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String responseBody) {
                // The list is cleared before parsing, so a failed or empty response never leaves
                // rows from the tab shown before.
                activityList.clear();
                ICollectCrowdResponseInfo iCollectCrowdResponseInfo = JsonUtils2.fromJson(responseBody, ICollectCrowdResponseInfo.class);
                // A null parse result or any code other than 200 goes to the else branch, which
                // sends message 3.
                if (iCollectCrowdResponseInfo != null && iCollectCrowdResponseInfo.getCode() == 200) {
                    if (iCollectCrowdResponseInfo.getData() != null && iCollectCrowdResponseInfo.getData().length > 0) {

                        for (ICollectInfo iCollectInfo : iCollectCrowdResponseInfo.getData()) {
                            MyCollectInfo myCollectInfo = new MyCollectInfo();
                            myCollectInfo.setActivityName(iCollectInfo.getName());
                            // The related id is stored in activityId, which row clicks and deletes
                            // on these two tabs read back.
                            myCollectInfo.setActivityId(iCollectInfo.getRelateId());
                            myCollectInfo.setActivityAddress(iCollectInfo.getAddress());
                            myCollectInfo.setActivityIconUrl(iCollectInfo.getIconUrl());

                            // Only crowdfunding rows get a start time. Community rows keep
                            // whatever default MyCollectInfo holds.
                            if (type.equals("6")) {
                                myCollectInfo.setActivityStartTime(iCollectInfo.getBeginTime());
                            }
                            activityList.add(myCollectInfo);
                        }

                    }
                    if (activityList.size() == 0) {
                        loader.hide();
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        loader.hide();
                        if (activityList.size() == 0) {
                            tipView.setVisibility(View.GONE);
                        } else {
                            tipView.setVisibility(View.GONE);
                        }
                        // The views are switched first, and the adapter is then bound through
                        // message 1 on the main looper.
                        handler.sendEmptyMessage(1);
                    }

                } else {
                    loader.hide();
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Posts the user id with the search text, sent both as activityName and as venueName. It then
     * replaces activityList with the parsed rows, each tagged collectType 0.
     */
    private void loadActivityCollects() {
        Map<String, String> signParams = new HashMap<>();
        signParams.put("userId", UserInfoStore.getUserId());
        signParams.put("pageNum", "20");
        signParams.put("pageIndex", "0");
        signParams.put("activityName", searchEdit.getText().toString());
        signParams.put("venueName", searchEdit.getText().toString());

        MyHttpRequest.postForm("https://www.culture-portal.example/appUserCollect/userAppCollectAct.do", signParams, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String responseBody) {

                // The loader is hidden before anything is checked, so it goes away whether the
                // response succeeds or fails.
                loader.hide();

                if (activityList != null) {
                    activityList.clear();
                }

                // statusCode 1 is what this callback treats as success. Any other value skips
                // parsing and leaves the list cleared, so the empty view is shown.
                if (statusCode == 1) {
                    try {
                        ApiResponse response = ResponseParser.parseJson(responseBody);
                        response.setNullable(false);
                        // The body is parsed as a list of MyCollectInfo. Only a successful
                        // response with a non-null result replaces activityList.
                        response.parseResponse("0", new TypeToken<List<MyCollectInfo>>() {
                        }.getType());
                        if (response.isSuccess()) {
                            List<MyCollectInfo> result = (List<MyCollectInfo>) response.getResult();
                            if (result != null) {
                                for (MyCollectInfo item : result) {
                                    // Tagging each row collectType 0 is what sends its delete to
                                    // cancelCollectActivity in deleteItem.
                                    item.setCollectType(0);
                                }
                                activityList = result;
                            }
                        }
                    } catch (
                            Exception e) {
                        // A parse exception is only printed. The list stays cleared, and the empty
                        // view is shown below.
                        e.printStackTrace();
                    }
                }

                // Example: three returned rows show the list and bind through message 1, while
                // zero rows show the empty view with its prompt text.
                if (activityList == null || activityList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("您还没有收藏，赶快去收藏吧！");
                    listView.setVisibility(View.GONE);

                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(1);
                }

            }
        });
    }

    /**
     * Loads venue collections into venueList and tags each row collectType 1. No search text is
     * sent, so the search box does not filter this tab.
     */
    private void loadVenueCollects() {
        Map<String, String> signParams = new HashMap<>();
        signParams.put("userId", UserInfoStore.getUserId());
        signParams.put("pageNum", "20");
        signParams.put("pageIndex", page + "");
        MyHttpRequest.postForm("https://www.culture-portal.example/appUserCollect/userAppCollectVen.do", signParams, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String responseBody) {
                // Logs the status and the raw body before any parsing.
                ToastUtil.logMessage("statusCode", statusCode + "这个收藏场馆的" + responseBody);
                loader.hide();
                if (venueList != null) {
                    venueList.clear();
                }
                if (statusCode == 1) {
                    ApiResponse response = null;
                    try {
                        response = ResponseParser.parseJson(responseBody);
                        response.setNullable(false);
                        response.parseResponse("0", new TypeToken<List<MyCollectInfo>>() {
                        }.getType());
                        if (response.isSuccess()) {
                            List<MyCollectInfo> result = (List<MyCollectInfo>) response.getResult();
                            if (result != null) {
                                for (MyCollectInfo item : result) {
                                    // collectType 1 marks these rows as venues for deleteItem's
                                    // collectType checks.
                                    item.setCollectType(1);
                                }
                                venueList = result;
                            }
                        }
                    } catch (
                            Exception e) {
                        // As in the activity loader, a parse failure is only printed and venueList
                        // stays cleared.
                        e.printStackTrace();
                    }
                }
                if (venueList == null || venueList.size() == 0) {
                    loader.hide();
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("您还没有收藏，赶快去收藏吧！");
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Message 2 binds venueList with a click listener that opens venue/detail.
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Clears first so the empty view is shown if the request fails. The search always goes through
     * the activity tab, which sets `category` to 0 before loading.
     */
    private void reloadSearch() {
        // The list is emptied before the tab click. The loader clears it again when its response
        // arrives.
        if (activityList != null) {
            activityList.clear();
        }
        activityLayout.performClick();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDataLoaded() {
    }

    /**
     * Greys every tab's icon and text, so onClick can then highlight just the chosen tab.
     */
    private void resetTabs() {
        activityIcon.setImageResource(R.color.text_color_df);
        venueIcon.setImageResource(R.color.text_color_df);
        crowdfundingIcon.setImageResource(R.color.text_color_df);
        communityIcon.setImageResource(R.color.text_color_df);
        activityText.setTextColor(getResources().getColor(R.color.c_57515c));
        venueText.setTextColor(getResources().getColor(R.color.c_57515c));
        crowdfundingText.setTextColor(getResources().getColor(R.color.c_57515c));
        communityText.setTextColor(getResources().getColor(R.color.c_57515c));
    }

    @Override
    public void onClick(View v) {
        // Each tab case runs in the same order: grey all tabs, set category, highlight, hide the
        // list, show the loader, then start the load. category is set before the request, so
        // binding and deleting see the new tab. Example: a venue tab click sets category 1 and
        // calls loadVenueCollects, whose result binds through message 2.
        switch (v.getId()) {
            case R.id.activity_ll:
                resetTabs();
                category = 0;
                activityIcon.setImageResource(R.color.c_29ccb1);
                activityText.setTextColor(getResources().getColor(R.color.c_29ccb1));
                listView.setVisibility(View.GONE);
                loader.showRetry();
                loadActivityCollects();
                break;
            case R.id.venue_ll:
                resetTabs();
                category = 1;
                venueIcon.setImageResource(R.color.c_29ccb1);
                venueText.setTextColor(getResources().getColor(R.color.c_29ccb1));
                listView.setVisibility(View.GONE);
                loader.showRetry();
                loadVenueCollects();
                break;
            case R.id.zc_ll:
                resetTabs();
                category = 2;
                crowdfundingIcon.setImageResource(R.color.c_29ccb1);
                crowdfundingText.setTextColor(getResources().getColor(R.color.c_29ccb1));
                listView.setVisibility(View.GONE);
                loader.showRetry();
                // Crowdfunding and community use the same loader and differ only in the type value
                // sent: "6" here and "5" below.
                loadCollectByType("6");
                break;
            case R.id.st_ll:
                resetTabs();
                category = 3;
                communityIcon.setImageResource(R.color.c_29ccb1);
                communityText.setTextColor(getResources().getColor(R.color.c_29ccb1));
                listView.setVisibility(View.GONE);
                loader.showRetry();
                loadCollectByType("5");
                break;
            // The left icon and the title_left view both close the screen.
            case R.id.left_iv:
                finish();
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListFooterHelper.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page tracking: this end call pairs with the start call in onResume under the same
        // page name.
        MobclickAgent.onPageEnd("MyCollectActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCollectActivity");
    }
}
