/*
 * A RecyclerView view holder that only hands its item view to the superclass.
 */
package com.torlavan.questions.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {


    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
