/*
 * Stand-in for the TableView library
 * (com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder), written from the
 * app's callers: the holder of one header or cell view.
 */
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
