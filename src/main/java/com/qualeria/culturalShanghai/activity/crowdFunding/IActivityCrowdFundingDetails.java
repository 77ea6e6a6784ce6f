/*
 * Shows one fan crowdfunding project's detail page: banner, progress view, tag grid, HTML intro
 * and notice, info rows, supporter avatars, a booking button and a wish button. onReloadData sends
 * the detail request with task id 1009. The 1009 response is turned into an ICrowdFundingInfo,
 * which is kept in mFundingInfo and shared by the render, click and share code. That response then
 * asks for supporters (task 1019), fills the views in refreshView, and sets the button and wish
 * states in initDate. Scrolling fades the header in, and a "status" extra sends the user straight
 * to the order list.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.Util.ViewUtil;
import com.qualeria.culturalShanghai.activity.BigMapViewActivity;
import com.qualeria.culturalShanghai.activity.HopeTreeActivity;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.activity.my.IActivityMyOrder;
import com.qualeria.culturalShanghai.adapter.CrowdFundingTagAdapter;
import com.qualeria.culturalShanghai.adapter.MemberHeaderAdapter;
import com.qualeria.culturalShanghai.basic.activity.ICommentActivity;
import com.qualeria.culturalShanghai.dialog.CancelInterface;
import com.qualeria.culturalShanghai.dialog.ConfirmInterface;
import com.qualeria.culturalShanghai.dialog.HopeSuccDialog;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ICrowdFundingDatailInfo;
import com.qualeria.culturalShanghai.object.ICrowdFundingInfo;
import com.qualeria.culturalShanghai.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalShanghai.object.ISupporterInfo;
import com.qualeria.culturalShanghai.object.ShareInfo;
import com.qualeria.culturalShanghai.object.httpresponse.ICrowdFundingDetailsResponseInfo;
import com.qualeria.culturalShanghai.object.httpresponse.ICrowdSupportersResponseInfo;
import com.qualeria.culturalShanghai.view.BannerView;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.view.IBaseCommunityInfoListView;
import com.qualeria.culturalShanghai.widget.CommonGridView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.IScrollView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 粉丝众筹详情
 */
@SuppressWarnings("deprecation")
public class IActivityCrowdFundingDetails extends ICommentActivity implements IScrollView.ScrollViewListener {
    /**
     * Base address that goes before HttpUrlList.URL_CROWD_DETAILS in the detail request only; the
     * supporter request uses its URL constant as it is.
     */
    private String path = "http://culture.example";
    private IScrollView mScrollView;    // 滑动视图
    private View mHeaderBgView;         // header背景
    private ITextView mHeaderTitleView; // header标题
    private BannerView mBannerView;     // banner
    private int mBannerHeight;          // 背景滑动最大值

    private ICrowdFundingView mFundingView;
    private WebView mNoticeView;
    private WebView mIntroView;
    private ITextView mTelView;
    private ITextView mTitleView;
    private ITextView mPublishView;

    private MemberHeaderAdapter mMemberAdapter;  //支持者适配器

    private ICrowdFundingInfo mFundingInfo; //众筹信息
    private ITextView submitBtn;    //提交
    private HopeSuccDialog hopeSuccDialog;
    private IBaseCommunityInfoListView mBaseInfoView;
    private CommonGridView mTypeView;    // 类型列表
    private CrowdFundingTagAdapter mCrowdFundingTagAdapter;


    // 许愿功能
    private ImageView wishIv;
    private TextView hopeTv;
    private Drawable wish_n;
    private Drawable wish_p;
    /**
     * Becomes true only after a wish request succeeds, so later taps on the wish icon send no
     * second request.
     */
    private boolean isHope = false;
    private RelativeLayout hopeLayout;
    /**
     * Read from the "outOfDate" extra in onCreate.
     */
    private boolean isOutDate = false;

    @Override
    public void onScrollChanged(IScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Clamps the scroll offset to 0..255 so it maps to an alpha of 0..1; for example y = 51
        // gives 0.2, and any offset past 255 keeps the header fully opaque.
        if (y > 255) y = 255;
        if (y < 0) y = 0;
        mHeaderBgView.setAlpha(y / 255f);
        mHeaderTitleView.setAlpha(y / 255f);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch with status=true goes on to the order list, the same check onCreate makes for
        // the first launch.
        if (intent != null) {
            boolean isGoCrowdFunding = intent.getBooleanExtra("status", false);
            goToOrder(isGoCrowdFunding);
        }
    }

    /**
     * Opens IActivityMyOrder with status=true. CLEAR_TOP|SINGLE_TOP reuses an order screen already
     * in the back stack instead of stacking a new one; a false flag does nothing.
     */
    private void goToOrder(boolean isGoCrowdfunding) {
        if (isGoCrowdfunding) {
            Intent intent = new Intent(IActivityCrowdFundingDetails.this, IActivityMyOrder.class);
            intent.putExtra("status", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }

    /**
     * Renders mFundingInfo into every content view and does nothing before the detail response has
     * set it. It can run again after a reload, so each part resets what it fills.
     */
    @Override
    public void refreshView() {
        if (mFundingInfo != null) {
            mBannerView.initData(mFundingInfo.getBanners());
            mFundingView.initData(mFundingInfo);
            mHeaderTitleView.setText(mFundingInfo.getTitle());
            if (!TextUtils.isEmpty(mFundingInfo.getType())) {
                // The type string holds comma-separated tag names. A value made only of commas,
                // such as ",,", splits to zero tags and hides the grid through the else branch.
                String[] tags = mFundingInfo.getType().split(",");
                if (tags != null && tags.length > 0) {
                    mTypeView.setVisibility(View.VISIBLE);
                    mCrowdFundingTagAdapter.clear();
                    mCrowdFundingTagAdapter.addAll(tags);
                    // Inflates the first tag off-screen and measures it unconstrained (a 0 spec is
                    // MeasureSpec.UNSPECIFIED) to get its natural width.
                    View view = mCrowdFundingTagAdapter.getView(0, null, null);
                    view.measure(0, 0);
                    ViewGroup.LayoutParams param = mTypeView.getLayoutParams();
                    // Sizes the grid to three tag cells, each the first tag's width plus
                    // margin_20; a 100 px tag with a 20 px margin gives 360 px. Later tags are
                    // assumed to be about as wide as the first.
                    param.width = (view.getMeasuredWidth() + getResources().getDimensionPixelOffset(R.dimen.margin_20)) * 3;
                    mTypeView.setLayoutParams(param);
                } else {
                    mTypeView.setVisibility(View.GONE);
                }
            } else {
                mTypeView.setVisibility(View.GONE);
            }
            // A null base URL and an explicit utf-8 encoding load the prepared HTML straight into
            // each WebView.
            mIntroView.loadDataWithBaseURL(null, ViewUtil.initContent(mFundingInfo.getDetails(), this), "text/html", "utf-8", null);
            mNoticeView.loadDataWithBaseURL(null, ViewUtil.initContent(mFundingInfo.getNotice(), this), "text/html", "utf-8", null);
            mTitleView.setText(mFundingInfo.getTitle());
            // With no publisher name the whole publish row is hidden rather than left showing an
            // empty label.
            if (TextUtils.isEmpty(mFundingInfo.getPublishMan())) {
                findViewById(R.id.publish_container).setVisibility(View.GONE);
            } else {
                mPublishView.setText(mFundingInfo.getPublishMan());
            }
            // Jumps back to the top so a refreshed page starts from its banner, which also puts
            // the header back at its transparent end.
            mScrollView.scrollTo(0, 0);

            // Clears the old info rows first; without this, each refresh would add a second copy
            // of every row.
            mBaseInfoView.removeAllViews();
            // Rows go in this order: funding period, activity period, optional phone, area, then
            // location. The funding period uses biginTime..lastTime, which the 1009 handler fills
            // from the response's start and end time.
            addFundingTimeDetail(ITimeUtil.getDuringTimeStr(mFundingInfo.getBiginTime(), mFundingInfo.getLastTime()), mFundingInfo.getTimeExtra());
            addActivityTimeDetail(ITimeUtil.getDuringTimeStr(mFundingInfo.getStartTime(), mFundingInfo.getEndTime()), mFundingInfo.getTimeDesc());
            // The phone row is added only when a non-empty advisory number is present.
            if(mFundingInfo.getAdvisoryTelephone() != null && !mFundingInfo.getAdvisoryTelephone().equals("")) {
                addFundingTel(mFundingInfo.getAdvisoryTelephone());
            }
            addActivityAreaDetail(mFundingInfo.getDictName());
            addActivityLocationDetail(mFundingInfo.getAddress());
        }
    }

    /**
     * Adds the address row with a click handler that opens the full map for the venue.
     */
    private void addActivityLocationDetail(String text) {
        addDetail(R.drawable.icon_address, getString(R.string.crowd_funding_details_activity_activity_location) + text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Float lon = mFundingInfo.getVenueLon();
                Float lat = mFundingInfo.getVenueLat();
                // Both coordinates must be non-null and strictly positive. Otherwise, including
                // when the response had no venue info, only a toast is shown. The map screen gets
                // its coordinates as strings.
                if (lat != null&&lat>0&&lon!=null&&lon>0) {
                    Intent intent = new Intent(IActivityCrowdFundingDetails.this, BigMapViewActivity.class);
                    intent.putExtra("intent_type", "2");
                    intent.putExtra("titleContent", mFundingInfo.getTitle());
                    intent.putExtra("lat", lat.toString());
                    intent.putExtra("lon", lon.toString());
                    intent.putExtra("address",mFundingInfo.getAddress());
                    startActivity(intent);
                }else{
                    ToastUtil.showToast("没有相关位置信息");
                }


            }
        });
    }

    private void addActivityAreaDetail(String text) {
        addDetail(R.drawable.icon_region, getString(R.string.crowd_funding_details_activity_activity_area) + text, null);
    }

    private void addFundingTimeDetail(String text, String timeExtra) {
        // Adds the extra text after a blank line only when it is non-empty. For example, an extra
        // of "X" turns the row into label + "\n" + period + "\n\nX".
        String s = timeExtra != null && !timeExtra.equals("") ? "\n\n" + timeExtra : "";

        addDetail(R.drawable.icon_time_zc, getString(R.string.crowd_funding_details_activity_funding_time) + "\n" + text+s, null);
    }

    private void addActivityTimeDetail(String text, String timeDesc) {
        // Same layout as the funding row, using the activity's time description as the optional
        // trailing block.
        String s = timeDesc != null && !timeDesc.equals("") ? "\n\n" + timeDesc : "";
        addDetail(R.drawable.icon_time_activity, getString(R.string.crowd_funding_details_activity_activity_time) + "\n" + text+s, null);
    }

    private void addFundingTel(String text) {
        addDetail(R.drawable.icon_phone, getString(R.string.crowd_funding_details_tel) + text, null);
    }

    /**
     * Every info row goes through here, so all rows land in mBaseInfoView in the order they were
     * added.
     */
    private void addDetail(int drawableId, String text, View.OnClickListener listener) {
        mBaseInfoView.addChild(drawableId, text, listener);
    }

    /**
     * Passes the click to ICommentActivity first so the collect, comment and share views it
     * registered still work, then handles the back, wish and booking views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.wish_iv: // 许愿
                // Once a wish has succeeded, taps are ignored.
                if (!isHope) {
                    if (MyApplication.UserIsLogin) {
                        joinHope();
                    } else {
                        // Takes a blurred screenshot before opening the login dialog (DialogType
                        // 32); the booking branch below does the same.
                        FastBlur.getScreen(this);
                        Intent intent = new Intent(this,UserDialogActivity.class);
                        intent.putExtra("DialogType",32);
                        startActivity(intent);
                    }

                }

                break;
            case R.id.venue_profile:
                // Booking needs loaded details. Its listener is attached only in initDate, and
                // only when the project has started and not ended.
                if (mFundingInfo != null) {
                    if (!MyApplication.UserIsLogin) {
                        FastBlur.getScreen(this);
                        Intent intent = new Intent(this, UserDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("DialogType", 32);
                        startActivity(intent);
                    } else {
                        // A sales-online value of 0 means no online ticket sales. The user goes to
                        // the random-order screen at position 0; otherwise they choose a level on
                        // the levels screen. Both get the whole mFundingInfo as "data".
                        if (mFundingInfo.getSalesOnline() == 0) { //无在线订票
                            Intent intent = new Intent(IActivityCrowdFundingDetails.this, IActivityCrowdFundingRandomOrderd.class);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            intent.putExtra("position", 0);
                            intent.putExtra("data", mFundingInfo);

                            startActivity(intent);
                        } else { //有在线订票
                            Intent intent = new Intent(IActivityCrowdFundingDetails.this, IActivityCrowdFundingLevels.class);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            intent.putExtra("data", mFundingInfo);

                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the wish for this project with relateType "2" and the logged-in user id. On success it
     * switches the wish UI to its done state and offers a jump to the wish tree.
     */
    private void joinHope() {
        Map<String,String> params=new HashMap<>();
        params.put("activityId",mFundingInfo.getId());
        params.put("relateType","2");
        params.put("userId",MyApplication.loginUserInfor.getUserId());
        MyHttpRequest.onHttpPostParams("http://culture.example/appCrowdfunding/i-want.do", params, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int pL_Palace_Enum, String result) {
                // The callback's first argument must be 1 before the body is parsed; any other
                // value is ignored without feedback.
                if(pL_Palace_Enum==1) {
                    if(JsonUtil.getJsonStatus(result)==200) {
                        // Hides the wish icon and puts wish_p on the hope label. wish_p is loaded
                        // in initDate, so this depends on the details having been shown first.
                        wishIv.setVisibility(View.GONE);
                        hopeTv.setCompoundDrawables(null, wish_p, null, null);
                        isHope = true;
                        // The dialog is kept in a field so its confirm and cancel callbacks can
                        // dismiss it. Confirm goes on to HopeTreeActivity; cancel only closes it.
                        hopeSuccDialog = new HopeSuccDialog(IActivityCrowdFundingDetails.this, ""
                                , new ConfirmInterface() {
                            @Override
                            public void confirmSeleted() {
                                hopeSuccDialog.dismiss();
                                Intent intent = new Intent(IActivityCrowdFundingDetails.this, HopeTreeActivity.class);
                                startActivity(intent);
                            }
                        }, new CancelInterface() {
                            @Override
                            public void cancelSeleted() {
                                hopeSuccDialog.dismiss();
                            }
                        });
                        hopeSuccDialog.show();
                    }else {
                        // A non-200 status shows the message held in JsonUtil.JsonMSG.
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                    }
                }
            }
        });
    }

    /**
     * Sets the layout before looking up any view. The header is set up before the content, so the
     * scroll listener exists before any content can scroll.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_crowd_funding_details);
        initHeader();
        initContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id, the type "11" and the out-of-date flag are stored before super.onCreate, so they
        // are already set while the base class's creation runs.
        isOutDate = getIntent().getBooleanExtra("outOfDate", false);
        setCrowdId(getIntent().getStringExtra("id"));
        setCrowdType("11");
        super.onCreate(savedInstanceState);
        // A first launch with status=true goes on to the order list right away, as onNewIntent
        // does for relaunches.
        boolean isGoCrowdFunding = getIntent().getBooleanExtra("status", false);
        goToOrder(isGoCrowdFunding);
    }

    /**
     * Sends both of this screen's tasks on after the base class has handled the response. A null
     * parsed content is ignored for every task.
     */
    @Override
    protected void onHttpResponse(int taskId, String response, IHttpContent iHttpContent) {
        super.onHttpResponse(taskId, response, iHttpContent);
        if (iHttpContent != null)
            switch (taskId) {
                case 1019:
                    // Clears the old avatars first so a repeated request replaces them rather than
                    // adding to them.
                    mMemberAdapter.clear();
                    ICrowdSupportersResponseInfo responseInfo = (ICrowdSupportersResponseInfo) iHttpContent;
                    ISupporterInfo[] supporters = responseInfo.getData();
                    if (supporters == null || supporters.length == 0) {
                        findViewById(R.id.support_container).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.support_container).setVisibility(View.VISIBLE);
                        String[] heads = new String[supporters.length];
                        for (int i = 0; i < heads.length; i++) {
                            // Each avatar URL is the static server prefix, or "" when the response
                            // has none, followed by the supporter's header path.
                            heads[i] = (TextUtils.isEmpty(responseInfo.getStaticServerUrl()) ? "" : responseInfo.getStaticServerUrl()) + supporters[i].getHeader();
                        }
                        mMemberAdapter.addAll(heads);
                    }
                    break;
                case 1009:
                    // Stops the loading indicator whether or not the response has data. A null
                    // data object leads to the no-content view instead.
                    stopLoading();
                    ICrowdFundingDetailsResponseInfo ICrowdFundingDetailsResponseInfo = (ICrowdFundingDetailsResponseInfo) iHttpContent;
                    ICrowdFundingDatailInfo info = ICrowdFundingDetailsResponseInfo.getData();
                    if (info != null) {
                        ICrowdFundingInfo crowdFundingInfo = new ICrowdFundingInfo();

                        crowdFundingInfo.setId(getCrowdId());
                        crowdFundingInfo.setType(getCrowdType());
                        // Banner list: index 0 is the icon, followed by the carousel images, all
                        // with the static server prefix. Two carousel entries give three banners:
                        // [icon, c1, c2].
                        String url = TextUtils.isEmpty(ICrowdFundingDetailsResponseInfo.getStaticServerUrl()) ? "" : ICrowdFundingDetailsResponseInfo.getStaticServerUrl();
                        int length = info.getCarouselFigureList() == null ? 0 : info.getCarouselFigureList().size();
                        String[] ll = new String[length + 1];
                        ll[0] = url + info.getIconUrl();
                        if (info.getCarouselFigureList() != null)
                            for (int i = 1; i < ll.length; i++) {
                                ll[i] = url + info.getCarouselFigureList().get(i - 1).getUrl();
                            }
                        crowdFundingInfo.setBanners(ll);

                        // Converts the level list to an array, which needs a non-null level list
                        // in the response.
                        ICrowdFundingLevelInfo[] iCrowdFundingLevelInfos = new ICrowdFundingLevelInfo[info.getLevels().size()];
                        crowdFundingInfo.setInfos(info.getLevels().toArray(iCrowdFundingLevelInfos));

                        crowdFundingInfo.setTotalTicketNum(info.getReservationCount());
                        crowdFundingInfo.setTitle(info.getName());
                        crowdFundingInfo.setDetails(info.getIntro());

                        String endTime = info.getEndTime();
                        crowdFundingInfo.setEndDateStr(endTime);
                        if(null!=info.getVenueInfo()) {
                            crowdFundingInfo.setVenueLon(info.getVenueInfo().getVenueLon());
                            crowdFundingInfo.setVenueLat(info.getVenueInfo().getVenueLat());
                        }
                        // Fields are paired across names here: the response's startTime/endTime
                        // become biginTime/lastTime (the funding period), and its
                        // biginTime/lastTime become startTime/endTime (the activity period).
                        crowdFundingInfo.setBiginTime(info.getStartTime());
                        crowdFundingInfo.setLastTime(info.getEndTime());
                        crowdFundingInfo.setStartTime(info.getBiginTime());
                        crowdFundingInfo.setEndTime(info.getLastTime());
                        crowdFundingInfo.setDictName(info.getDictName());

                        crowdFundingInfo.setPublished(true);
                        crowdFundingInfo.setTargetTicketNum(info.getFinishCount());
                        crowdFundingInfo.setUsedTicketNum(info.getAlready());
                        // This overwrites the type set from getCrowdType() above. The value that
                        // reaches refreshView is the comma-separated tag names.
                        crowdFundingInfo.setType(info.getCrowdfundingTagName());
                        crowdFundingInfo.setNotice(info.getNotes());
                        crowdFundingInfo.setPublishMan(info.getFoundersName());
                        crowdFundingInfo.setTime(info.getStartTime());
                        crowdFundingInfo.setAddress(info.getAddress());
                        crowdFundingInfo.setContact(info.getContact());
                        crowdFundingInfo.setSalesOnline(info.getSalesOnline());
                        crowdFundingInfo.setMaxBookCount(info.getMaxBookCount());
                        crowdFundingInfo.setFinishedCount(info.getFinishCount());
                        crowdFundingInfo.setTimeDesc(info.getTimeDesc());
                        crowdFundingInfo.setTimeExtra(info.getTime());
                        crowdFundingInfo.setWish(info.getIsWish());
                        crowdFundingInfo.setAdvisoryTelephone(info.getAdvisoryTelephone());  //设置咨询电话


                        // Stores the info before requesting supporters and rendering, because
                        // refreshView, initDate, the click handlers and getShareInfo all read
                        // mFundingInfo.
                        mFundingInfo = crowdFundingInfo;
                        requestSupporters();
                        refreshView();
                        initDate(crowdFundingInfo);
                    } else {
                        showNoContentView();
                    }
                    break;

            }
    }

    /**
     * Requests the first page of at most 14 supporters for this project; the result arrives as
     * task 1019.
     */
    private void requestSupporters() {
        Map<String, String> map = new HashMap<>();
        map.put("crowdId", getCrowdId());
        map.put("page", "1");
        map.put("rows", "14");
        IHttpUtils.sendGetMsg(1019, HttpUrlList.URL_CROWD_MEMBERS, map, ICrowdSupportersResponseInfo.class);
    }

    /**
     * Only a failed detail request (1009) shows the no-connection view. A failed supporter request
     * leaves the page as it is.
     */
    @Override
    protected void onHttpError(int taskId, int statusCode, String message) {
        super.onHttpError(taskId, statusCode, message);
        switch (taskId) {
            case 1009:
                showNoConn();
                break;
        }
    }

    /**
     * Does nothing without a project id. A logged-out user sends an empty userId rather than
     * leaving the parameter out.
     */
    private void requestCrowdFundingDetails() {
        if (!TextUtils.isEmpty(getCrowdId())) {
            Map<String, String> map = new HashMap<>();
            map.put("id", getCrowdId());
            if(MyApplication.UserIsLogin){
                map.put("userId",MyApplication.MyloginUserInfor.getUserId());
            }else{
                map.put("userId","");
            }

            IHttpUtils.sendGetMsg(1009, path + HttpUrlList.URL_CROWD_DETAILS, map, ICrowdFundingDetailsResponseInfo.class);
        }
    }

    /**
     * Each reload refetches the details, and that response in turn refetches the supporters and
     * rerenders the page.
     */
    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestCrowdFundingDetails();
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        mBannerHeight = getResources().getDimensionPixelOffset(R.dimen.height_150);
        mFundingView = (ICrowdFundingView) findViewById(R.id.view_crowd_funding);
        mTypeView = (CommonGridView) findViewById(R.id.type);
        mCrowdFundingTagAdapter = new CrowdFundingTagAdapter(this, R.layout.activity_main);
        mTypeView.setAdapter(mCrowdFundingTagAdapter);
        mIntroView = (WebView) findViewById(R.id.web_introduce);
        mNoticeView = (WebView) findViewById(R.id.web_notice);

        mTelView = (ITextView) findViewById(R.id.text_tel);
        mTitleView = (ITextView) findViewById(R.id.text_title);
        mPublishView = (ITextView) findViewById(R.id.text_publish);

        mBannerView = (BannerView) findViewById(R.id.banner_viewpager);
        // A 3:4 ratio is set on the banner.
        mBannerView.setRatio((float) (3) / (float) (4));
        mBannerView.requestFocus();
        //用于点击按钮想往
        hopeLayout= (RelativeLayout) findViewById(R.id.hope_layout);
        hopeTv= (TextView) findViewById(R.id.hope_tv);

        //支持者列表
        GridView memberGridView = (GridView) findViewById(R.id.grid_member_header);
        memberGridView.setSelector(R.color.transparent);
        // Avatar cells use the community header item layout; the transparent selector removes the
        // grid's tap highlight.
        mMemberAdapter = new MemberHeaderAdapter(this, R.layout.item_community_header);
        memberGridView.setAdapter(mMemberAdapter);
        submitBtn = (ITextView) findViewById(R.id.venue_profile);
        LinearLayout containerView = (LinearLayout) findViewById(R.id.container);
        // Puts the base class's comment section at the end of the content container.
        containerView.addView(getActivityDetailComment().getContent());
        // Registers the collect, comment and share views with the base class, which handles their
        // clicks.
        setCollectView((TextView) findViewById(R.id.collect));
        setCommentView((TextView) findViewById(R.id.activity_comment_tv));
        setShareView((TextView) findViewById(R.id.share));
        // The wish icon gets its click listener here. Whether it is visible is decided later in
        // initDate, from the response's wish flag.
        wishIv= (ImageView) findViewById(R.id.wish_iv);
        wishIv.setOnClickListener(this);
        mBaseInfoView = (IBaseCommunityInfoListView) findViewById(R.id.base_details);
    }

    /**
     * 初始化头
     */
    private void initHeader() {
        mHeaderBgView = findViewById(R.id.header_bg);
        mHeaderTitleView = (ITextView) findViewById(R.id.header_title);
        // The header background and title start fully transparent; onScrollChanged raises their
        // alpha as the page scrolls.
        mHeaderBgView.setAlpha(0f);
        mHeaderTitleView.setAlpha(0f);

        IImageView backView = (IImageView) findViewById(R.id.header_left);
        backView.setBackgroundResource(R.drawable.back_circle);
        backView.setOnClickListener(this);
        // The right header button is hidden but still gets a background and the shared click
        // listener.
        IImageView filterView = (IImageView) findViewById(R.id.header_right);
        filterView.setVisibility(View.GONE);
        filterView.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        filterView.setOnClickListener(this);

        mScrollView = (IScrollView) findViewById(R.id.scorllview);
        mScrollView.setScrollViewListener(this);
    }

    /**
     * Returns null until the details have loaded. After that it shares the title, the first banner
     * (the icon) or "" if there is none, the plain text of the HTML intro, and the share URL
     * ending in the project id.
     */
    @Override
    protected ShareInfo getShareInfo() {
        ShareInfo shareInfo = null;
        if (mFundingInfo != null) {
            shareInfo = new ShareInfo();
            shareInfo.setTitle(mFundingInfo.getTitle());
            shareInfo.setImageUrl(mFundingInfo.getBanners().length > 0 ? mFundingInfo.getBanners()[0] : "");
            shareInfo.setContent(ViewUtil.getTextFromHtml(mFundingInfo.getDetails()));

            shareInfo.setContentUrl(HttpUrlList.URL_ZC_SHARE + mFundingInfo.getId());
        }
        return shareInfo;
    }

    /**
     * Works out the time left until the end date, marks the project as ended when that time is a
     * day or more past, then sets the submit button's text, colour and click state and the wish
     * icon's visibility.
     */
    private void initDate(ICrowdFundingInfo info) {
        long curTime = new Date().getTime();
        Date date = ITimeUtil.getCrowdDate(info.getEndDateStr());
        long time = 0;
        if (date != null) {
            time = date.getTime();
        }
        // An end date that cannot be parsed leaves time at 0, so the span comes out far negative
        // and the project is treated as ended.
        long timeSpance = time - curTime;
        StringBuilder timeStr = new StringBuilder("");
        // Integer division truncates toward zero, so a span less than one day in the past gives
        // days = 0 and is not marked NONE; only spans of a day or more in the past are.
        long days = timeSpance / (1000 * 60 * 60 * 24);
        if (days < 0) {
            info.setTimeType(ICrowdFundingInfo.TimeType.NONE);
        } else {
            if (days >= 1) {
                String dayFormat = getResources().getString(R.string.crowd_funding_activity_item_day);

                timeStr.append(String.format(dayFormat, String.valueOf(days)));
            }
            // For a span of 90,061,000 ms, days = 1 and the remainder is 3,661,000 ms. That gives
            // 1 hour, then 61,000 ms, or 1 minute. Days and hours are added only when at least 1;
            // minutes are always added, even 0.
            long remainTime = timeSpance % (1000 * 60 * 60 * 24);

            long hours = remainTime / (1000 * 60 * 60);
            if (hours >= 1) {
                String hourFormat = getResources().getString(R.string.crowd_funding_activity_item_hour);
                String hourStr = String.format(hourFormat, String.valueOf(hours));
                timeStr.append(hourStr);
            }

            remainTime = remainTime % (1000 * 60 * 60);
            remainTime = remainTime / (1000 * 60);
            String minuteFormat = getResources().getString(R.string.crowd_funding_activity_item_minute);
            timeStr.append(String.format(minuteFormat, String.valueOf(remainTime)));
        }
        // Either the computed NONE type or a negative final time counts as ended; the button is
        // greyed and no click listener is attached.
        if (info.getTimeType() == ICrowdFundingInfo.TimeType.NONE || info.getFinalTime() < 0) {//活动结束
            submitBtn.setText(R.string.crowd_funding_details_activity_end);
            submitBtn.setBackgroundResource(R.color.c_8d8594);
        } else {//需要时间显示
            // A funding start time still in the future shows the not-started text with no
            // listener. Only a started, unfinished project makes the button clickable.
            if (info.getBiginTime().getTime() > curTime) { //项目未开始
                submitBtn.setText(R.string.crowd_funding_details_activity_no_begin);
                submitBtn.setBackgroundResource(R.color.c_8d8594);
            } else {
                submitBtn.setText(R.string.crowd_funding_details_activity_submit);
                submitBtn.setOnClickListener(this);
            }
        }


        // Bounds are set because setCompoundDrawables, used for the hope label, draws nothing from
        // a drawable that has no bounds.
        wish_n = getResources().getDrawable(R.drawable.wish_n);
        wish_n.setBounds(0, 0, wish_n.getMinimumWidth(), wish_n.getMinimumHeight());
        wish_p = getResources().getDrawable(R.drawable.wish_p);
        wish_p.setBounds(0, 0, wish_p.getMinimumWidth(), wish_p.getMinimumHeight());
        // 已结束或已满额时，按许愿状态显示许愿按钮
        if (info.getTimeType() != ICrowdFundingInfo.TimeType.NONE && info.getFinalTime() >= 0 && info.getUsedTicketNum() != info.getTotalTicketNum()) {
            hopeLayout.setVisibility(View.GONE);
        } else {
            hopeLayout.setVisibility(View.GONE);
            // The wish flag "0" shows the wish icon and "1" hides it. Any other value leaves the
            // icon as it was, and a null flag cannot be compared here.
            if(info.getWish().equals("0")) {
                wishIv.setVisibility(View.VISIBLE);
            }else if(info.getWish().equals("1")){
                wishIv.setVisibility(View.GONE);
            }
        }
    }


}
