/*
 * Shows crowd-funding items in four swipeable tabs under a header whose back button leaves the
 * screen. Tab titles are read from string resources in onCreate, and the inner adapter uses that
 * array for both the page count and the titles. The adapter creates one ICrowdFundingFragment per
 * page, giving it a type code for its tab. A TabPageIndicator is bound to the ViewPager, so
 * tapping a title and swiping stay in step.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.activity.SearchActivity;
import com.qualeria.culturalShanghai.adapter.IPagerFragmentAdapter;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.fragment.ICrowdFundingFragment;
import com.qualeria.culturalShanghai.view.viewpagerindicator.TabPageIndicator;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class IActivityCrowdFunding extends IBaseActivity
{

    private String[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // mTabs is filled before super.onCreate so the titles exist even if the base class builds
        // the view during that call; the adapter reads it for getCount and getPageTitle.
        mTabs = new String[]{getString(R.string.crowd_funding_activity_tab_all),
                             getString(R.string.crowd_funding_activity_tab_processing),
                             getString(R.string.crowd_funding_activity_tab_over),
                             getString(R.string.crowd_funding_activity_tab_succ)};

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        // The layout must be set before initHeader and initContent look up their views.
        this.setContentView(R.layout.activity_crowd_funding);
        this.initHeader();
        this.initContent();
    }

    @Override
    public void refreshView()
    {

    }

    private void initContent()
    {
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Page changes are observed through the indicator, which was bound to the pager just
        // before; all three callbacks do nothing.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });
    }


    private void initHeader()
    {
        findViewById(R.id.header);
        ITextView title = (ITextView) findViewById(R.id.header_title);
        title.setText(R.string.crowd_funding_activity_title);

        IImageView left = (IImageView) findViewById(R.id.header_left);
        left.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        left.setOnClickListener(this);

        IImageView middleRight = (IImageView) findViewById(R.id.header_mid_right);
        middleRight.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        // Both search icons are hidden, so header_right keeps a click handler but is not shown to
        // tap.
        middleRight.setVisibility(View.GONE);

        IImageView filter = (IImageView) findViewById(R.id.header_right);
        filter.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        filter.setVisibility(View.GONE);
        filter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles the click first; then header_right opens SearchActivity and
        // header_left acts like the back key.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.header_right:
            {
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.header_left:
            {
                onBackPressed();
            }
            break;
        }
    }


    /**
     * Inner class so it can read the activity's mTabs; four titles give getCount 4 and positions 0
     * to 3.
     */
    class TabPageIndicatorAdapter extends IPagerFragmentAdapter
    {
        public TabPageIndicatorAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // A new fragment is made on every call; positions 0, 1, 2 and 3 map to type codes 0,
            // 1, 5 and 6, so the third tab (position 2) gets type 5, while any other position
            // would get no setType call.
            ICrowdFundingFragment fragment = new ICrowdFundingFragment();
            if (position == 0)
            {
                //全部activity
                fragment.setType(0);
            } else if (position == 1)
            {
                //进行中activity
                fragment.setType(1);
            } else if (position == 2) {
                //结束activity
                fragment.setType(5);
            } else if (position == 3) {
                //众筹成功activity
                fragment.setType(6);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTabs[position];
        }

        @Override
        public int getCount()
        {
            return mTabs.length;
        }
    }
}
