/*
 * Fragment base; subclasses start or repeat their data loading in onRefreshFragment.
 */
package app.category;

import androidx.fragment.app.Fragment;

public abstract class BaseCategoryFragment extends Fragment{

    public abstract void onRefreshFragment();
}
