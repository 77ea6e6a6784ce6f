/*
 * Crowdfunding search screen whose initContent puts a new ISearchCrowdFragment into the container,
 * replacing any fragment already there; the keyword and layout come from IActivitySearch.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.fragment.IBaseFragment;
import com.qualeria.culturalShanghai.fragment.ISearchCrowdFragment;

public class IActivitySearchCrowd extends IActivitySearch
{
	@Override protected void initContent()
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		IBaseFragment fragment = new ISearchCrowdFragment();
		transaction.replace(R.id.container, fragment);
		transaction.commit();
	}
}
