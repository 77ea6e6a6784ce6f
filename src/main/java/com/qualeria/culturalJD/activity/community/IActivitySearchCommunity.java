/*
 * Reuses the IActivitySearch screen, and once the base content view exists, places a new
 * ISearchCommunityFragment in R.id.container to run the club search; replace discards any fragment
 * already there.
 */
package com.qualeria.culturalJD.activity.community;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.activity.crowdFunding.IActivitySearch;
import com.qualeria.culturalJD.fragment.ISearchCommunityFragment;

public class IActivitySearchCommunity extends IActivitySearch {
    @Override
    protected void initContentView() {
        super.initContentView();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ISearchCommunityFragment fragment = new ISearchCommunityFragment();
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

}
