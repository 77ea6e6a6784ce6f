/*
 * Builds the personal-center screen, which shows a logged-in header with user details and stats or
 * a logged-out login prompt, plus a grid of entries to the user's own pages. setupView looks up
 * every view, pads the header for the status bar, binds the click handlers and creates the
 * presenter. On each resume, refreshData switches between the two headers and, when logged in,
 * loadUserInfo sends two requests. The first posts the user id, saves the returned user through
 * UserInfoStore, re-renders it with initData and may raise the password notice. The second goes
 * through the presenter and its result fills the event counters in loadDataSuccess.
 */
package com.tortera.MVC.view.Me.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.BannerWebView;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.qualeria.culturalJD.activity.MyCalendarActivity;
import com.qualeria.culturalJD.activity.MyCodeActivity;
import com.qualeria.culturalJD.activity.MyCollectActivity;
import com.qualeria.culturalJD.activity.MyCommentActivity;
import com.qualeria.culturalJD.activity.MyOrderEvaluateActivity;
import com.qualeria.culturalJD.activity.MySuggestionActivity;
import com.qualeria.culturalJD.activity.UserCenterActivity;
import com.qualeria.culturalJD.activity.my.IActivityMyOrder;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.tortera.Base.BaseFragment;
import com.tortera.Entity.ResultBean;
import com.tortera.Entity.UserCenterBean;
import com.tortera.Entity.UserEntity;
import com.tortera.MVC.view.Me.activity.MyHistoryActivity;
import com.v4.mvc.view.activity.AboutUsActivity;
import com.v4.mvc.view.activity.FeedbackActivity;
import com.v4.mvc.view.activity.ModifyPasswordActivity;
import com.v4.util.CTRouter;
import com.v4.util.LogicFunUtil;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.PostExecuteListener;

import app.dialog.CancelListener;
import app.dialog.ConfirmListener;
import app.dialog.PasswordNoticeDialog;

import app.api.UserCenterApi;

import app.image.ImageLoader2;

import app.net2.ResponseParser;

import app.util2.DateUtil;
import com.tortera.Utils.StatusBarUtil;
import app.util2.TextUtil;

import app.storage.AppPreferences;

/**
 * 描述：个人中心
 */
public class MeFragment extends BaseFragment {
    /**
     * Every view field below stays null until setupView assigns it from mRootView, so
     * bindClickListeners, initData and refreshData may only run after that lookup.
     */
    private RelativeLayout topLayout, loggedInLayout, loggedOutLayout, eventLayout, venueLayout,
            crowdfundLayout, matchLayout, calendarLayout, footLayout, leaveMsgLayout, favLayout, idCardLayout, aboutLayout, feedbackLayout, historyLayout;
    private ImageView backgroundImage, settingImage, messageImage, userHeadBgImage, userHeadImage, matchImage, pointsImage, eventImage, venueImage, crowdfundImage, calendarImage, footImage, favImage, idCardImage, aboutImage, feedbackImage, leaveMsgImage, historyImage;
    private TextView helloText, loginText, userNameText, userLevelText, betweenDaysText, exchangeText, getText, footText, myJoinText, myToolText, eventNumText, eventTimeText, eventVenueText, pointsText, idCardText;
    private LinearLayout numLayout, toolLayout;
    /**
     * The host activity, cast in setupView. It serves as the Context for intents, the image
     * loader, the dialog and the login check. A host of any other activity type makes that cast
     * throw ClassCastException.
     */
    private MainFragmentActivity activity;
    private RelativeLayout commentLayout; // 评论

    /**
     * Created at the end of setupView. Its TAG is passed with the stats request and is compared in
     * loadDataSuccess to pick out that request's result.
     */
    private UserCenterApi presenter; // 业务类

    /**
     * Holds at most one dialog at a time, and null means none is held. showPasswordAlert dismisses
     * the old one before creating a new one.
     */
    private PasswordNoticeDialog passwordDialog; // 密码提示弹窗

    /**
     * Safe to call repeatedly, because after the first call the field is null and later calls do
     * nothing. Clearing the field also means onDestroy will not dismiss an already closed dialog
     * again.
     */
    private void dismissPasswordDialog() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    /**
     * Reached only from the password dialog's confirm button, after that dialog has been
     * dismissed.
     */
    private void openModifyPassword() {
        startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }

    /**
     * Most handlers proceed only when checkUserLogin(activity, true) returns true. The login text
     * instead calls it with false and ignores the result, and the about entry opens with no check
     * at all.
     */
    private void bindClickListeners() {
        // 消息
        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    //跳转建议
                    Intent intent = new Intent(activity, MySuggestionActivity.class);
                    // Request code 100 is also used by the settings entry, so a result handler
                    // cannot tell the two screens apart by the code alone.
                    startActivityForResult(intent, 100);
                }
            }
        });

        // 设置
        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    //跳转个人信息
                    Intent intent = new Intent(activity, UserCenterActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });

        // 登录
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is discarded here, so the call is made only for whatever the
                // check does itself.
                LogicFunUtil.INSTANCE.checkUserLogin(activity, false);
            }
        });

        // 得
        getText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, MyCodeActivity.class);
                    // The target screen receives the extra "type" with the value "activity".
                    intent.putExtra("type", "activity");
                    startActivity(intent);
                }
            }
        });

        // 兑
        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    // Routed by a path string with no extra parameters. The footprint and
                    // real-name entries use the four-argument form instead.
                    CTRouter.INSTANCE.routePage(activity, "soybean/shop", null);
                }
            }
        });

        // 我的活动
        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, IActivityMyOrder.class);
                    // The event, venue and crowdfunding entries open the same activity and differ
                    // only in the value written to both static fields: 0 here, 1 for venue and 2
                    // for crowdfunding. These fields are shared across the whole app and keep
                    // their value until the next write, so they must be set before startActivity.
                    SampleApplicationLike.pageSize = 0;
                    SampleApplicationLike.patchFlag = 0;
                    startActivity(intent);
                }
            }
        });

        // 我的场馆
        venueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, IActivityMyOrder.class);
                    SampleApplicationLike.pageSize = 1;
                    SampleApplicationLike.patchFlag = 1;
                    startActivity(intent);
                }
            }
        });

        // 我的众筹
        crowdfundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, IActivityMyOrder.class);
                    SampleApplicationLike.pageSize = 2;
                    SampleApplicationLike.patchFlag = 2;
                    startActivity(intent);
                }
            }
        });

        // 我的赛事
        matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, BannerWebView.class);
                    // A fixed address with no user id appended, unlike the footprint and real-name
                    // pages, which append it to their query string.
                    intent.putExtra("url", "https://www.portal.example/match/myWorks.do");
                    startActivity(intent);
                }
            }
        });

        // 艺术日历
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, MyCalendarActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 我的足迹
        footLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    // Builds base + "?userId=" + id + "&type=1". For example, id 42 gives
                    // "...index.do?userId=42&type=1". The id is appended without encoding, and a
                    // null String is appended as the text "null".
                    StringBuilder url = new StringBuilder("https://www.portal.example/bill/index.do");
                    url.append("?userId=");
                    url.append(UserInfoStore.getUserId());
                    url.append("&type=1");
                    // Opens the built URL on the "common/h5" route with no extra parameter map.
                    CTRouter.INSTANCE.routePage(activity, "common/h5", url.toString(), null);
                }
            }
        });

        // 浏览历史
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, MyHistoryActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 我的留言
        leaveMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, MyCommentActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 我的收藏
        favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, MyCollectActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 实名
        idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    // Here the query puts type first, so id 42 gives
                    // "...auth.do?type=app&userId=42".
                    StringBuilder url = new StringBuilder("https://www.portal.example/wechatUser/auth.do");
                    url.append("?type=app");
                    url.append("&userId=");
                    url.append(UserInfoStore.getUserId());
                    // Unlike the footprint entry, this route receives a one-entry map, "auth"
                    // mapped to "auth", along with the URL.
                    Map<String, String> params = new HashMap<>();
                    params.put("auth", "auth");
                    CTRouter.INSTANCE.routePage(activity, "common/h5", url.toString(), params);
                }
            }
        });

        // 关于我们
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login check, so this entry also works from the logged-out state.
                Intent intent = new Intent(activity, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        // 意见反馈
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 我的评论
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogicFunUtil.INSTANCE.checkUserLogin(activity, true)) {
                    Intent intent = new Intent(activity, MyOrderEvaluateActivity.class);
                    // Passes an empty activityId, not a real id, because this entry lists the
                    // user's comments rather than one activity's comments.
                    intent.putExtra("activityId", "");
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Renders the user that UserInfoStore currently holds, or blanks every header field when none
     * is stored. loadUserInfo calls it again after saving a fresh entity, so the header always
     * shows the stored copy.
     */
    @Override
    protected void initData() {
        UserEntity user = UserInfoStore.getUser();
        if (user != null) {
            // The same placeholder drawable is set directly in the no-user branch, so both
            // branches show it while no image has loaded.
            ImageLoader2.loadWithPlaceholder(activity, userHeadImage, user.getUserHeadImgUrl(), R.drawable.sh_icon_comment_icon, 502, 500);

            // A blank name or type label is shown as empty text.
            userNameText.setText(TextUtil.defaultIfBlank(user.getUserName(), ""));
            userLevelText.setText(TextUtil.defaultIfBlank(user.getUserTypeStr(), ""));
            betweenDaysText.setText(String.valueOf(user.getBetweenDays()));
            pointsText.setText(String.valueOf(user.getUserIntegral()));
        } else {
            // Clearing every field here keeps a previous user's data from staying on screen once
            // the store returns null.
            userHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.sh_icon_comment_icon));
            userNameText.setText("");
            userLevelText.setText("");
            betweenDaysText.setText("");
            pointsText.setText("");
        }
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The same id is sent to both requests in this method.
        String userId = UserInfoStore.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        MyHttpRequest.postForm("https://www.portal.example/appUser/queryTerminalUserById.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int resultCode, String responseBody) {
                // Only resultCode 1 is handled, and then responseBody is parsed; every other code
                // is ignored without any message to the user.
                if (1 == resultCode) {
                    // The second argument is passed as true for this endpoint.
                    ApiResponse response = ResponseParser.parseEncrypted(responseBody, true);

                    // Nullable is set to false before parseResponse runs, so the setting applies
                    // to this parse.
                    response.setNullable(false);
                    // The anonymous TypeToken subclass keeps the generic List<UserEntity> type at
                    // runtime, so Gson can build typed list elements.
                    response.parseResponse("0", new TypeToken<List<UserEntity>>() {
                    }.getType());
                    if (response.isSuccess()) {
                        // An unchecked cast that relies on the TypeToken passed just above.
                        List<UserEntity> result = (List<UserEntity>) response.getResult();
                        // Only the first element is used. A null or empty list skips saving,
                        // rendering and the password check, leaving the screen as it was.
                        if (result != null && !result.isEmpty()) {
                            UserEntity entity = result.get(0);
                            // Copying the password flag onto the entity makes the stored user
                            // carry it alongside the profile data.
                            entity.setNoticeUserModifyPwdType(response.getIsUpdatePwd());

                            // Saving must come before initData, because initData reads the user
                            // back from UserInfoStore rather than using this entity.
                            UserInfoStore.saveUser(entity);
                            initData();
                            showPasswordAlert(response.getIsUpdatePwd());
                        }
                    }
                }
            }
        });
        // Sent straight after the form post without waiting for it, so the two responses may
        // arrive in either order. loadDataSuccess only acts on results whose tag equals
        // presenter.TAG.
        requestNetWorkData(presenter.post(userId), presenter.TAG);
    }

    // 上次显示密码提示弹窗的时间
    private static final String BUNDLE_KEY_LAST_SHOW_PASSWORD_ALERT_TIME = "cn.galreren.lastShowPasswordAlertTime";

    /**
     * 显示密码提示弹窗
     */
    private void showPasswordAlert(int type) {
        // Only types 1 and 2 raise the dialog; any other value does nothing. Type 1 is throttled
        // to once every 15 days, type 2 shows on every call. For example, last shown 10 days ago
        // gives days = 10 and no dialog, while 15 days gives days = 15 and it shows again.
        if (type == 1 || type == 2) {
            // 判断时间间隔
            long currentTime = System.currentTimeMillis();
            // Starts as true, so the dialog shows when no time is stored, when the stored value is
            // empty or not positive, or when parsing throws. Type 2 never reads the stored time.
            boolean shouldShow = true;
            try {
                if (type == 1) {
                    // The time is stored as a decimal string of epoch milliseconds. A non-numeric
                    // value makes Long.parseLong throw, the catch below swallows it, and
                    // shouldShow stays true.
                    String lastShowTime = AppPreferences.getName(BUNDLE_KEY_LAST_SHOW_PASSWORD_ALERT_TIME);
                    if (lastShowTime.length() > 0) {
                        long last = Long.parseLong(lastShowTime);
                        if (last > 0) {
                            long days = DateUtil.daysBetween(last, currentTime);
                            // A stored time of zero or less is treated the same as no stored time.
                            shouldShow = (days >= 15);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (shouldShow) {
                // 保存弹窗显示时间
                AppPreferences.saveName(BUNDLE_KEY_LAST_SHOW_PASSWORD_ALERT_TIME, currentTime + "");
                // Dismissing first ensures a repeated resume never leaves an earlier dialog open
                // behind the new one.
                dismissPasswordDialog();
                passwordDialog = new PasswordNoticeDialog(activity, type, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Dismissing before navigating closes the dialog and clears the field
                        // before the next screen starts.
                        dismissPasswordDialog();
                        openModifyPassword();
                    }
                }, new CancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancel only closes the dialog; the saved time still throttles the next
                        // type-1 notice.
                        dismissPasswordDialog();
                    }
                });
                passwordDialog.show();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Every id looked up in setupView must exist in this layout, or findViewById returns null.
        return R.layout.fragment_app_me;
    }


    @Override
    protected void setupView() {
        // mRootView must already hold the inflated getLayoutId layout when this runs, since every
        // lookup below reads from it.
        activity = (MainFragmentActivity) getActivity();

        topLayout = mRootView.findViewById(R.id.top_rl);
        backgroundImage = mRootView.findViewById(R.id.bg_iv);
        settingImage = mRootView.findViewById(R.id.setting_iv);
        messageImage = mRootView.findViewById(R.id.message_iv);
        loggedInLayout = mRootView.findViewById(R.id.islogin_rl);
        userHeadBgImage = mRootView.findViewById(R.id.user_headbg_iv);
        userHeadImage = mRootView.findViewById(R.id.user_head_iv);
        userNameText = mRootView.findViewById(R.id.user_name_tv);
        userLevelText = mRootView.findViewById(R.id.user_level_tv);
        numLayout = mRootView.findViewById(R.id.num_ll);
        eventNumText = mRootView.findViewById(R.id.event_num_tv);
        eventTimeText = mRootView.findViewById(R.id.event_time_tv);
        eventVenueText = mRootView.findViewById(R.id.event_venue_tv);
        pointsImage = mRootView.findViewById(R.id.yundou_iv);
        pointsText = mRootView.findViewById(R.id.yundou_tv);
        exchangeText = mRootView.findViewById(R.id.exchange_tv);
        getText = mRootView.findViewById(R.id.get_tv);
        loggedOutLayout = mRootView.findViewById(R.id.nologin_rl);
        helloText = mRootView.findViewById(R.id.hello_tv);
        loginText = mRootView.findViewById(R.id.login_tv);
        myJoinText = mRootView.findViewById(R.id.myjoin);
        eventLayout = mRootView.findViewById(R.id.event_rl);
        eventImage = mRootView.findViewById(R.id.event_iv);
        venueLayout = mRootView.findViewById(R.id.venue_rl);
        venueImage = mRootView.findViewById(R.id.venue_iv);
        crowdfundLayout = mRootView.findViewById(R.id.zhongchou_rl);
        crowdfundImage = mRootView.findViewById(R.id.zhongchou_iv);
        matchLayout = mRootView.findViewById(R.id.match_rl);
        matchImage = mRootView.findViewById(R.id.match_iv);
        myToolText = mRootView.findViewById(R.id.mytool);
        toolLayout = mRootView.findViewById(R.id.ll1);
        calendarLayout = mRootView.findViewById(R.id.calendar_rl);
        calendarImage = mRootView.findViewById(R.id.calendar_iv);
        footLayout = mRootView.findViewById(R.id.foot_rl);
        footImage = mRootView.findViewById(R.id.foot_iv);
        footText = mRootView.findViewById(R.id.foot_tv);
        historyLayout = mRootView.findViewById(R.id.history_rl);
        historyImage = mRootView.findViewById(R.id.history_iv);
        leaveMsgLayout = mRootView.findViewById(R.id.leavemsg_rl);
        leaveMsgImage = mRootView.findViewById(R.id.leavemsg_iv);
        favLayout = mRootView.findViewById(R.id.fav_rl);
        favImage = mRootView.findViewById(R.id.fav_iv);
        idCardLayout = mRootView.findViewById(R.id.idcard_rl);
        idCardImage = mRootView.findViewById(R.id.idcard_iv);
        idCardText = mRootView.findViewById(R.id.idcard_tv);
        aboutLayout = mRootView.findViewById(R.id.about_rl);
        aboutImage = mRootView.findViewById(R.id.about_iv);
        feedbackLayout = mRootView.findViewById(R.id.feedback_rl);
        feedbackImage = mRootView.findViewById(R.id.feedback_iv);
        betweenDaysText = mRootView.findViewById(R.id.betweenday_tv);
        commentLayout = mRootView.findViewById(R.id.comment_rl);

        // 状态栏高度，加到已登录区域的顶部内边距上
        int paddingTop = StatusBarUtil.getStatusBarHeight(requireActivity());
        // Keeps the left, right and bottom padding and adds the status bar height to the existing
        // top padding. For example, 16 px of top padding plus a 72 px bar gives 88 px.
        loggedInLayout.setPadding(loggedInLayout.getPaddingLeft(), loggedInLayout.getPaddingTop() + paddingTop,
                loggedInLayout.getPaddingRight(), loggedInLayout.getPaddingBottom());

        // Must follow the lookups, because each listener is set on a field assigned above and a
        // null field would throw here.
        bindClickListeners();

        // refreshData reaches presenter through loadUserInfo, so the presenter has to exist before
        // the first resume calls it.
        presenter = new UserCenterApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any dialog still held, so none outlives the fragment.
        dismissPasswordDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the header after returning from the login, settings
        // or password screens.
        refreshData();
    }

    /**
     * 根据登录状态刷新界面
     */
    public void refreshData() {
        // The logged-out branch only swaps visibility and sends no request, so the hidden header
        // text keeps its last values.
        if (UserInfoStore.isLoggedIn()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            loadUserInfo();
        } else {//如果未登录 则显示登录按钮
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadDataSuccess(Object reslut, String tag) {
        // Results for any other tag are ignored here.
        if (tag.equals(presenter.TAG)) {
            ResultBean bean = (ResultBean) reslut;
            // Only status "0" updates the counters. Any other status keeps the previous values.
            if ("0".equals(bean.getStatus())) {
                eventNumText.setText(((UserCenterBean) bean.getData()).getActivityNum());
                eventTimeText.setText(((UserCenterBean) bean.getData()).getTimeLenth());
                eventVenueText.setText(((UserCenterBean) bean.getData()).getVenueNum());
            }
        }
    }

}
