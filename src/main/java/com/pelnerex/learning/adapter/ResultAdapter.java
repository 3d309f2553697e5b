/*
 * Lists quiz results, one row per ResultBean, showing the title, the shared header joined with the
 * result's date, and either the score and time or an incomplete marker. Each row has two click
 * targets: the row itself, which only reacts for a completed result, and a retake button, which
 * always fires. Both report the position bound last, plus a boolean telling the listener which
 * action was chosen.
 */
package com.pelnerex.learning.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.ResultBean;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ResultBean> resultList;
    private OnResultClickListener listener;
    /**
     * Same text for every row, placed before the date: header "Verbs" and date d give "Verbs | d".
     */
    private String header;

    static class ResultBaseViewHolder extends RecyclerView.ViewHolder {
        public ResultBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ResultViewHolder extends ResultBaseViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView categoryView;
        TextView scoreView;
        TextView timeView;
        OnResultClickListener listener;
        View incompleteView;
        View resultDataLayout;
        /**
         * Updated in bindViewHolder because holders are recycled; onClick uses it to index
         * resultList.
         */
        int position;

        public ResultViewHolder(View view, OnResultClickListener listener) {
            super(view);
            this.listener = listener;
            titleView = view.findViewById(R.id.item_tv_title);
            categoryView = view.findViewById(R.id.item_tv_cat);
            scoreView = view.findViewById(R.id.item_tv_score);
            timeView = view.findViewById(R.id.item_tv_time);
            incompleteView = view.findViewById(R.id.item_tv_not_complete);
            resultDataLayout = view.findViewById(R.id.ll_result_data);
            view.setOnClickListener(this);
            // The holder also listens to the retake button, so onClick tells the two targets apart
            // by view id.
            view.findViewById(R.id.bt_retake).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.bt_retake) {
                // Retake reports false whether or not the result is completed.
                listener.onResultClick(position, false);
            } else {
                // Taps on an incomplete result are ignored, matching the bind step, which hides
                // score and time for such results.
                if (resultList.get(position).isCompleted()){
                    listener.onResultClick(position, true);
                }
            }
        }
    }

    public ResultAdapter(ArrayList<ResultBean> resultList, OnResultClickListener listener, String header) {
        this.resultList = resultList;
        this.listener = listener;
        this.header = header;
    }

    @Override
    public ResultBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_result, parent, false);
        return new ResultViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ResultBaseViewHolder) holder, position);
    }

    public void bindViewHolder(ResultBaseViewHolder holder, int position) {
        if (holder instanceof ResultViewHolder) {
            ResultViewHolder viewHolder = (ResultViewHolder) holder;
            ResultBean resultBean = resultList.get(position);
            viewHolder.position = position;
            viewHolder.titleView.setText(resultBean.getTitle().trim());
            viewHolder.categoryView.setText(header  + " | " + resultBean.getDate() );

            if (resultBean.isCompleted()) {
                // Score shown as correct over total: 7 correct of 10 questions shows "7/10".
                viewHolder.scoreView.setText(resultBean.getCorrectAns() + "/" + resultBean.getNumberQue());
                viewHolder.timeView.setText(resultBean.getTimeTaken());
                // Both visibilities are set in each branch because a recycled holder may still
                // show the state of the result it displayed before.
                viewHolder.resultDataLayout.setVisibility(View.VISIBLE);
                viewHolder.incompleteView.setVisibility(View.GONE);
            } else {
                viewHolder.resultDataLayout.setVisibility(View.GONE);
                viewHolder.incompleteView.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public interface OnResultClickListener {
        /**
         * isViewResult is true for a row tap on a completed result and false for the retake
         * button.
         */
        void onResultClick(int position, boolean isViewResult);
    }
}
