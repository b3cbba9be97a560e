package com.tellevio.offerquest.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The views of one row or page, looked up once.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
