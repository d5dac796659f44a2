/*
 * Lists the presents for one person, reloading them from PresentDAO each time update runs. The
 * arguments carry the column count, the person id and an event id. onCreateView builds the header
 * from the person's name, which it loads through PersonDAO. It then sets up an adapter over an
 * empty list and calls update to fill it. The host may call update again later to refresh the
 * list. Before the view exists, update still runs the query but leaves the views alone.
 */
package de.belrivex.presentmanager.fragments;

import android.content.Context;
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
import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.database.PresentDAO;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;

import java.util.LinkedList;
import java.util.List;

/**
 * A fragment representing a list of presents for a person.
 * <p/>
 */
public class PresentIdeaFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_PERSONID = "personId";
    private static final String ARG_EVENTID = "eventId";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private MyPresentIdeaRecyclerViewAdapter adapter;
    /**
     * Defaults to 0 when no arguments are given; any value of 0 or less takes the blank-name
     * header path.
     */
    private long personId;
    private long eventId;
    private View noWishesView;
    private RecyclerView recyclerView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PresentIdeaFragment() {
    }

    @SuppressWarnings("unused")
    public static PresentIdeaFragment newInstance(int columnCount, long personId, long eventId) {
        PresentIdeaFragment fragment = new PresentIdeaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putLong(ARG_PERSONID, personId);
        args.putLong(ARG_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            personId = getArguments().getLong(ARG_PERSONID);
            eventId = getArguments().getLong(ARG_EVENTID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presentidea_list, container, false);

        // Set the adapter
        Context context = view.getContext();

        TextView header = view.findViewById(R.id.cardheader);
        // With personId 0, for example, the header is formatted with an empty string instead of a
        // name.
        if (personId > 0) {
            PersonDAO pda = new PersonDAO(context);
            pda.open();
            Person p = pda.loadById(personId);
            // The DAO is opened only around this single lookup and closed right after it.
            pda.close();
            header.setText(getString(R.string.presentsFor, p.getName()));
        } else {
            header.setText(getString(R.string.presentsFor, ""));
        }
        recyclerView = view.findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // Starts from an empty list so the adapter exists before update replaces its values.
        adapter = new MyPresentIdeaRecyclerViewAdapter(new LinkedList<Present>(), mListener);
        recyclerView.setAdapter(adapter);
        noWishesView = view.findViewById(R.id.noWishesView);
        // Must stay after the assignments above, since update reads noWishesView, recyclerView and
        // adapter.
        update();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Present item);
    }

    /**
     * Opens a fresh DAO for each call and closes it once the list is read, so the result always
     * reflects the current database.
     */
    public void update() {
        PresentDAO pda = new PresentDAO(getContext());
        pda.open();
        List<Present> presents = pda.findPresentsForPerson(personId);
        pda.close();
        // noWishesView is null until onCreateView has run; in that case the query result is
        // discarded.
        if (noWishesView != null) {
            // An empty list shows the placeholder and hides the list; a non-empty list does the
            // reverse.
            noWishesView.setVisibility(presents.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(presents.isEmpty() ? View.GONE : View.VISIBLE);
            adapter.setValues(presents);
        }
    }
}
