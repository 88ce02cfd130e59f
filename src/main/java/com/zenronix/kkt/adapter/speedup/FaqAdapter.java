/*
 * Shows common questions with their answers, one row per FAQInfo. The list comes in through
 * setItems and is stored by ActivityBaseAdapter.setData; getView reads each entry back with
 * getItem and reuses row views through the FaqViewHolder kept in each view's tag.
 */
package com.zenronix.kkt.adapter.speedup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.FAQInfo;

import java.util.List;

/**
 * 常用问答适配器
 */
public class FaqAdapter extends ActivityBaseAdapter {

    private LayoutInflater inflater;

    public FaqAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setItems(List<FAQInfo> items) {
        setData(items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FaqViewHolder holder;
        if (view == null) {
            // The row is inflated without a parent, and only when no view is offered for reuse.
            view = inflater.inflate(R.layout.speedup_faq_list_row, null);
            holder = new FaqViewHolder(this);
            holder.questionView = (TextView) view.findViewById(R.id.tvQuestion);
            holder.answerView = (TextView) view.findViewById(R.id.tvAnswer);
            view.setTag(holder);
        } else {
            holder = (FaqViewHolder) view.getTag();
        }

        // A null entry sets no text on the row.
        FAQInfo vo = (FAQInfo) getItem(i);
        if (vo != null) {
            holder.questionView.setText(vo.question);
            holder.answerView.setText(vo.answer);
        }

        return view;
    }

}
