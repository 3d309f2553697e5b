/*
 * Base for fragments that reload their content via onRefreshFragment.
 */
package app.home;

import androidx.fragment.app.Fragment;

public abstract class RefreshableFragment extends Fragment {
    public abstract void onRefreshFragment();
}
