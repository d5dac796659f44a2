package de.belrivex.presentmanager.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the list adapters: each row is the platform's two-line item, a name above one detail,
 * and a tap hands the row's item to onSelect.
 */
public abstract class TwoLineAdapter<T> extends RecyclerView.Adapter<TwoLineAdapter.ViewHolder> {

    protected List<T> mValues;

    protected TwoLineAdapter(List<T> items) {
        mValues = items;
    }

    public void setValues(List<T> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    protected T getItem(int position) {
        return mValues.get(position);
    }

    /**
     * Fills the row's name and detail for the item.
     */
    protected abstract void bind(ViewHolder holder, T item);

    protected abstract void onSelect(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T item = getItem(position);
        bind(holder, item);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameView;
        public final TextView mDetailView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = view.findViewById(android.R.id.text1);
            mDetailView = view.findViewById(android.R.id.text2);
        }
    }
}
