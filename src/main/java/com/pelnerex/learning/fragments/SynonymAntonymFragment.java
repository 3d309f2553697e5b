/*
 * Inflates a fixed synonym/antonym layout and refuses any host that does not implement its nested
 * callback interface. Two string arguments are copied in onCreate when present, and the host
 * reference is held only between onAttach and onDetach.
 */
package com.pelnerex.learning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import latest.hindi.english.translator.R;

public class SynonymAntonymFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;

    private OnFragmentInteractionListener listener;

    /**
     * The public no-argument constructor lets the framework re-create the fragment; any state
     * comes only from the arguments bundle.
     */
    public SynonymAntonymFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Either value stays null when its key is missing from the bundle.
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_synonym_antonym, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails at once with a RuntimeException that
        // names the host.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after detaching.
        listener = null;
    }

    /**
     * Declares no methods; it only marks which hosts may attach.
     */
    public interface OnFragmentInteractionListener {
    }
}
