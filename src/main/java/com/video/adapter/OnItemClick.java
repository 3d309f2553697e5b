package com.video.adapter;

/**
 * A tap on the row at the given adapter position.
 */
public interface OnItemClick {
    void onItemClick(int position);
}
