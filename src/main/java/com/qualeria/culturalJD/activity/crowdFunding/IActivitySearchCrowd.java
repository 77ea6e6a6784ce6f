/*
 * Reuses the IActivitySearch screen and fills its R.id.container with an ISearchCrowdFragment when
 * initContent runs.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.fragment.ISearchCrowdFragment;

public class IActivitySearchCrowd extends IActivitySearch {

    @Override
    protected void initContent() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new ISearchCrowdFragment();
        // replace removes whatever fragment is already in the container, so a repeated call swaps
        // the fragment instead of stacking a second one.
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

}
