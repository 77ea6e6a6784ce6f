package com.qualeria.culturalJD.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of a tabbed screen, one fragment a page; the screens give the fragments, their titles and count.
 */
public abstract class IPagerFragmentAdapter extends FragmentPagerAdapter {

    public IPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
