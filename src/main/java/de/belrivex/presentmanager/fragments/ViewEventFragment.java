/*
 * Shows one event's details and the present ideas that belong to it. The event id arrives as a
 * string argument and is parsed to a long in onCreateView, which loads the event through EventDAO.
 * onCreateView then binds the views and sets up an adapter over the shared presents list. Finally
 * it calls updateAll, which fills the fields and the receiver names and then calls update to
 * reload the ideas. Depending on the event's usePersonPresents flag, the ideas come either from
 * each target person, as recipient, or from the event itself. Tapping an idea opens
 * ViewPresentIdea for a result, and that result is handed on to the host activity.
 */
package de.belrivex.presentmanager.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belrivex.presentmanager.MainActivity;
import de.belrivex.presentmanager.R;
import de.belrivex.presentmanager.ViewPresentIdea;
import de.belrivex.presentmanager.database.EventDAO;
import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.database.PresentIdeaDAO;
import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.EventPerson;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * A fragment showing the details of an event and its present ideas.
 */
public class ViewEventFragment extends Fragment implements EventPresentIdeaAdapter.OnListFragmentInteractionListener {

    // the fragment initialization parameter: the event id
    private static final String ARG_EVENTID = "param1";

    /**
     * Kept as text; onCreateView parses it with Long.parseLong, so null or non-numeric text throws
     * there.
     */
    private String mEventId;

    private OnFragmentInteractionListener mListener;
    private EventPresentIdeaAdapter adapter;
    /**
     * setEvent can replace this, but onCreateView reloads it from the database each time the view
     * is built, overwriting any earlier value.
     */
    private Event event;
    private TextView eventName;
    private TextView eventDate;
    private View eventLocation;
    private TextView eventLocationText;
    private View eventLink;
    private TextView eventLinkText;
    private TextView eventViewDesc;
    private TextView eventPiInfo;
    private TextView eventReceivers;
    private View noEventsView;
    /**
     * The same list instance is given to the adapter and then cleared and refilled by update.
     */
    private List<PresentIdea> presents;
    /**
     * Formats dates in the default date style of the default locale.
     */
    protected DateFormat sdf = SimpleDateFormat.getDateInstance();
    private RecyclerView recyclerView;

    public ViewEventFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventId id of the event to show.
     * @return A new instance of fragment ViewEventFragment.
     */
    public static ViewEventFragment newInstance(String eventId) {
        ViewEventFragment fragment = new ViewEventFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(ARG_EVENTID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_event, container, false);
        // Set the adapter
        Context context = view.getContext();
        EventDAO eventDao = new EventDAO(context);
        eventDao.open();
        event = eventDao.loadById(Long.parseLong(mEventId));
        eventDao.close();
        eventName = view.findViewById(R.id.eventViewHeader);
        eventDate = view.findViewById(R.id.eventDate);
        eventLocation = view.findViewById(R.id.input_layout_location);
        eventLocationText = view.findViewById(R.id.input_location);
        eventLink = view.findViewById(R.id.input_layout_link);
        eventLinkText = view.findViewById(R.id.input_link);
        eventViewDesc = view.findViewById(R.id.eventDescription);
        eventPiInfo = view.findViewById(R.id.piinfo);
        eventReceivers = view.findViewById(R.id.input_receivers);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        presents = new LinkedList<>();
        adapter = new EventPresentIdeaAdapter(presents, this);
        recyclerView.setAdapter(adapter);
        noEventsView = view.findViewById(R.id.noEventView);
        // The list is still empty here, so the placeholder shows until updateAll below fills it
        // through update.
        noEventsView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(adapter.getItemCount() < 1 ? View.GONE : View.VISIBLE);
        updateAll();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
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
    public interface OnFragmentInteractionListener {
        void onEditEventInteraction(Event event);
    }

    /**
     * Callback from the adapter when an idea is tapped; the idea travels as the PRESENTIDEA extra.
     */
    @Override
    public void onListFragmentInteraction(PresentIdea mItem) {
        Intent intent = new Intent(getActivity(), ViewPresentIdea.class);
        intent.putExtra("PRESENTIDEA", mItem);
        // Request code 7676 comes back with the result in onActivityResult below, which forwards
        // it.
        startActivityForResult(intent, 7676);
    }

    public void update() {
        // Clearing first keeps repeated calls from appending the same ideas twice.
        presents.clear();
        if (event.isUsePersonPresents()) {
            // Targets are loaded only when the event has none yet; once set, they are cached on
            // the event and reused by later calls.
            if (event.getTargets() == null) {
                PersonDAO pda = new PersonDAO(getContext());
                pda.open();
                event.setTargets(pda.loadPersons(event.getInternalId()));
                pda.close();
            }
            PresentIdeaDAO pid = new PresentIdeaDAO(getContext());
            pid.open();
            // One query runs per target, and the results are appended in target order; for
            // example, two targets with 2 and 3 ideas give 5 entries.
            for (Person p : event.getTargets()) {
                presents.addAll(pid.findListByQuery("recipient = ?", p.getInternalId().toString()));
            }
            pid.close();
        } else {
            PresentIdeaDAO pid = new PresentIdeaDAO(getContext());
            pid.open();
            // In this branch the ideas are matched by the event's own id instead of by recipient.
            presents.addAll(pid.findListByQuery("eventid = ?", event.getInternalId().toString()));
            pid.close();
        }
        // The visibility checks below run after setValues, so they use the refreshed count.
        adapter.setValues(presents);
        noEventsView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(adapter.getItemCount() < 1 ? View.GONE : View.VISIBLE);
    }

    public void updateAll() {
        eventName.setText(event.getName());
        // A range is shown only when dateTo is set and differs from date; when both are equal, a
        // single date is printed.
        if (event.getDateTo() != null && !event.getDate().equals(event.getDateTo())) {
            eventDate.setText(sdf.format(event.getDate()) + " - " + sdf.format(event.getDateTo()));
        } else {
            eventDate.setText(sdf.format(event.getDate()));
        }
        // A null or empty location hides the whole location layout, not just its text.
        if (event.getLocation() != null && !"".equals(event.getLocation())) {
            eventLocation.setVisibility(View.VISIBLE);
            eventLocationText.setText(event.getLocation());
        } else {
            eventLocation.setVisibility(View.GONE);
        }
        // Same rule as the location: a null or empty link hides the link layout.
        if (event.getLink() != null && !"".equals(event.getLink())) {
            eventLink.setVisibility(View.VISIBLE);
            eventLinkText.setText(event.getLink());
        } else {
            eventLink.setVisibility(View.GONE);
        }
        eventViewDesc.setText(event.getDescription());
        if (event.getUsePersonPresents()) {
            eventPiInfo.setText(getString(R.string.ideasForReceivers));
        } else {
            eventPiInfo.setText(getString(R.string.ideasForEvent));
        }
        // Names are joined with a comma and no space, for example "A,B"; no links leave the text
        // empty.
        StringBuffer rec = new StringBuffer();
        PersonDAO pda = new PersonDAO(getContext());
        pda.open();
        // Each link needs its own loadById, so n linked persons cost n+1 queries on the one open
        // DAO.
        List<EventPerson> l = pda.loadEventPersons(event.getInternalId());
        for (EventPerson ep : l) {
            Person p = pda.loadById(ep.getPersonId());
            if (rec.length() > 0) {
                rec.append(",");
            }
            rec.append(p.getName());
        }
        pda.close();
        eventReceivers.setText(rec.toString());
        // Calling update last means a caller only needs updateAll to refresh both the details and
        // the idea list.
        update();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getActivity is null once the fragment is detached; the cast below requires the host to
        // be MainActivity.
        if (getActivity() != null) {
            ((MainActivity)getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }
}
