/*
 * Shows the details of one crowdfunding item, identified by the "id" extra, and lets the user
 * start an order for it. onCreate stores the content id and type "11", then loadData sends the
 * details request (key 1009). Its success handler copies the response into an ICrowdFundingInfo
 * kept in fundingInfo, asks for supporters (key 1019), and then fills the views and the order
 * button through refreshViews and bindFundingState. fundingInfo is shared by the click handlers,
 * the location row and buildShareInfo, and stays null until the first details response arrives.
 * Scrolling fades the header in, and a "status" extra can open the order list.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.activity.my.IActivityMyOrder;
import com.qualeria.culturalJD.basic.activity.ICommentActivity;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IBannerInfo;
import com.qualeria.culturalJD.object.ICrowdFundingDatailInfo;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalJD.object.ISupporterInfo;
import com.qualeria.culturalJD.object.ShareInfo;
import com.qualeria.culturalJD.object.httpresponse.ICrowdFundingDetailsResponseInfo;
import com.qualeria.culturalJD.object.httpresponse.ICrowdSupportersResponseInfo;
import com.qualeria.culturalJD.view.BannerView;
import com.qualeria.culturalJD.view.IBaseCommunityInfoListView;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.IScrollView;
import com.qualeria.culturalJD.widget.ITextView;
import com.tencent.smtt.sdk.WebView;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.CTRouter;
import com.v4.util.UserInfoStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.common.DateFormatter;
import app.common.ToastUtils;
import app.common.WebViewHelper;

import app.adapter.CrowdFundingTagAdapter;
import app.adapter.AvatarAdapter;

import app.net.UrlConstants;

import app.util2.ToastUtil;

/**
 * Implements ScrollViewListener so the scroll view set up in initHeader reports its offsets to
 * onScrollChanged.
 */
public class IActivityCrowdFundingDetails extends ICommentActivity implements IScrollView.ScrollViewListener {

    private BannerView bannerView;
    private RelativeLayout hopeLayout;
    private TextView hopeText;
    private ICrowdFundingView fundingView;
    private CommonGridView typeGridView;
    private CrowdFundingTagAdapter typeTagAdapter;
    private WebView introWebView;
    private WebView noticeWebView;
    private ITextView telText;
    private ITextView titleText;
    private ITextView publishText;
    private AvatarAdapter memberHeaderAdapter;
    private ITextView venueProfileButton;
    private IBaseCommunityInfoListView baseDetailsView;
    private ImageView wishImage;
    private Drawable wishNormalDrawable;
    private Drawable wishPressedDrawable;
    /**
     * Prefixed only to the details request path; the supporters request passes its path without
     * it.
     */
    private String baseUrl="https://culture-portal.example";


    private int headerHeight;
    /**
     * Null until a details response with data arrives; refreshViews, buildShareInfo and the order
     * click return early while it is null.
     */
    private ICrowdFundingInfo fundingInfo;
    private IScrollView scrollView;
    private View headerBg;
    private ITextView headerTitle;

    /**
     * Nothing shown here sets this to true, so a tap on the wish image only shows a toast.
     */
    private boolean wishEnabled = false;

    /**
     * Builds the area row as the area label followed by the area text, with no click action;
     * StringBuilder appends a null area as the text null.
     */
    private void addAreaItem(String area) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.crowd_funding_details_activity_activity_area));
        stringBuilder.append(area);
        addItem(R.drawable.icon_region, stringBuilder.toString(), null);
    }

    /**
     * The location row reads the coordinates from fundingInfo when it is tapped, not when the row
     * is built, so it reflects the current item.
     */
    private void addLocationItem(String address) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.crowd_funding_details_activity_activity_location));
        stringBuilder.append(address);
        addItem(R.drawable.icon_address, stringBuilder.toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Float lon = fundingInfo.getVenueLon();
                Float lat = fundingInfo.getVenueLat();
                // Zero and negative values count as missing, so a venue whose coordinates default
                // to 0 gets the no-location toast instead of a map.
                if (lat == null || lat.floatValue() <= 0 || lon == null || lon.floatValue() <= 0) {
                    ToastUtils.showMessage("没有相关位置信息");
                    return;
                }
                // Type "2" and the title, address and coordinates go to the router's map page as
                // strings; for example, lat 31.38 is sent as "31.38".
                Map<String, String> params = new HashMap<>();
                params.put("type", "2");
                params.put("title", fundingInfo.getTitle());
                params.put("address", fundingInfo.getAddress());
                params.put("lat", lat.toString());
                params.put("lon", lon.toString());
                CTRouter.INSTANCE.routePage(IActivityCrowdFundingDetails.this, "common/mapLocation", params);
            }
        });
    }

    /**
     * Row text is the label, a newline, then the time, and the note after a blank line only when
     * the note is non-empty; time "A" with note "B" gives label, "\nA\n\nB".
     */
    private void addActivityTimeItem(String time, String note) {
        String suffix = "";
        if (!(note == null || note.equals(""))) {
            suffix = "\n\n".concat(note);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.crowd_funding_details_activity_activity_time));
        stringBuilder.append("\n");
        stringBuilder.append(time);
        stringBuilder.append(suffix);
        addItem(R.drawable.icon_time_activity, stringBuilder.toString(), null);
    }

    /**
     * Every row helper goes through here, so setupViews must have assigned baseDetailsView first.
     */
    private void addItem(int iconResId, String detail, View.OnClickListener onClickListener){
        baseDetailsView.addItem( iconResId, detail, onClickListener);
    }

    /**
     * Only called when the advisory telephone is non-empty, so the row never shows a bare label.
     */
    private void addTelItem(String tel) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.crowd_funding_details_tel));
        stringBuilder.append(tel);
        addItem(R.drawable.icon_phone, stringBuilder.toString(), null);
    }

    /**
     * Same layout as the activity time row, but with the funding label and the funding icon.
     */
    private void addFundingTimeItem(String time, String note) {
        String suffix = "";
        if (!(note == null || note.equals(""))) {
            suffix = "\n\n".concat(note);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.crowd_funding_details_activity_funding_time));
        stringBuilder.append("\n");
        stringBuilder.append(time);
        stringBuilder.append(suffix);
        addItem(R.drawable.icon_time_zc, stringBuilder.toString(), null);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an order screen already on the stack is reused and anything
     * above it is cleared; a false flag does nothing.
     */
    private void jumpToMyOrder(boolean openOrders) {
        if (openOrders) {
            Intent intent = new Intent(this, IActivityMyOrder.class);
            intent.putExtra("status", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }


    /**
     * Looks up the content views and attaches the tag and avatar adapters; the wish image sends
     * its clicks to this activity's onClick.
     */
    private void setupViews() {

        this.headerHeight = getResources().getDimensionPixelOffset(R.dimen.height_150);

        fundingView = (ICrowdFundingView) findViewById(R.id.view_crowd_funding);
        typeGridView = (CommonGridView) findViewById(R.id.type);
        typeTagAdapter = new CrowdFundingTagAdapter(this, R.layout.activity_main);
        typeGridView.setAdapter(typeTagAdapter);
        introWebView = (WebView) findViewById(R.id.web_introduce);
        noticeWebView = (WebView) findViewById(R.id.web_notice);
        telText = (ITextView) findViewById(R.id.text_tel);
        titleText = (ITextView) findViewById(R.id.text_title);
        publishText = (ITextView) findViewById(R.id.text_publish);
        bannerView = (BannerView) findViewById(R.id.banner_viewpager);
        bannerView.setRatio(0.75f);
        bannerView.requestFocus();

        hopeLayout = (RelativeLayout) findViewById(R.id.hope_layout);
        hopeText = (TextView) findViewById(R.id.hope_tv);

        GridView member_header_grid = (GridView) findViewById(R.id.grid_member_header);
        member_header_grid.setSelector(R.color.transparent);
        memberHeaderAdapter = new AvatarAdapter(this, R.layout.item_community_header);
        member_header_grid.setAdapter(memberHeaderAdapter);

        venueProfileButton = (ITextView) findViewById(R.id.venue_profile);
        ((LinearLayout) findViewById(R.id.container)).addView(getCommentHelper().getLayout());

        TextView collectionText = (TextView) findViewById(R.id.collect);
        setCollectView(collectionText);

        TextView forumText = (TextView) findViewById(R.id.activity_comment_tv);
        setCommentView(forumText);

        TextView shareText = (TextView) findViewById(R.id.share);
        setShareView(shareText);

        wishImage = (ImageView) findViewById(R.id.wish_iv);
        wishImage.setOnClickListener(this);

        // Assigned last; all of the detail rows added in refreshViews are placed in this view.
        this.baseDetailsView = (IBaseCommunityInfoListView) findViewById(R.id.base_details);
    }

    /**
     * Splits the time left until the end date into days, hours and minutes, then sets the order
     * button and the wish and hope views from the item's time type, final time, state and ticket
     * counts.
     */
    private void bindFundingState(final ICrowdFundingInfo data) {
        long now = new Date().getTime();
        Date parseDateTime = DateFormatter.parseDateTime(data.getEndDateStr());
        // An end date that fails to parse counts as 0, so the interval is negative by about the
        // current epoch time and the item gets TimeType.NONE.
        long timeInterval = (parseDateTime == null ? 0 : parseDateTime.getTime()) - now;
        // Integer division truncates toward zero; an end date one hour past gives -3,600,000 /
        // 86,400,000 = 0, so it is not marked NONE.
        long day = timeInterval / 86400000;

        if (day < 0) {
            data.setTimeType(ICrowdFundingInfo.TimeType.NONE);
        } else {
            if (day >= 1) {
                String.format(getResources().getString(R.string.crowd_funding_activity_item_day), String.valueOf(day));
            }
            // Example: 1.5 days left is 129,600,000 ms, which gives day 1; the remainder of
            // 43,200,000 gives 12 hours, and the rest is 0 minutes.
            timeInterval %= 86400000;
            day = timeInterval / 3600000;
            if (day >= 1) {
                String.format(getResources().getString(R.string.crowd_funding_activity_item_hour), String.valueOf(day));
            }
            timeInterval %= 3600000;
            day = timeInterval / 60000;
            String.format(getResources().getString(R.string.crowd_funding_activity_item_minute), String.valueOf(day));
        }
        ToastUtil.logMessage("类型", "" + data.getState());
        // The order button gets a click listener only here, when the item is not NONE, the final
        // time is not negative and the state string is "6"; every other case shows the ended label
        // on a grey background.
        if (data.getTimeType() != ICrowdFundingInfo.TimeType.NONE
                && data.getFinalTime() >= 0 && "6".equals(data.getState())) {
            // A start time still in the future shows the not-begun label in grey and adds no
            // listener; getBiginTime must not be null at this point.
            if (data.getBiginTime().getTime() > now){
                venueProfileButton.setText(R.string.crowd_funding_details_activity_no_begin);
                venueProfileButton.setBackgroundResource(R.color.c_8d8594);
            }else {
                venueProfileButton.setText(R.string.crowd_funding_details_activity_submit);
                venueProfileButton.setOnClickListener(this);
            }
        } else {
            venueProfileButton.setText(R.string.crowd_funding_details_activity_end);
            venueProfileButton.setBackgroundResource(R.color.c_8d8594);
        }


        wishNormalDrawable = getResources().getDrawable(R.drawable.wish_n);
        wishNormalDrawable.setBounds(0, 0, wishNormalDrawable.getMinimumWidth(), wishNormalDrawable.getMinimumHeight());

        wishPressedDrawable = getResources().getDrawable(R.drawable.wish_p);
        wishPressedDrawable.setBounds(0, 0, wishPressedDrawable.getMinimumWidth(), wishPressedDrawable.getMinimumHeight());

        // hopeLayout is hidden in both branches; in the else branch getWish must not be null,
        // since equals is called on it, and the values "0" and "1" hide the wish image.
        if (data.getTimeType() != ICrowdFundingInfo.TimeType.NONE && data.getFinalTime() >= 0
                && data.getUsedTicketNum() != data.getTotalTicketNum()) {
            hopeLayout.setVisibility(View.GONE);
        } else {
            hopeLayout.setVisibility(View.GONE);

            if (data.getWish().equals("0")) {
                wishImage.setVisibility(View.GONE);
            } else if (data.getWish().equals("1")) {
                wishImage.setVisibility(View.GONE);
            }
        }

    }


    /**
     * The header background and title start fully transparent, and onScrollChanged raises their
     * alpha; the right header button is hidden but still sends clicks to onClick.
     */
    private void initHeader() {
        headerBg = findViewById(R.id.header_bg);
        headerTitle = (ITextView) findViewById(R.id.header_title);
        headerBg.setAlpha(0);
        headerTitle.setAlpha(0);
        IImageView headerButton = (IImageView) findViewById(R.id.header_left);
        headerButton.setBackgroundResource(R.drawable.back_circle);
        headerButton.setOnClickListener(this);
        headerButton = (IImageView) findViewById(R.id.header_right);
        headerButton.setVisibility(View.GONE);
        headerButton.setBackgroundResource( R.drawable.selector_navigation_bar_search);
        headerButton.setOnClickListener(this);
        scrollView = (IScrollView) findViewById(R.id.scorllview);
        scrollView.setScrollViewListener(this);
    }

    /**
     * Asks for the first page of at most 14 supporters; key 1019 is how onHttpSuccess tells this
     * reply from the details reply.
     */
    private void requestSupporters() {
        Map<String, String> params = new HashMap<>();
        params.put("crowdId", getContentId());
        params.put("page", "1");
        params.put("rows", "14");
        IHttpUtils.sendRequest(1019, UrlConstants.crowdSupportQueryPath,
                params, ICrowdSupportersResponseInfo.class);
    }

    /**
     * With no content id no request is sent, so neither onHttpSuccess nor onHttpFailed runs for
     * key 1009; the user id goes with the request.
     */
    private void requestDetails() {
        if (TextUtils.isEmpty(getContentId())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", getContentId());
        params.put("userId", UserInfoStore.getUserId());
        IHttpUtils.sendRequest(1009, baseUrl+UrlConstants.crowdActivityDetailAddress,
                params, ICrowdFundingDetailsResponseInfo.class);
    }

    /**
     * Alpha is y clamped to 0..255 and divided by 255; y=100 gives about 0.39, y=400 gives 1.0,
     * and a negative overscroll gives 0.
     */
    @Override
    public void onScrollChanged(IScrollView view, int x, int y, int oldX, int oldY) {

        int fixedAlpha = y;
        fixedAlpha = fixedAlpha > 255 ? 255 : fixedAlpha;
        fixedAlpha = fixedAlpha < 0 ? 0 : fixedAlpha;

        float alpha = (float) fixedAlpha / 255;

        headerBg.setAlpha(alpha);
        headerTitle.setAlpha(alpha);
    }

    /**
     * The layout must be inflated before initHeader and setupViews look up their views, and
     * initHeader runs first.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_crowd_funding_details);

        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        initHeader();
        setupViews();
    }

    /**
     * Only a failed details request switches to the load-failed state; a failed supporters request
     * is left to the base class.
     */
    @Override
    protected void onHttpFailed(int handlerKey, int httpResultCode, String reason) {
        super.onHttpFailed(handlerKey, httpResultCode, reason);
        if (handlerKey == 1009) {
            showLoadFailed();
        }
    }


    /**
     * Sends each reply to its branch by the request key; replies with a null body are ignored.
     */
    @Override
    protected void onHttpSuccess(int handlerKey, String resultMsg, IHttpContent responseData) {
        super.onHttpSuccess(handlerKey, resultMsg, responseData);
        if (responseData == null) {
            return;
        }
        switch (handlerKey) {
            case 1009:

                ToastUtil.logMessage("详情", "" + resultMsg);

                // The content state is shown before the payload is checked, and a reply without
                // data then switches to the empty state.
                showContent();
                ICrowdFundingDetailsResponseInfo infos = (ICrowdFundingDetailsResponseInfo) responseData;
                ICrowdFundingDatailInfo details = infos.getData();

                if (details == null) {
                    showEmpty();
                    return;
                }
                ICrowdFundingInfo item = new ICrowdFundingInfo();
                item.setId(getContentId());
                item.setType(getContentType());

                // The banner list is the icon first, then each carousel image, all prefixed by the
                // static server URL or by ""; two carousel entries give [url+icon, url+c0,
                // url+c1].
                String serverUrl = TextUtils.isEmpty(infos.getStaticServerUrl()) ? "" : infos.getStaticServerUrl();
                int length = (details.getCarouselFigureList() == null ? 0 : details.getCarouselFigureList().size()) + 1;
                String[] banners = new String[length];

                banners[0] = serverUrl + details.getIconUrl();
                if (details.getCarouselFigureList() != null) {
                    for (int i = 1; i < length; i++) {
                        banners[i] = serverUrl + ((IBannerInfo) details.getCarouselFigureList().get(i - 1)).getUrl();
                    }
                }
                item.setBanners(banners);
                ICrowdFundingLevelInfo[] infoss;
                //门票
                infoss = new ICrowdFundingLevelInfo[details.getLevels().size()];
                item.setInfos(details.getLevels().toArray(infoss));
                item.setTotalTicketNum(details.getReservationCount());
                item.setTitle(details.getName());
                item.setDetails(details.getIntro());
                //募资多少天
                item.setEndDateStr(details.getEndTime());
                if (details.getVenueInfo() != null) {
                    item.setVenueLon(details.getVenueInfo().getVenueLon());
                    item.setVenueLat(details.getVenueInfo().getVenueLat());
                }

                // The item's begin and last times come from the response's start and end times and
                // feed the funding range row; its start and end times come from the response's
                // begin and last times and feed the activity range row.
                item.setBiginTime(details.getStartTime());
                item.setLastTime(details.getEndTime());
                item.setStartTime(details.getBiginTime());
                item.setEndTime(details.getLastTime());
                item.setDictName(details.getDictName());
                item.setPublished(true);
                item.setTargetTicketNum(details.getFinishCount());
                item.setUsedTicketNum(details.getAlready());
                // Replaces the content type set above with the tag names, which refreshViews
                // splits on commas into tag cells.
                item.setType(details.getCrowdfundingTagName());
                item.setNotice(details.getNotes());
                item.setPublishMan(details.getFoundersName());
                item.setTime(details.getStartTime());
                item.setAddress(details.getAddress());
                item.setContact(details.getContact());
                item.setSalesOnline(details.getSalesOnline());
                item.setMaxBookCount(details.getMaxBookCount());
                item.setFinishedCount(details.getFinishCount());
                item.setTimeDesc(details.getTimeDesc());
                item.setTimeExtra(details.getTime());
                item.setWish(details.getIsWish());
                item.setAdvisoryTelephone(details.getAdvisoryTelephone());
                ToastUtil.logMessage("详情状态", "" + details.getState());
                // Kept as a string so that bindFundingState can compare it with "6".
                item.setState("" + details.getState());
                // The field must be set before refreshViews, which returns early while it is null,
                // and before the supporters reply arrives.
                fundingInfo = item;
                requestSupporters();
                refreshViews();
                bindFundingState(item);

                break;
            case 1019:
                // Cleared first so that a repeated reply replaces the avatars instead of adding to
                // them.
                memberHeaderAdapter.clear();
                ICrowdSupportersResponseInfo resultList = (ICrowdSupportersResponseInfo) responseData;
                ISupporterInfo[] pageInfo = resultList.getData();
                if (pageInfo == null || pageInfo.length == 0) {
                    // A null or empty supporters list hides the whole supporters section.
                    findViewById(com.luck.picture.lib.R.id.support_container).setVisibility(View.GONE);
                    return;
                }
                findViewById(com.luck.picture.lib.R.id.support_container).setVisibility(View.VISIBLE);
                int size = pageInfo.length;
                String[] headers = new String[size];
                for (int i = 0; i < size; i++) {
                    // Each avatar URL is the static server URL, or "" when it is missing, followed
                    // by the supporter's header path.
                    headers[i] = (TextUtils.isEmpty(resultList.getStaticServerUrl()) ? "" : resultList.getStaticServerUrl()) +
                            pageInfo[i].getHeader();
                }
                memberHeaderAdapter.addAll(headers);
                break;
        }
    }

    @Override
    public void refreshViews() {
        if (fundingInfo == null) {
            return;
        }
        bannerView.setImageUrls(fundingInfo.getBanners());
        fundingView.bindData(fundingInfo);
        headerTitle.setText(fundingInfo.getTitle());
        if (!TextUtils.isEmpty(fundingInfo.getType())) {
            String[] types = fundingInfo.getType().split(",");
            if (types != null && types.length > 0) {
                typeGridView.setVisibility(View.VISIBLE);
                typeTagAdapter.clear();
                typeTagAdapter.addAll(types);
                // The first tag cell is measured with unspecified specs, and the grid width is
                // three cells plus a margin each; an 80px cell with a 20px margin gives 300px.
                View child = typeTagAdapter.getView(0, null, null);
                child.measure(0, 0);
                ViewGroup.LayoutParams params = typeGridView.getLayoutParams();
                params.width = (child.getMeasuredWidth() + getResources()
                        .getDimensionPixelOffset(R.dimen.margin_20)) * 3;
                typeGridView.setLayoutParams(params);
            } else {
                typeGridView.setVisibility(View.GONE);
            }
        } else {
            typeGridView.setVisibility(View.GONE);
        }

        // Both web views load HTML built from the item's text, with no base URL, so relative links
        // in that text have nothing to resolve against.
        introWebView.loadDataWithBaseURL(null, WebViewHelper.buildHtml(fundingInfo.getDetails(), this),
                "text/html", "utf-8", null);

        noticeWebView.loadDataWithBaseURL(null, WebViewHelper.buildHtml(fundingInfo.getNotice(), this),
                "text/html", "utf-8", null);
        titleText.setText(fundingInfo.getTitle());
        // Without a publisher the publisher section is hidden; it is never shown again on a later
        // refresh.
        if (TextUtils.isEmpty(fundingInfo.getPublishMan())) {
            findViewById(R.id.publish_container).setVisibility(View.GONE);
        } else {
            publishText.setText(fundingInfo.getPublishMan());
        }
        // Scrolling back to the top also brings the header alpha back to 0 through
        // onScrollChanged.
        scrollView.scrollTo(0, 0);
        baseDetailsView.removeAllViews();
        String formatDateRange = DateFormatter.formatDateRange(fundingInfo.getBiginTime(), fundingInfo.getLastTime());

        addFundingTimeItem(formatDateRange, fundingInfo.getTimeExtra());

        formatDateRange = DateFormatter.formatDateRange(fundingInfo.getStartTime(), fundingInfo.getEndTime());

        addActivityTimeItem(formatDateRange, fundingInfo.getTimeDesc());

        // The phone row is skipped for a null or empty number; the area and location rows are
        // always added.
        if (!(fundingInfo.getAdvisoryTelephone() == null || fundingInfo.getAdvisoryTelephone().equals(""))) {
            addTelItem(fundingInfo.getAdvisoryTelephone());
        }

        addAreaItem(fundingInfo.getDictName());

        addLocationItem(fundingInfo.getAddress());
    }

    /**
     * Runs the base loading first and then requests the details, which starts the chain that ends
     * in the views being filled.
     */
    @Override
    protected void loadData() {
        super.loadData();
        requestDetails();
    }

    /**
     * Returns null until the details have loaded; the image is the first banner, which is the icon
     * URL, and the link is the detail URL followed by the item id.
     */
    @Override
    protected ShareInfo buildShareInfo() {
        if (fundingInfo == null) {
            return null;
        }
        ShareInfo info = new ShareInfo();
        info.setTitle(fundingInfo.getTitle());
        info.setImageUrl(fundingInfo.getBanners().length > 0 ? fundingInfo.getBanners()[0] : "");
        // The share text is the item description with its HTML markup removed.
        info.setContent(WebViewHelper.stripHtml(fundingInfo.getDetails()));
        info.setContentUrl(UrlConstants.crowdFundingDetailUrl+fundingInfo.getId());
        return info;
    }

    /**
     * The base class handles the shared collect, comment and share buttons first, then the ids
     * below are handled here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.wish_iv:
                if (!wishEnabled) {
                    ToastUtils.showMessage("许愿功能未开放");
                }
                break;
            // Reached only once bindFundingState has added the listener; a guest goes to login,
            // and a logged-in user goes to the random order screen when sales are not online (0),
            // otherwise to the level picker, with the item as "data".
            case R.id.venue_profile:
                if (fundingInfo == null) {
                    return;
                }
                if (UserInfoStore.isLoggedIn()) {
                    if (fundingInfo.getSalesOnline() == 0) {
                        Intent intent = new Intent(this, IActivityCrowdFundingRandomOrderd.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("position", 0);
                        intent.putExtra("data", fundingInfo);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, IActivityCrowdFundingLevels.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("data", fundingInfo);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The content id and type are set before super.onCreate so the base class has them during
     * creation; the details are then requested, and the "status" extra may also open the order
     * list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentId(getIntent().getStringExtra("id"));
        setContentType("11");
        super.onCreate(savedInstanceState);
        // The details load once the views exist (as in IActivityJoinCommunityDetails).
        loadData();
        jumpToMyOrder(getIntent().getBooleanExtra("status", false));
    }

    /**
     * A SINGLE_TOP relaunch arrives here; only the "status" extra is read, and the details are not
     * reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        jumpToMyOrder(intent.getBooleanExtra("status", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
