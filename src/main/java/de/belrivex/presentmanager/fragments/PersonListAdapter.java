package de.belrivex.presentmanager.fragments;

import de.belrivex.presentmanager.pmcommon.pojo.Person;

import java.util.List;

/**
 * Shows persons by name.
 */
public class PersonListAdapter extends TwoLineAdapter<Person> {

    private final OnPersonSelectListener mListener;

    public PersonListAdapter(List<Person> items, OnPersonSelectListener listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected void bind(ViewHolder holder, Person item) {
        holder.mNameView.setText(item.getName());
    }

    @Override
    protected void onSelect(Person item) {
        mListener.onListFragmentInteraction(item);
    }

    public interface OnPersonSelectListener {
        void onListFragmentInteraction(Person item);
    }
}
