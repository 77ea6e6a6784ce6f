/*
 * Feeds the story list's view pager from two parallel lists: the fragment and the title at the
 * same index form one page.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The story list's pages: one fragment a tag, titled with the tag's name.
 */
public class E_Family_PagerAdapter extends IPagerFragmentAdapter {

    /**
     * Kept as given, not copied; the page count follows this list.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    public E_Family_PagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or this throws for the last
        // pages.
        return titles.get(position);
    }
}
