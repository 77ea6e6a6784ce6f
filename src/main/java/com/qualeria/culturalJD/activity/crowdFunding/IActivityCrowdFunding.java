/*
 * Shows the crowd-funding screen: a header with a back button and a three-tab pager whose pages
 * are crowd-funding list fragments. onCreate resolves the tab titles before handing off to the
 * base class, and the pager adapter later reads those titles for its page count and tab labels.
 * initView sets the layout and then wires the header and the tabs. Clicks from the header images
 * come back through onClick, which opens search or goes back depending on the view id.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.activity.SearchActivity;
import com.qualeria.culturalJD.adapter.IPagerFragmentAdapter;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.fragment.ICrowdFundingFragment;
import com.qualeria.culturalJD.view.viewpagerindicator.TabPageIndicator;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

public class IActivityCrowdFunding extends IBaseActivity  {
    /**
     * Tab titles in page order: entry i labels page i, and the array length is the page count the
     * adapter reports.
     */
    private String[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate so the titles already exist for anything the base class
        // sets up during its own creation, including the adapter's getCount and getPageTitle.
        mTabs = new String[] { getString(R.string.crowd_funding_activity_tab_all),
                getString(R.string.crowd_funding_activity_tab_processing),
                getString(R.string.crowd_funding_activity_tab_succ)};
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // initHeader and setupTabs look views up by id, so the layout must be set first.
        setContentView(R.layout.activity_crowd_funding);
        initHeader();
        setupTabs();
    }

    /**
     * Gives the ViewPager a fragment adapter and then binds the tab indicator to that pager, so
     * tapping a tab and swiping a page stay in step.
     */
    private void setupTabs() {
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // 绑定指示器和Viewpager
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // 设置指示器的监听切换事件
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void refreshView() {

    }

    /**
     * The left image becomes the back arrow. Both search slots get the search background but are
     * hidden. header_right still gets this activity as its click listener, so onClick can route to
     * search whenever that view is shown.
     */
    private void initHeader() {
        findViewById(R.id.header);
        ((ITextView)findViewById(R.id.header_title)).setText(R.string.crowd_funding_activity_title);
        IImageView headerLeft = (IImageView) findViewById(R.id.header_left);
        headerLeft.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        headerLeft.setOnClickListener(this);
        IImageView headerSearch = (IImageView) findViewById(R.id.header_mid_right);
        headerSearch.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        headerSearch.setVisibility(View.GONE);
        headerSearch = (IImageView) findViewById(R.id.header_right);
        headerSearch.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        headerSearch.setVisibility(View.GONE);
        headerSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the two header ids are handled here, and
        // any other id falls through with no further action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.header_right) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.header_left) {
            onBackPressed();
        }
    }

    /**
     * Builds a new ICrowdFundingFragment for each page and passes it a type code. Positions 0, 1
     * and 2 map to codes 0, 1 and 6, used as they stand. Any other position gets a fragment with
     * no setType call.
     */
    class TabPageIndicatorAdapter extends IPagerFragmentAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ICrowdFundingFragment fragment = new ICrowdFundingFragment();
            if (position == 0) {
                fragment.setType(0);
            } else if (position == 1) {
                fragment.setType(1);
            } else if (position == 2) {
                fragment.setType(6);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTabs directly, so the position must be between 0 and mTabs.length - 1.
            return mTabs[position];
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }
    }
}
