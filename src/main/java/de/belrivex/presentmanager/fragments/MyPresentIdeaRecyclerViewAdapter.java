package de.belrivex.presentmanager.fragments;

import de.belrivex.presentmanager.fragments.PresentIdeaFragment.OnListFragmentInteractionListener;
import de.belrivex.presentmanager.pmcommon.pojo.Present;

import java.util.List;

/**
 * Shows presents: the name and the price with its currency.
 */
public class MyPresentIdeaRecyclerViewAdapter extends TwoLineAdapter<Present> {

    private final OnListFragmentInteractionListener mListener;

    public MyPresentIdeaRecyclerViewAdapter(List<Present> items, OnListFragmentInteractionListener listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected void bind(ViewHolder holder, Present item) {
        holder.mNameView.setText(item.getName());
        String price = item.getMaxPrice() > item.getMinPrice()
                ? item.getMinPrice() + " - " + item.getMaxPrice() : String.valueOf(item.getMinPrice());
        holder.mDetailView.setText(price + " " + item.getPriceCurrency());
    }

    @Override
    protected void onSelect(Present item) {
        if (mListener != null) {
            mListener.onListFragmentInteraction(item);
        }
    }
}
