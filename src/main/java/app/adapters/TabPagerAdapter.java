/*
 * Serves a fixed set of fragments and their tab titles to a pager, in the order addFrag was
 * called.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final List<Fragment> fragmentList;
    private final List<String> titles;

    /**
     * size only sets initial capacity; pages come from later addFrag calls.
     */
    public TabPagerAdapter(FragmentManager supportFragmentManager, int size) {
        super(supportFragmentManager);
        fragmentList = new ArrayList<>(size);
        titles = new ArrayList<>(size);
    }

    /**
     * Fragments and titles are parallel lists, so index i of one always matches index i of the
     * other.
     */
    public void addFrag(Fragment frag, String title) {
        fragmentList.add(frag);
        titles.add(title);
    }

    public int getCount() {
        return fragmentList.size();
    }

    public Fragment getItem(int index) {
        return fragmentList.get(index);
    }

    public CharSequence getPageTitle(int i) {
        return titles.get(i);
    }
}
