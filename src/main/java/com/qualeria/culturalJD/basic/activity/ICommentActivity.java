/*
 * Base for detail screens that adds collect, share and comment buttons and a comment list on top
 * of the loading overlay, keyed by a content id and a type. Type "8" selects the community paths
 * of the Url enum and any other type selects the crowd paths. Subclasses hand in their buttons
 * through the setters, which make this screen the click listener, and must set the id and type by
 * the end of the inherited init hooks. onCreate builds the CommentView, runs the inherited setup,
 * then requests the user's action info (1010), whose answer sets the collect button. Clicks send
 * collect or cancel-collect requests (1013/1014) or open the login, share or write-comment
 * screens, and answers return through onHttpResponse and onHttpError, keyed by action id.
 */
package com.qualeria.culturalJD.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.activity.UserDialogActivity;
import com.qualeria.culturalJD.activity.WriteCommentActivity;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICrowdFundingUserActionInfo;
import com.qualeria.culturalJD.object.ShareInfo;
import com.qualeria.culturalJD.object.httpresponse.ICrowdUserActionResponseInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.Entity.UserEntity;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.comment.CommentView;
import cn.galreren.culture.jiading.R;

public abstract class ICommentActivity extends ILoadingActivity {
    private TextView mCollectView;
    private TextView mCommentView;
    private TextView mShareView;

    private CommentView mActivityDetailComment;
    private String mCrowdId;
    private String mCrowdType;
    /**
     * Base prefix that each request URL is built from by appending a Url path.
     */
    private String path = "http://culture.example";
    // Collect and cancel-collect requests sent by this screen and not yet answered.
    private int mPendingCollect;

    /**
     * Runs after the base refresh hooks and reloads the comment list each time the screen returns,
     * for example after WriteCommentActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mActivityDetailComment.refreshComments();
    }

    /**
     * By default this delegates to buildShareInfo, which returns null unless a subclass overrides
     * it; the result is sent as the "shareInfo" extra.
     */
    protected ShareInfo getShareInfo() {
        return buildShareInfo();
    }

    protected ShareInfo buildShareInfo() {
        return null;
    }

    /**
     * True only when a user is stored and that user's disable flag equals "2". With no stored user
     * the click goes on to the login check.
     */
    private static boolean isUserDisabled() {
        UserEntity user = UserInfoStore.getUser();
        return user != null && "2".equals(user.getUserIsDisable());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick is empty in the base, so every action here comes from this switch.
        switch (v.getId()) {
            case R.id.collect:
                if (isUserDisabled()) {
                    ToastUtil.showToast("你的账号已经冻结");
                    return;
                }
                if (UserInfoStore.isLoggedIn()) {
                    // Selected means collected, so tapping a selected button cancels and tapping
                    // an unselected one collects. The button itself changes only when the answer
                    // arrives.
                    if (mCollectView.isSelected()) {
                        onCollectCancelSubmit();
                    } else {
                        onCollectSubmit();
                    }
                } else {
                    // captureScreen runs before startActivity in every branch, while this screen is
                    // still in front. DialogType 32 opens the login dialog.
                    FastBlurHelper.captureScreen(this);
                    Intent intent = new Intent(this,
                            UserDialogActivity.class);
                    intent.putExtra("DialogType",
                            32);
                    startActivity(intent);

                }
                break;
            case R.id.share:
                // The screen is captured before the share dialog (DialogType 30) opens, as in the
                // login branches.
                Intent shareIntent = new Intent(this, UserDialogActivity.class);
                FastBlurHelper.captureScreen(this);
                shareIntent.putExtra("shareInfo", getShareInfo());
                shareIntent.putExtra("DialogType",
                        30);
                startActivity(shareIntent);
                break;
            case R.id.activity_comment_tv:
                if (isUserDisabled()) {
                    ToastUtil.showToast("你的账号已经冻结");
                    return;
                }
                if (UserInfoStore.isLoggedIn()) {
                    // The write screen receives the content id as "Id" and the type as "type".
                    Intent intent = new Intent(this, WriteCommentActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("Id", mCrowdId);
                    bundle.putString("type", mCrowdType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    FastBlurHelper.captureScreen(this);
                    Intent intent = new Intent(this,
                            UserDialogActivity.class);
                    intent.putExtra("DialogType",
                            32);
                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the comment view; it is called after a like succeeds.
     */
    protected void getJoinUsers() {
        getActivityDetailComment().refresh();
    }


    @Override
    protected void onHttpResponse(int actionId, String result, IHttpContent response) {
        // super first runs the inherited chain down to onHttpSuccess. isOwnAnswer then drops
        // collect answers that this screen did not request.
        super.onHttpResponse(actionId, result, response);
        if (!isOwnAnswer(actionId)) {
            return;
        }

        switch (actionId) {
            case 1010:

                // The 1010 answer's data is read as ICrowdFundingUserActionInfo, and its collect
                // flag sets the button.
                ICrowdFundingUserActionInfo info = (ICrowdFundingUserActionInfo) response
                        .getData();
                mCollectView.setSelected(info.isCollect());

                break;
            case 1011:
                getJoinUsers();
                ToastUtil.showToast(getString(R.string.crowd_funding_details_activity_like_sucess));
                break;
            case 1012:
                ToastUtil.showToast(getString(R.string.crowd_funding_details_activity_cancel_like_sucess));
                break;
            case 1013:
                // The selection changes only on success, so the button shows the state the server
                // confirmed.
                mCollectView.setSelected(true);
                ToastUtil.showToast(getString(R.string.crowd_funding_details_activity_collect_sucess));
                break;
            case 1014:
                mCollectView.setSelected(false);
                ToastUtil.showToast(getString(R.string.crowd_funding_details_activity_cancel_collect_sucess));
                break;
            default:
                break;
        }

    }

    /**
     * Collect answers (1013/1014) reach every open screen; only one that this screen is waiting
     * for counts, and it is no longer pending. Every other answer counts.
     */
    private boolean isOwnAnswer(int actionId) {
        // Example: two taps send two requests and raise the count to 2, and their two answers
        // bring it back to 0. A third collect answer, sent by another screen, finds 0 and is
        // dropped. The count never goes below zero.
        if (actionId != 1013 && actionId != 1014) {
            return true;
        }
        if (mPendingCollect <= 0) {
            return false;
        }
        mPendingCollect--;
        return true;
    }

    @Override
    protected void onHttpError(int actionId, int errorCode, String errorInfo) {
        // Code 600 on like, cancel-like, collect or cancel-collect opens the login dialog
        // (DialogType 32). Code 100 on collect turns the button selected. Other codes and actions
        // change nothing here.
        super.onHttpError(actionId, errorCode, errorInfo);
        if (!isOwnAnswer(actionId)) {
            return;
        }
        switch (actionId) {
            case 1011:
            case 1012:
            case 1014:
                if (errorCode == 600) {
                    FastBlurHelper.captureScreen(this);
                    Intent intent = new Intent(this,
                            UserDialogActivity.class);
                    intent.putExtra("DialogType",
                            32);
                    startActivity(intent);
                }
                break;
            case 1013:
                if (errorCode == 100) {
                    mCollectView.setSelected(true);
                } else if (errorCode == 600) {
                    FastBlurHelper.captureScreen(this);
                    Intent intent = new Intent(this,
                            UserDialogActivity.class);
                    intent.putExtra("DialogType",
                            32);
                    startActivity(intent);

                }
            default:
                break;
        }
    }

    // 取消收藏
    private void onCollectCancelSubmit() {
        // A GET with operateType "2", relateId and userId. The pending count is raised before
        // sending, so the answer finds itself counted.
        Map<String, String> map = new HashMap<>();
        map.put("operateType", "2");
        map.put("relateId", mCrowdId);
        map.put("userId", UserInfoStore.getUserId());

        String url = path;
        if (getCrowdType().equals("8")) {
            url += Url.CANCEL_COLLECT.getCommunityUrl();
        } else {
            url += Url.CANCEL_COLLECT.getCrowdUrl();
        }

        mPendingCollect++;
        IHttpUtils.sendGetMsg(1014, url, map,
                IHttpContent.class);
    }

    // 收藏
    private void onCollectSubmit() {
        // Same parameters and counting as the cancel request, with the COLLECT paths and action id
        // 1013.
        Map<String, String> map = new HashMap<>();
        map.put("operateType", "2");
        map.put("relateId", mCrowdId);
        map.put("userId", UserInfoStore.getUserId());
        String url = path;
        if (getCrowdType().equals("8")) {
            url += Url.COLLECT.getCommunityUrl();
        } else {
            url += Url.COLLECT.getCrowdUrl();
        }
        mPendingCollect++;
        IHttpUtils.sendGetMsg(1013, url, map,
                IHttpContent.class);
    }

    // 取消喜欢
    private void onCancelLikeSubmit() {
        // Cancel-like sends crowdId and userId for both types, as action 1012.
        Map<String, String> map = new HashMap<>();
        map.put("operateType", "2");
        map.put("crowdId", mCrowdId);
        map.put("userId", UserInfoStore.getUserId());
        String url = path;
        if (getCrowdType().equals("8")) {
            url += Url.CANCEL_LIKE.getCommunityUrl();
        } else {
            url += Url.CANCEL_LIKE.getCrowdUrl();
        }

        IHttpUtils.sendGetMsg(1012, url, map,
                IHttpContent.class);

    }

    // 喜欢
    private void onLikeSubmit() {
        // Like sends clubId for type "8" and crowdId otherwise, with no userId. The answer comes
        // back as action 1011, parsed as ICrowdUserActionResponseInfo.
        Map<String, String> map = new HashMap<>();
        map.put("operateType", "2");
        String url = path;
        if (getCrowdType().equals("8")) {
            map.put("clubId", mCrowdId);
            url += Url.LIKE.getCommunityUrl();
        } else {
            url += Url.LIKE.getCrowdUrl();
            map.put("crowdId", mCrowdId);
        }


        IHttpUtils.sendGetMsg(1011, url, map,
                ICrowdUserActionResponseInfo.class);
    }

    protected void requestCrowdUserActionInfo() {
        // TextUtils.isEmpty also covers null, so no request is sent until an id has been set.
        if (!TextUtils.isEmpty(getCrowdId())) {
            Map<String, String> map = new HashMap<>();
            map.put("objId", getCrowdId());
            String url = path;
            if (getCrowdType().equals("8")) {
                url += Url.INFO.getCommunityUrl();
            } else {
                url += Url.INFO.getCrowdUrl();
            }

            IHttpUtils.sendGetMsg(1010, url, map,
                    ICrowdUserActionResponseInfo.class);
        }
    }

    /**
     * The CommentView is built before super.onCreate, so it exists when the init hooks and
     * onResume use it; it takes the id and type as they stand at this moment.
     * requestCrowdUserActionInfo runs after super, so it sees an id set by the init hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /***活动评论*/
        mActivityDetailComment = new CommentView(this, this,
                getCrowdId(), getCrowdType());
        super.onCreate(savedInstanceState);
        requestCrowdUserActionInfo();//请求喜欢，收藏
    }


    public TextView getCollectView() {
        return mCollectView;
    }

    public void setCollectView(TextView mCollectView) {
        this.mCollectView = mCollectView;
        // The button starts unselected until the 1010 answer sets the real state.
        this.mCollectView.setSelected(false);
        this.mCollectView.setOnClickListener(this);
    }


    public CommentView getActivityDetailComment() {
        return mActivityDetailComment;
    }

    public CommentView getCommentHelper() {
        return mActivityDetailComment;
    }

    public void setActivityDetailComment(
            CommentView mActivityDetailComment) {
        this.mActivityDetailComment = mActivityDetailComment;
    }

    public String getCrowdId() {
        return mCrowdId;
    }

    public void setCrowdId(String mCrowdId) {
        this.mCrowdId = mCrowdId;
    }

    /**
     * These id getters and setters, like the ones above, all read or write mCrowdId.
     */
    public String getCommentTargetId() {
        return getCrowdId();
    }

    public void setCommentTargetId(String id) {
        setCrowdId(id);
    }

    public String getContentId() {
        return getCrowdId();
    }

    public void setContentId(String id) {
        setCrowdId(id);
    }

    public TextView getCommentView() {
        return mCommentView;
    }

    public void setCommentView(TextView mCommentView) {
        this.mCommentView = mCommentView;
        this.mCommentView.setOnClickListener(this);
    }

    public String getCrowdType() {
        return mCrowdType;
    }

    public void setCrowdType(String mCrowdType) {
        this.mCrowdType = mCrowdType;
    }

    /**
     * These type aliases all read or write mCrowdType.
     */
    public void setCommentType(String type) {
        setCrowdType(type);
    }

    public String getContentType() {
        return getCrowdType();
    }

    public void setContentType(String type) {
        setCrowdType(type);
    }

    protected void loadData() {
    }

    /**
     * Replaces the base behaviour of dismissing the dialog: here it only stops the loading overlay
     * and leaves any progress dialog in mDialog open, which dismissProgressDialog still closes.
     */
    @Override
    protected void hideLoading() {
        stopLoading();
    }

    protected void showContent() {
        stopLoading();
    }

    /**
     * Maps the generic state names onto the overlay: empty shows the no-content view and a failed
     * load shows the no-connection view.
     */
    protected void showEmpty() {
        showNoContentView();
    }

    protected void showLoadFailed() {
        showNoConn();
    }

    protected void showErrorMessage(String text) {
        showErrorText(text);
    }

    public void setShareView(TextView mShareView) {
        this.mShareView = mShareView;
        // The share button is made visible when it is handed in here.
        mShareView.setVisibility(View.VISIBLE);
        this.mShareView.setOnClickListener(this);
    }


    /**
     * Each constant pairs the crowd path and the community path for one action, and a crowd type
     * of "8" picks the community path.
     */
    public enum Url {
        INFO(HttpUrlList.URL_CROWD_INFO, HttpUrlList.URL_COMMUNITY_INFO),
        COLLECT(HttpUrlList.URL_CROWD_COLLECT, HttpUrlList.URL_COMMUNITY_COLLECT),
        CANCEL_COLLECT(HttpUrlList.URL_CROWD_CANCEL_COLLECT, HttpUrlList.URL_COMMUNITY_CANCEL_COLLECT),
        LIKE(HttpUrlList.URL_CROWD_LIKE, HttpUrlList.URL_COMMUNITY_LIKE),
        CANCEL_LIKE(HttpUrlList.URL_CROWD_CANCEL_LIKE, HttpUrlList.URL_COMMUNITY_CANCEL_LIKE);


        private String mCrowdUrl;
        private String mCommunityUrl;

        Url(String crowdUrl, String communityUrl) {
            this.mCrowdUrl = crowdUrl;
            this.mCommunityUrl = communityUrl;
        }

        public String getCrowdUrl() {
            return mCrowdUrl;
        }

        public String getCommunityUrl() {
            return mCommunityUrl;
        }
    }

}
