/*
 * Shows the community search screen: once the parent IActivitySearch has set up its content, a new
 * ISearchCommunityFragment is placed into R.id.container.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.activity.crowdFunding.IActivitySearch;
import com.qualeria.culturalShanghai.fragment.IBaseFragment;
import com.qualeria.culturalShanghai.fragment.ISearchCommunityFragment;

public class IActivitySearchCommunity extends IActivitySearch
{
    @Override
    protected void initContent()
    {
        super.initContent();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction  = fm.beginTransaction();
        IBaseFragment fragment = new ISearchCommunityFragment();
        // replace removes any fragment already in R.id.container, so only the community search
        // fragment stays there once commit runs.
        transaction.replace(R.id.container, fragment);
        transaction.commit();

    }
}
