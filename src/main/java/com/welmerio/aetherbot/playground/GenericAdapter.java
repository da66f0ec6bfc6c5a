/*
 * Adapts a list to a RecyclerView, with view holder creation handed to a helper and binding handed
 * to each holder through IViewHolder. A nonzero resource is inflated first and given to the helper
 * in place of the parent; zero lets the helper build the view from the RecyclerView parent. Count
 * and binding read the stored list directly.
 */
package com.welmerio.aetherbot.playground;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public class GenericAdapter<E, H extends RecyclerView.ViewHolder & GenericAdapter.IViewHolder<E>> extends RecyclerView.Adapter<H> {
    public interface IViewHolder<E> {
        void bindView(E model, int position);
    }

    public interface IItemClicked {
        void onItemClicked(int position);
    }

    public interface IAdapterHelper<H> {
        H onCreateViewHolder(ViewGroup parent, int viewType);
    }

    private List<E> items;
    private int resource;
    private IAdapterHelper<H> helper;

    protected boolean test;

    public GenericAdapter(List<E> items, int resource, IAdapterHelper<H> helper) {
        this.items = items;
        this.resource = resource;
        this.helper = helper;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // Zero means no layout resource, so the helper must create the whole view itself.
        if (resource == 0) {
            return helper.onCreateViewHolder(parent, viewType);
        }

        // The layout root must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        // The helper receives the inflated item view in its parent argument, not the RecyclerView.
        H viewHolder = helper.onCreateViewHolder(itemView, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.bindView(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
