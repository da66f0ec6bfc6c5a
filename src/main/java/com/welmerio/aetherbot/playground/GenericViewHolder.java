/*
 * Base view holder that keeps a click callback for subclasses to call with an item position.
 */
package com.welmerio.aetherbot.playground;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class GenericViewHolder extends RecyclerView.ViewHolder {
    protected GenericAdapter.IItemClicked onItemClicked;

    public GenericViewHolder(View itemView, GenericAdapter.IItemClicked onItemClicked) {
        super(itemView);
        this.onItemClicked = onItemClicked;
    }
}
