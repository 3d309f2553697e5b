/*
 * Fragment base that requires subclasses to implement onVisible.
 */
package com.pelnerex.learning.advance.fragment;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {
   public abstract void onVisible();
}
