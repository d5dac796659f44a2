package de.belrivex.presentmanager.fragments;

import android.content.Context;
import android.database.Cursor;

import de.belrivex.presentmanager.database.EventDAO;
import de.belrivex.presentmanager.fragments.EventFragment.OnEventSelectListener;
import de.belrivex.presentmanager.pmcommon.pojo.Event;

import java.text.DateFormat;

/**
 * Shows the events of a cursor over the event table: the name and the start date.
 */
public class MyEventRecyclerViewAdapter extends TwoLineAdapter<Event> {

    private final EventDAO eventDAO;
    private final OnEventSelectListener mListener;
    private Cursor mCursor;

    public MyEventRecyclerViewAdapter(Context context, Cursor cursor, OnEventSelectListener listener) {
        super(null);
        eventDAO = new EventDAO(context);
        mCursor = cursor;
        mListener = listener;
    }

    /**
     * Replaces the cursor and closes the one shown before.
     */
    public void setCursor(Cursor cursor) {
        if (mCursor != null && mCursor != cursor) {
            mCursor.close();
        }
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    protected Event getItem(int position) {
        mCursor.moveToPosition(position);
        return eventDAO.cursorToObject(mCursor);
    }

    @Override
    protected void bind(ViewHolder holder, Event item) {
        holder.mNameView.setText(item.getName());
        holder.mDetailView.setText(DateFormat.getDateInstance().format(item.getDate()));
    }

    @Override
    protected void onSelect(Event item) {
        if (mListener != null) {
            mListener.onListFragmentInteraction(item);
        }
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
