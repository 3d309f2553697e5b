/*
 * Supplies a view pager with fragments and their tab titles, held in two parallel lists that
 * addFragment always appends to together, so index n in either list belongs to the same page.
 */
package com.pelnerex.learning.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitleAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * initialCapacity only presizes both lists and puts no limit on how many pages can be added.
     */
    public FragmentTitleAdapter(FragmentManager fm, int initialCapacity) {
        super(fm);
        fragments = new ArrayList<>(initialCapacity);
        titles = new ArrayList<>(initialCapacity);
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below the number of fragments added, or the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
