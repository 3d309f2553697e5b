/*
 * Abstract fragment base that makes each subclass supply its own loadData step.
 */
package com.pelnerex.learning.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment2 extends Fragment {

    public abstract void loadData();

}
