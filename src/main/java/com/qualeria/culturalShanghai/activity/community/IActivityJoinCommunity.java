/*
 * Tabbed screen of club categories, with one IHotCommunityFragment per category. requestClubType
 * sends GET request 1004 with dictCode CLUB_TYPE. onResult parses the raw JSON into an IClubType[]
 * and wraps it in an ISysDictResponseInfo before the base class handles it, which lets
 * onHttpResponse cast getData() back to that array. onHttpResponse puts an "all" category in
 * front, installs the pager adapter and jumps to the tab given by the intent's "id" extra.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.HttpStatusUtil;
import com.qualeria.culturalShanghai.Util.IGsonUtil;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.adapter.IPagerFragmentAdapter;
import com.qualeria.culturalShanghai.async.response.IResponse;
import com.qualeria.culturalShanghai.basic.activity.ILoadingActivity;
import com.qualeria.culturalShanghai.fragment.IHotCommunityFragment;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.https.IHttpResult;
import com.qualeria.culturalShanghai.object.IClubType;
import com.qualeria.culturalShanghai.object.httpresponse.ISysDictResponseInfo;
import com.qualeria.culturalShanghai.view.viewpagerindicator.TabPageIndicator;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IActivityJoinCommunity extends ILoadingActivity {

    private TabPageIndicator mIndicator;

    private ViewPager mPager;

    /**
     * Tab index to select once the categories arrive. It is read from the "id" extra (default 0),
     * and a value of 1 also switches the title to the volunteer text.
     */
    private int mSequence;

    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestClubType();
    }

    private void requestClubType() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("dictCode", "CLUB_TYPE");
        IHttpUtils.sendGetMsg(1004, HttpUrlList.URL_COMMUNITY_CLUB_TYPE, param, ISysDictResponseInfo.class);
    }

    @Override
    protected void onHttpError(int what, int statusCode, String responseMsg) {
        super.onHttpError(what, statusCode, responseMsg);
        switch (what) {
            case 1004:
                stopLoading();
                if (statusCode == 1) {
                    showNoConn();
                } else {
                    String status = HttpStatusUtil.httpStatus(statusCode);
                    if (TextUtils.isEmpty(status)) {
                        status = responseMsg;
                    }
                    showErrorText(status);
                }
                break;
        }
    }

    @Override
    public void onResult(IResponse response) {
        // Only request 1004 is intercepted; every other response passes through untouched.
        if (response.getId() == 1004) {
            IHttpResult result = (IHttpResult) response.getData();
            // Only a result code of 200 is parsed. When parsing yields null, no response object is
            // attached to the result.
            if (result.getCode() == 200) {
                IClubType[] types = IGsonUtil.getStr2Json(result.getResult(), IClubType[].class);
                if (types != null) {
                    ISysDictResponseInfo responseInfo = new ISysDictResponseInfo();
                    responseInfo.setData(types);
                    result.setResponse(responseInfo);
                }
            }
        }
        // The base handler runs after the wrapping, so the converted content is already on the
        // result when it is dispatched.
        super.onResult(response);
    }

    @Override
    protected void onHttpResponse(int what, String responseMsg, IHttpContent mHttpContent) {
        super.onHttpResponse(what, responseMsg, mHttpContent);
        if (mHttpContent != null) {
            switch (what) {
                case 1004:
                    stopLoading();
                    IClubType[] types = (IClubType[]) mHttpContent.getData();
                    // A null or empty list shows the no-content view, and no tabs are created.
                    if (types == null || types.length <= 0) {
                        showNoContentView();
                        return;
                    }
                    List<IClubType> typeList = new ArrayList<>();

                    // A made-up first category with an empty id is added, labelled by the "all
                    // types" string. If the server returns 3 types there are 4 tabs: index 0 is
                    // this entry and index 1 is the first server type.
                    IClubType info = new IClubType();
                    info.setId("");
                    info.setName(getString(R.string.find_story_all_type));
                    typeList.add(info);
                    for (IClubType type : types) {
                        typeList.add(type);
                    }
                    TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
                    // Passing a right-sized array lets toArray fill and return it with the
                    // IClubType element type.
                    types = new IClubType[typeList.size()];
                    adapter.setTypes(typeList.toArray(types));
                    mPager.setAdapter(adapter);
                    mIndicator.setViewPager(mPager);
                    // With mSequence 1 (from the volunteer button) the pager opens on the first
                    // server category.
                    mPager.setCurrentItem(mSequence);
                    break;
            }
        }
    }

    public void refreshView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_join_community);
        // Read before the header is set up, because the title override below depends on it.
        mSequence = getIntent().getIntExtra("id", 0);
        initHeader();
        initContent();
        // This must come after initHeader, which sets the default join-community title; in the
        // other order the volunteer title would be overwritten.
        if (mSequence == 1) {
            ((ITextView) findViewById(R.id.header_title)).setText(R.string.community_activity_join_volunteers);
        }
    }

    private void initContent() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The page-change callbacks are all empty, so tab switches do nothing beyond what the
        // pager and indicator do themselves.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initHeader() {
        findViewById(R.id.header);
        ((ITextView) findViewById(R.id.header_title)).setText(R.string.community_activity_join_community);
        IImageView backView = (IImageView) findViewById(R.id.header_left);
        backView.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        backView.setOnClickListener(this);
        IImageView searchView = (IImageView) findViewById(R.id.header_mid_right);
        searchView.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        searchView.setVisibility(View.GONE);
        IImageView filterView = (IImageView) findViewById(R.id.header_right);
        filterView.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        filterView.setOnClickListener(this);
        filterView.setVisibility(View.GONE);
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

    /**
     * Pager adapter that maps each tab position to an entry of mTypes. It has no pages until
     * setTypes is called.
     */
    class TabPageIndicatorAdapter extends IPagerFragmentAdapter {

        private IClubType[] mTypes;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A new fragment is created for each requested position and given that category's id,
            // so tab 0 gets the empty id of the "all" entry.
            IHotCommunityFragment fragment = new IHotCommunityFragment();
            fragment.setDictId(mTypes[i].getId());
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array even if position is not less than its
            // length.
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
            this.mTypes = types;
        }
    }
}
