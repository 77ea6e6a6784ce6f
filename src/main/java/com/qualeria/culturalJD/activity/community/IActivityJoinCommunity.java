/*
 * Shows club categories as tabs over a ViewPager, with each page an IHotCommunityFragment given
 * one category id. onReloadData requests the CLUB_TYPE dictionary with message id 1004. onResult
 * parses the raw JSON into IClubType[] before the base class handles the response, and
 * onHttpResponse then puts an "all" entry first and builds the pager adapter. The "id" intent
 * extra read in initView sets both the starting tab and, when it is 1, the volunteers title.
 */
package com.qualeria.culturalJD.activity.community;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.IGsonUtil;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.adapter.IPagerFragmentAdapter;
import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.basic.activity.ILoadingActivity;
import com.qualeria.culturalJD.fragment.IHotCommunityFragment;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.https.IHttpResult;
import com.qualeria.culturalJD.object.IClubType;
import com.qualeria.culturalJD.object.httpresponse.ISysDictResponseInfo;
import com.qualeria.culturalJD.view.viewpagerindicator.TabPageIndicator;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import errors.ErrorMessages;

public class IActivityJoinCommunity extends ILoadingActivity {

    private ViewPager mPager;
    private TabPageIndicator mIndicator;
    /**
     * Index of the tab selected once tabs load; it comes from the "id" extra and defaults to 0.
     */
    private int mSequence;


    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestClubType();
    }

    private void requestClubType() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dictCode", "CLUB_TYPE");
        // Replies are matched by id 1004 in onResult, onHttpError and onHttpResponse.
        IHttpUtils.sendGetMsg(1004, HttpUrlList.URL_COMMUNITY_CLUB_TYPE, params,
                ISysDictResponseInfo.class);
    }

    @Override
    protected void onHttpError(int msgId, int status, String msg) {
        super.onHttpError(msgId, status, msg);
        // Status 1 is shown as no connection; other statuses show the mapped text, or the server
        // message when ErrorMessages has none.
        if (msgId == 1004) {
            stopLoading();
            if (status == 1) {
                showNoConn();
            } else {
                String temp = ErrorMessages.getMessage(status);
                showErrorText(TextUtils.isEmpty(temp) ? msg : temp);
            }
            return;
        }
    }

    /**
     * 定制数据格式
     *
     * @param response
     */
    @Override
    public void onResult(IResponse response) {
        // Runs before super.onResult so the base class receives the response with the parsed
        // wrapper attached. Only results for id 1004 with code 200 are rewritten; all others pass
        // through unchanged.
        if (response.getId() == 1004) {
            IHttpResult data = (IHttpResult) response.getData();
            if (data.getCode() == 200) {

                // The result string is read as a JSON array of club types; if parsing gives null,
                // no wrapper is attached.
                IClubType[] infos = IGsonUtil.getStr2Json(data.getResult(), IClubType[].class);
                if (infos != null) {
                    ISysDictResponseInfo info = new ISysDictResponseInfo();
                    info.setData(infos);
                    data.setResponse(info);
                }
            }
        }
        super.onResult(response);
    }

    @Override
    protected void onHttpResponse(int msgId, String flag, IHttpContent data) {
        super.onHttpResponse(msgId, flag, data);
        if (data == null) {
            return;
        }
        if (msgId == 1004) {
            stopLoading();
            // This is the array wrapped in onResult.
            IClubType[] infos = (IClubType[]) data.getData();
            // With no categories, the no-content view is shown and no pager adapter is set.
            if (infos == null || infos.length <= 0) {
                showNoContentView();
                return;
            }
            List<IClubType> types = new ArrayList<IClubType>();
            // An "all" tab with an empty id goes first, which shifts every server type up one
            // index. For example, two server types give three tabs, and mSequence 1 selects the
            // first server type.
            IClubType type = new IClubType();
            type.setId("");
            type.setName(getString(R.string.find_story_all_type));
            types.add(type);
            for (IClubType d : infos) {
                types.add(d);
            }
            // Each successful response builds a new adapter that replaces the previous one; types
            // are set before it is attached so getCount and getItem see them.
            TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
            adapter.setTypes(types.toArray(new IClubType[types.size()]));
            mPager.setAdapter(adapter);
            mIndicator.setViewPager(mPager);
            mPager.setCurrentItem(mSequence);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_join_community);
        compatImmersionPadding(findViewById(R.id.title));
        // Read before initHeader runs, and the title override below comes after it so it can
        // replace the default title that initHeader sets.
        mSequence = getIntent().getIntExtra("id", 0);
        initHeader();
        setupTabs();
        if (mSequence == 1) {//1志愿者
            ((ITextView) findViewById(R.id.header_title)).setText(R.string.community_activity_join_volunteers);
        }
    }

    private void setupTabs() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initHeader() {
        View header = findViewById(R.id.header);
        ((ITextView) findViewById(R.id.header_title)).setText(R.string.community_activity_join_community);
        IImageView header_left = (IImageView) findViewById(R.id.header_left);
        header_left.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        header_left.setOnClickListener(this);
        IImageView header_mid_right = (IImageView) findViewById(R.id.header_mid_right);
        header_mid_right.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        header_mid_right.setVisibility(View.GONE);
        IImageView headRight = (IImageView) findViewById(R.id.header_right);
        headRight.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        headRight.setOnClickListener(this);
        headRight.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void refreshView() {

    }

    class TabPageIndicatorAdapter extends IPagerFragmentAdapter {

        private IClubType[] mTypes;

        /**
         * Adapter for the category tabs; getItem indexes mTypes directly, so setTypes must be
         * called before the adapter is attached.
         */
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            IHotCommunityFragment fragment = new IHotCommunityFragment();
            // Each page gets its type's id, so the leading "all" page gets the empty id.
            fragment.setDictId(mTypes[position].getId());
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no types the title is empty; the modulo keeps the index within the array's
            // bounds.
            return mTypes == null ? "" : mTypes[position % mTypes.length].getName();
        }

        @Override
        public int getCount() {
            return mTypes == null ? 0 : mTypes.length;
        }

        public IClubType[] getTypes() {
            return mTypes;
        }

        public void setTypes(IClubType[] types) {
            mTypes = types;
        }
    }
}
