/*
 * Shows the stored events in a RecyclerView, ordered by datefrom descending, with a placeholder
 * view when there are none. onCreate reads the column count from the arguments. onAttach captures
 * the host as the selection listener, which happens before onCreateView passes it to the adapter.
 * onCreateView opens an EventDAO, queries a cursor over it and hands the cursor to the adapter.
 * onDestroyView detaches the cursor and closes that DAO, and onDestroy closes it again.
 */
package de.belrivex.presentmanager.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belrivex.presentmanager.R;
import de.belrivex.presentmanager.database.EventDAO;
import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.Link;

/**
 * A fragment representing a list of events.
 * <p/>
 */
public class EventFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when no arguments are set, which gives a single-column list.
     */
    private int mColumnCount = 1;
    private OnEventSelectListener mListener;
    private MyEventRecyclerViewAdapter adapter;
    private View noEventsView;
    private EventDAO eventDAO;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EventFragment() {
    }

    @SuppressWarnings("unused")
    public static EventFragment newInstance(int columnCount) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    /**
     * Closes the DAO that onCreateView created and opened, unless onDestroyView closed it already.
     */
    @Override
    public void onDestroy() {
        eventDAO.close();
        super.onDestroy();
    }

    /**
     * Closes the cursor and the DAO that onCreateView opened, since a new view opens its own.
     */
    @Override
    public void onDestroyView() {
        // Detaches the cursor from the adapter before the DAO that produced it is closed on the
        // next line.
        adapter.setCursor(null);
        eventDAO.close();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        TextView header = view.findViewById(R.id.cardheader);
        header.setText(getString(R.string.events));
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // A count of 0 or 1 gives a vertical list; a count of 3, for example, gives a three-column
        // grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // A new DAO is made for each view and stays open while the adapter reads from its cursor.
        eventDAO = new EventDAO(getContext());
        eventDAO.open();
        // Selects every row whose _id is positive, with the most recent datefrom first.
        Cursor cursor = eventDAO.openCursorByQuery("_id>0 order by datefrom desc");
        adapter = new MyEventRecyclerViewAdapter(context, cursor, mListener);
        recyclerView.setAdapter(adapter);
        noEventsView = view.findViewById(R.id.noEventsView);
        // Exactly one of the placeholder and the list is visible: a count of 0 shows the
        // placeholder and hides the list.
        noEventsView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(adapter.getItemCount() < 1 ? View.GONE : View.VISIBLE);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means a host without the interface is rejected before any view or
        // adapter is built.
        if (context instanceof OnEventSelectListener) {
            mListener = (OnEventSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnEventSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnLinkSelectListener {
        void onListFragmentInteraction(Link item);
    }

    /**
     * Only redraws the adapter over its existing cursor; the query is not run again.
     */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment so that a selected event can be passed to the activity.
     */
    public interface OnEventSelectListener {
        void onListFragmentInteraction(Event item);
    }
}
