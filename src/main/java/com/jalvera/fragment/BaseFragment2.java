/*
 * Abstract Fragment base whose subclasses must implement onPageSelected.
 */
package com.jalvera.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment2 extends Fragment
{
    public abstract void onPageSelected();
}
