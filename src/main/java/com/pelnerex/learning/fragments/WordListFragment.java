/*
 * Inflates the grammar lesson layout and requires its host context to implement WordListListener.
 * It holds that host reference only between onAttach and onDetach. Optional "param1" and "param2"
 * string arguments are read in onCreate when arguments exist.
 */
package com.pelnerex.learning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import latest.hindi.english.translator.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WordListFragment.WordListListener} interface.
 */
public class WordListFragment extends Fragment {
    private String mParam1;
    private String mParam2;

    private WordListListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grammer_lesson, container, false);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement WordListListener makes attachment throw a
        // RuntimeException, so the mismatch surfaces as soon as the fragment is added.
        if (context instanceof WordListListener) {
            mListener = (WordListListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment keeps no hold on a host it is no longer
        // attached to.
        mListener = null;
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface WordListListener {
    }

}
