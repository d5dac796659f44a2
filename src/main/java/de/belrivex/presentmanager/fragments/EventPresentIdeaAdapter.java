package de.belrivex.presentmanager.fragments;

import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.database.PresentDAO;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.util.List;

/**
 * Shows the present ideas of an event: the present's name and the recipient's name.
 */
public class EventPresentIdeaAdapter extends TwoLineAdapter<PresentIdea> {

    private final OnListFragmentInteractionListener mListener;

    public EventPresentIdeaAdapter(List<PresentIdea> items, OnListFragmentInteractionListener listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected void bind(ViewHolder holder, PresentIdea item) {
        PresentDAO pda = new PresentDAO(holder.mView.getContext());
        pda.open();
        Present present = pda.loadById(item.getPresentId());
        pda.close();
        PersonDAO persons = new PersonDAO(holder.mView.getContext());
        persons.open();
        Person recipient = persons.loadById(item.getRecipient());
        persons.close();
        holder.mNameView.setText(present == null ? "" : present.getName());
        holder.mDetailView.setText(recipient == null ? "" : recipient.getName());
    }

    @Override
    protected void onSelect(PresentIdea item) {
        if (mListener != null) {
            mListener.onListFragmentInteraction(item);
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(PresentIdea item);
    }
}
