/*
 * Hosts the app's main screen: a bottom bar of five tabs, each backed by a fragment that is
 * created the first time its tab is selected and is afterwards hidden or shown in one shared
 * container. selectTab is the single switching path: it restyles the bar, swaps fragments in one
 * transaction, then refreshes the new-message flag. The selected index is kept in the static
 * SampleApplicationLike.currentTab, which clicks write and onResume reads, and in the saved
 * instance state under "position". On each resume a logged-in user's profile is fetched again.
 * Back needs a second press within 2.5 seconds to exit, and each window focus change records the
 * status bar height.
 */
package com.qualeria.culturalJD.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.galreren.culture.jiading.R;
import cn.jzvd.Jzvd;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.async.task.INewMsgTask;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.fragment.EHomeMainFragment;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.httpresponse.ICheckNewMsgResponseInfo;
import com.qualeria.culturalJD.view.NewMessageFlagView;
import com.tortera.Base.ApiResponse;
import com.tortera.Base.ParsedResponse;
import com.tortera.Entity.UserEntity;
import com.tortera.MVC.view.Me.fragment.MeFragment;
import com.umeng.analytics.MobclickAgent;
import com.v4.mvc.view.HandpickFragment;
import com.v4.mvc.view.HomeFragment;
import com.v4.mvc.view.RoamingFragment;
import com.v4.util.PersistenceUtil;
import com.v4.util.UserInfoStore;

import app.async.ResponseDispatcher;
import app.common.ToastUtils;
import app.net.PostExecuteListener;
import app.net.UrlConstants;
import app.net2.ResponseParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import footer.ListFooterHelper;

/**
 * The type Main fragment activity.
 */
public class MainFragmentActivity extends IBaseActivity {

    /**
     * Set to this in onCreate and passed to MobclickAgent in onPause and onResume.
     */
    private Context context;
    private LinearLayout calenderLayout;
    private LinearLayout nearbyLayout;
    private LinearLayout homeLayout;
    private LinearLayout venueLayout;
    private LinearLayout myLayout;
    private LinearLayout activityLayout;
    private LinearLayout communityLayout;

    private RelativeLayout titleLayout;

    private ImageView homeIcon;
    private ImageView nearbyIcon;
    private ImageView calenderIcon;
    private ImageView venueIcon;
    private ImageView myIcon;

    private ImageView activityIcon;
    private ImageView communityIcon;

    private TextView homeText;
    private TextView nearbyText;
    private TextView calenderText;
    private TextView venueText;
    private TextView myText;
    private TextView activityText;
    private TextView communityText;

    /**
     * The Transaction.
     */
    private FragmentTransaction transaction;
    /**
     * True for 2500 ms after a first back press; a second press while it is true exits. The timer
     * thread writes it back to false.
     */
    private boolean exitPending = false;

    /**
     * Each tab fragment stays null until its tab is first selected or findRestoredFragments finds
     * one the FragmentManager restored. Once set it is reused, so selectTab adds a given tab's
     * fragment only while this field is null.
     */
    private RoamingFragment roamingFragment;
    private HandpickFragment handpickFragment;
    private EHomeMainFragment eHomeFragment;
    private HomeFragment homeFragment;
    private MeFragment meFragment;

    private NewMessageFlagView messageFlag;

    /**
     * Static handle to the live activity; onDestroy clears it only when it still points at the
     * instance being destroyed.
     */
    private static MainFragmentActivity instance;

    private SharedPreferences preferences;

    private FragmentManager fragmentManager;
    /**
     * Index 0 to 4 of the tab last chosen by selectTab; saved as "position" and read back in
     * onRestoreInstanceState.
     */
    private int currentPosition;

    /**
     * 重置文字颜色和图标
     */
    private void resetTextColors() {
        // Only the five selectable tab labels are reset; the nearby and calendar labels keep
        // whatever colour they have.
        int color = getColor(R.color.text_color_666);
        homeText.setTextColor(color);
        activityText.setTextColor(color);
        venueText.setTextColor(color);
        communityText.setTextColor(color);
        myText.setTextColor(color);
    }

    /**
     * Hides every fragment created so far, including the one about to be shown; selectTab shows
     * that one again in the same transaction, so after commit only the chosen tab is visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (roamingFragment != null) {
            transaction.hide(roamingFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (handpickFragment != null) {
            transaction.hide(handpickFragment);
        }
        if (eHomeFragment != null) {
            transaction.hide(eHomeFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    /**
     * 重置所有底部Tab图标为未选中状态
     */
    private void resetIcons() {
        // Resets all seven icons, including nearby and calendar, which onClick never selects.
        nearbyIcon.setBackgroundResource(R.drawable.nearby);
        calenderIcon.setBackgroundResource(R.drawable.calender);
        homeIcon.setBackgroundResource(R.drawable.ic_home_n);
        activityIcon.setBackgroundResource(R.drawable.ic_wander_n);
        communityIcon.setBackgroundResource(R.drawable.ic_e_n);
        venueIcon.setBackgroundResource(R.drawable.ic_choiceness_n);
        myIcon.setBackgroundResource(R.drawable.ic_me_n);
    }

    /**
     * 获取终端用户信息
     */
    private void fetchTerminalUser() {
        // Sends the stored user id; the reply, when it parses, replaces the locally saved user.
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoStore.getUserId());

        MyHttpRequest.postForm("https://www.culture.example/appUser/queryTerminalUserById.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int success, String result) {
                // Any success value other than 1 is ignored, leaving the saved user as it was.
                if (1 == success) {
                    ApiResponse<List<UserEntity>> response =
                            ResponseParser.parseEncrypted(result, true);
                    response.setNullable(false);
                    // Generic types are erased at runtime, so Gson's TypeToken is needed to carry
                    // List<UserEntity> into the parser.
                    Type userType = new TypeToken<List<UserEntity>>() {}.getType();
                    // Success is judged against code "0" here, whereas checkNewMessages passes
                    // "200".
                    response.parseResponse("0", userType);

                    if (response.isSuccess()) {
                        List<UserEntity> users = response.getResult();
                        // A null or empty list saves nothing; when several users come back, only
                        // the first is stored.
                        if (users != null && !users.isEmpty()) {
                            UserEntity user = users.get(0);
                            // 保存修改密码状态
                            user.setNoticeUserModifyPwdType(response.getIsUpdatePwd());
                            UserInfoStore.saveUser(user);
                        }
                    }
                }
            }
        });
    }

    /**
     * 保存状态栏高度
     */
    private void saveStatusBarHeight() {
        Rect rect = new Rect();
        // The visible frame starts below the status bar, so its top offset equals the bar's height
        // in pixels; on a 1080x2340 screen with a 63 px bar, rect.top is 63.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        SampleApplicationLike.statusBarHeight = rect.top;
    }

    // Not IBaseActivity's initViews() hook, which runs in super.onCreate before the layout is set.
    private void initTabViews() {
        homeIcon = (ImageView) findViewById(R.id.bottom_home_iv);
        nearbyIcon = (ImageView) findViewById(R.id.bottom_nearby_iv);
        calenderIcon = (ImageView) findViewById(R.id.bottom_calender_iv);
        venueIcon = (ImageView) findViewById(R.id.bottom_venue_iv);
        myIcon = (ImageView) findViewById(R.id.bottom_my_iv);
        activityIcon = (ImageView) findViewById(R.id.bottom_activity_iv);
        communityIcon = (ImageView) findViewById(R.id.bottom_community_iv);

        homeText = (TextView) findViewById(R.id.bottom_home_tv);
        nearbyText = (TextView) findViewById(R.id.bottom_nearby_tv);
        calenderText = (TextView) findViewById(R.id.bottom_calender_tv);
        venueText = (TextView) findViewById(R.id.bottom_venue_tv);
        myText = (TextView) findViewById(R.id.bottom_my_tv);
        activityText = (TextView) findViewById(R.id.bottom_activity_tv);
        communityText = (TextView) findViewById(R.id.bottom_community_tv);

        homeLayout = (LinearLayout) findViewById(R.id.bottom_home_ll);
        nearbyLayout = (LinearLayout) findViewById(R.id.bottom_nearby_ll);
        calenderLayout = (LinearLayout) findViewById(R.id.bottom_calender_ll);
        venueLayout = (LinearLayout) findViewById(R.id.bottom_venue_ll);
        myLayout = (LinearLayout) findViewById(R.id.bottom_my_ll);
        messageFlag = (NewMessageFlagView) findViewById(R.id.flag_msg);
        activityLayout = (LinearLayout) findViewById(R.id.bottom_activity_ll);
        communityLayout = (LinearLayout) findViewById(R.id.bottom_community_ll);

        // Seven layouts get this listener, but onClick handles only five ids; taps on the nearby
        // and calendar layouts match no case and do nothing.
        activityLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        nearbyLayout.setOnClickListener(this);
        calenderLayout.setOnClickListener(this);
        venueLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);

        titleLayout = (RelativeLayout) findViewById(androidx.loader.R.id.title);
    }

    /**
     * 初始化Fragment管理器
     */
    private void initFragmentManager() {
        // Must run after initTabViews, because selectTab below touches the icon and text views.
        fragmentManager = getSupportFragmentManager();
        findRestoredFragments();
        // Only tab 0 is selected here; any other stored tab is selected later by onResume, which
        // reads the same currentTab.
        if (SampleApplicationLike.currentTab == 0) {
            selectTab(0);
        }
    }

    private void findRestoredFragments() {
        // After a process restart the manager already holds re-created fragments. Binding them to
        // the fields lets hideFragments hide them and stops selectTab from adding a second copy
        // over them.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof RoamingFragment) {
                roamingFragment = (RoamingFragment) fragment;
            } else if (fragment instanceof HandpickFragment) {
                handpickFragment = (HandpickFragment) fragment;
            } else if (fragment instanceof EHomeMainFragment) {
                eHomeFragment = (EHomeMainFragment) fragment;
            } else if (fragment instanceof MeFragment) {
                meFragment = (MeFragment) fragment;
            }
        }
    }

    private void showMessageFlag() {
        messageFlag.setVisibility(View.VISIBLE);
    }

    /**
     * 检查新消息
     */
    private void checkNewMessages() {
        // Does nothing when logged out, so the flag keeps its last visibility.
        final boolean isLoggedIn = UserInfoStore.isLoggedIn();
        if (isLoggedIn) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", UserInfoStore.getUserId());
            MyHttpRequest.postForm("https://www.culture.example" + UrlConstants.CHECK_NEW_MSG, params, new PostExecuteListener() {
                @Override
                public void onPostExecute(int success, String result) {
                    if (1 == success) {
                        ParsedResponse<Integer> parsedResponse = ResponseParser.parseResult(result);
                        parsedResponse.setNullable(false);
                        // Expects code "200"; the result and the extra parsed data are both read
                        // as Integer.
                        parsedResponse.parse("200", Integer.class, Integer.class);
                        if (parsedResponse.isSuccess()) {
                            Integer systemMsg = parsedResponse.getResult();
                            // The two counts come from two places in the reply: the main result
                            // and the extra parsed data.
                            Integer pushMsg = (Integer) parsedResponse.getParsedData();

                            // A missing count counts as zero: system 2 and push null gives 2 + 0 =
                            // 2, so the flag is shown; both null gives 0 and hides it.
                            systemMsg = (systemMsg == null) ? 0 : systemMsg;
                            pushMsg = (pushMsg == null) ? 0 : pushMsg;

                            int newMsgCount = systemMsg + pushMsg;
                            if (newMsgCount > 0) {
                                showMessageFlag();
                            } else {
                                hideMessageFlag();
                            }
                        } else {
                            // A reply that fails to parse hides the flag, while a failed request
                            // (success other than 1) leaves it unchanged.
                            hideMessageFlag();
                        }
                    }
                }
            });
        }
    }

    private void hideMessageFlag() {
        messageFlag.setVisibility(View.GONE);
    }

    /**
     * 双击退出应用
     */
    private void handleBackExit() {
        // Example: a press at 0 s shows the toast; a second at 1.2 s exits; a second at 3 s finds
        // the flag already reset and shows the toast again.
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showMessage(getString(R.string.app_exit));
            // A new Timer is made per first press; cancelling it inside run ends its thread once
            // the single task has fired.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    timer.cancel();
                }
            }, 2500);
        } else {
            // Asks the application to close its tracked activities, then finishes this one as
            // well.
            SampleApplicationLike.getInstance().exitApp();
            finish();
        }
    }

    private void highlightTabText(int index) {
        int color = getColor(R.color.color_theme);
        // Index to label: 0 home, 1 activity, 2 venue, 3 community, 4 my. An index outside 0 to 4
        // highlights nothing.
        switch (index) {
            case 0:
                homeText.setTextColor(color);
                break;
            case 2:
                venueText.setTextColor(color);
                break;
            case 1:
                activityText.setTextColor(color);
                break;
            case 3:
                communityText.setTextColor(color);
                break;
            case 4:
                myText.setTextColor(color);
                break;
        }
    }

    @Override
    public void onMessageResponse(IResponse response) {
        super.onMessageResponse(response);
        if (response == null) {
            return;
        }
        // Only "newMsg" responses, in any letter case, change the flag; other actions are left to
        // the superclass.
        if (response.getAction().equalsIgnoreCase("newMsg")) {
            // The payload is turned to text and parsed, so a non-numeric payload throws
            // NumberFormatException; zero or negative counts hide the flag.
            int num = Integer.parseInt(String.valueOf(response.getData()));
            if (num > 0) {
                showMessageFlag();
            } else {
                hideMessageFlag();
            }
        }
    }

    private int newMsgRequestCode;

    @Override
    protected void onSetupLayout() {

    }

    @Override
    protected void onRequestFailed(int requestCode, int responseCode, String failMsg) {
        super.onRequestFailed(requestCode, responseCode, failMsg);
        // A failed new-message request is reported as a count of 0.
        if (requestCode == newMsgRequestCode) {
            INewMsgTask task = new INewMsgTask();
            task.setNum(0);
            ResponseDispatcher.executeTask(task);
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, String desc, IHttpContent resultObject) {
        super.onRequestSuccess(requestCode, desc, resultObject);
        if (requestCode == newMsgRequestCode) {
            ICheckNewMsgResponseInfo baseResp = (ICheckNewMsgResponseInfo) resultObject;
            Integer systemMsg = baseResp.getData();
            Integer pushMsg = baseResp.getmData1();

            int newMsgCount = 0;
            // Both counts must be present; system 3 with push null yields 0, unlike
            // checkNewMessages, which would treat null as zero and show 3.
            if (systemMsg != null && pushMsg != null) {
                newMsgCount = systemMsg + pushMsg;
            }

            INewMsgTask task = new INewMsgTask();
            // Negative sums are clamped to 0 before the task is dispatched.
            if (newMsgCount > 0) {
                task.setNum(newMsgCount);
            } else {
                task.setNum(0);
            }
            ResponseDispatcher.executeTask(task);
        }
    }

    @Override
    public void onLoadCompleted() {

    }

    /**
     * 选择底部Tab
     *
     * @param position tab index, 0 to 4
     */
    public void selectTab(int position) {
        // Icons and label colours are reset first, so only the chosen tab ends up highlighted.
        resetIcons();
        resetTextColors();
        highlightTabText(position);

        // A fresh transaction is started on every call; the field holds only the latest one.
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (position) {
            case 0:
                currentPosition = 0;
                homeIcon.setBackgroundResource(R.drawable.ic_home_p);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // Every tab fragment goes into the same container id, which is why the others
                    // must be hidden rather than replaced.
                    transaction.add(com.luck.picture.lib.R.id.content, homeFragment);
                } else {
                    // Home refreshes before being shown and the my tab refreshes after; other tabs
                    // are shown without a refresh.
                    homeFragment.refreshData();
                    transaction.show(homeFragment);
                }
                break;

            case 1:
                currentPosition = 1;
                activityIcon.setBackgroundResource(R.drawable.ic_wander_p);
                if (roamingFragment == null) {
                    roamingFragment = new RoamingFragment();
                    transaction.add(com.luck.picture.lib.R.id.content, roamingFragment);
                } else {
                    transaction.show(roamingFragment);
                }
                break;

            case 2:
                currentPosition = 2;
                venueIcon.setBackgroundResource(R.drawable.ic_choiceness_p);
                if (handpickFragment == null) {
                    handpickFragment = new HandpickFragment();
                    transaction.add(com.luck.picture.lib.R.id.content, handpickFragment);
                } else {
                    transaction.show(handpickFragment);
                }
                break;

            case 3:
                currentPosition = 3;
                communityIcon.setBackgroundResource(R.drawable.ic_e_p);
                if (eHomeFragment == null) {
                    eHomeFragment = new EHomeMainFragment();
                    transaction.add(com.luck.picture.lib.R.id.content, eHomeFragment);
                } else {
                    transaction.show(eHomeFragment);
                }
                break;

            case 4:
                currentPosition = 4;
                myIcon.setBackgroundResource(R.drawable.ic_me_p);
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(com.luck.picture.lib.R.id.content, meFragment);
                } else {
                    transaction.show(meFragment);
                    meFragment.refreshData();
                }
                break;
        }

        transaction.commit();
        // The my tab always hides the flag; every other tab asks the server again, so each switch
        // costs one request when logged in.
        if (position != 4) {
            checkNewMessages();
        } else {
            hideMessageFlag();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 处理返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the back key's ACTION_DOWN is handled, and it is consumed. Every other key
            // event, including the back key's ACTION_UP, goes to super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The key is consumed even when nothing happens: with back disabled, or when
                // Jzvd.backPress() reports it handled the press, the exit logic is skipped.
                if (!SampleApplicationLike.backPressDisabled && !Jzvd.backPress()) {
                    handleBackExit();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Applies the same two gates as dispatchKeyEvent, but when both pass it falls through to
        // the default back behaviour instead of the double-press exit.
        if (SampleApplicationLike.backPressDisabled) {
            return;
        }
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_home_ll:
                // Storing the tab globally lets onResume reselect it after the user comes back
                // from another screen.
                SampleApplicationLike.currentTab = 0;
                selectTab(0);
                break;
            case R.id.bottom_activity_ll:
                SampleApplicationLike.currentTab = 1;
                selectTab(1);
                break;
            case R.id.bottom_venue_ll:
                SampleApplicationLike.currentTab = 2;
                selectTab(2);
                break;
            case R.id.bottom_community_ll:
                SampleApplicationLike.currentTab = 3;
                selectTab(3);
                break;
            case R.id.bottom_my_ll:
                SampleApplicationLike.currentTab = 4;
                selectTab(4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the application is notified before any base-class setup
        // runs.
        SampleApplicationLike.getInstance().onPatchLoaded();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_main);

        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);

        SampleApplicationLike.getInstance().addActivity(this);

        // 标记已启动
        final SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so the flag is on disk before the method goes on.
        editor.putBoolean("isFirstRun", false);
        editor.commit();
        context = this;
        instance = this;

        initTabViews();
        initFragmentManager();

        // A "lunchId" extra opens the crowdfunding details screen on top, passing the same value
        // as "id" and an empty "outOfDate".
        String lunchId = getIntent().getStringExtra("lunchId");
        if (lunchId != null) {
            Intent intent = new Intent(MainFragmentActivity.this, IActivityCrowdFundingDetails.class);
            intent.putExtra("id", getIntent().getStringExtra("lunchId"));
            intent.putExtra("outOfDate", "");
            // CLEAR_TOP with SINGLE_TOP reuses an existing details screen in the task instead of
            // stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // The theme is applied only for the stored value "2"; the default "0" and any other value
        // leave it as is.
        String colorType = PersistenceUtil.INSTANCE.getString("color_type", "0");
        if ("2".equals(colorType)) {
            applyColorTheme();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked so that an older instance being destroyed after a newer one was created does not
        // clear the newer reference.
        if (instance == this) {
            instance = null;
        }
        ListFooterHelper.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt returns 0 when "position" is absent, which selects the home tab.
        currentPosition = savedInstanceState.getInt("position");
        // Runs before super restores state; selectTab relies on the fields set in onCreate.
        selectTab(currentPosition);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);

        // The profile is fetched again on each resume while logged in, replacing the stored user
        // once it parses.
        if (UserInfoStore.isLoggedIn()) {
            fetchTerminalUser();
        }

        // A stored value outside 0 to 4 selects no tab.
        switch (SampleApplicationLike.currentTab) {
            case 0:
                selectTab(0);
                break;
            case 1:
                selectTab(1);
                break;
            case 2:
                selectTab(2);
                break;
            case 3:
                selectTab(3);
                break;
            case 4:
                selectTab(4);
                break;
        }
        // Runs for every tab, after selectTab has already updated the flag, so on the my tab the
        // flag hidden there can be shown again when this reply arrives.
        checkNewMessages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState, which reads the same "position" key.
        outState.putInt("position", currentPosition);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The height is measured again on every focus change, in both directions.
        saveStatusBarHeight();
    }
}
