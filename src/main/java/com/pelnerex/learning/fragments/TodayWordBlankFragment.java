/*
 * Inflates the blank today-word layout and requires its host to implement the nested marker
 * interface. It keeps a reference to the host only while attached and reads no arguments.
 */
package com.pelnerex.learning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import latest.hindi.english.translator.R;

public class TodayWordBlankFragment extends Fragment {
    private OnFragmentInteractionListener listener;

    /**
     * The framework re-creates the fragment through this no-argument constructor.
     */
    public TodayWordBlankFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today_word_blank, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host lacking the interface makes onAttach throw a RuntimeException naming it.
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
        // Drops the host reference when the fragment detaches.
        listener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
