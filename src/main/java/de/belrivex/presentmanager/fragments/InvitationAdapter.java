package de.belrivex.presentmanager.fragments;

import de.belrivex.presentmanager.pmcommon.pojo.Invitation;

import java.util.List;

/**
 * Shows invitations: the inviter's name and the event's or, without an event, the target's name.
 */
public class InvitationAdapter extends TwoLineAdapter<Invitation> {

    private final OnInvitationSelectListener mListener;

    public InvitationAdapter(List<Invitation> items, OnInvitationSelectListener listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected void bind(ViewHolder holder, Invitation item) {
        holder.mNameView.setText(item.getInviterName());
        holder.mDetailView.setText(item.getEventId() > 0 ? item.getEventName() : item.getTargetName());
    }

    @Override
    protected void onSelect(Invitation item) {
        mListener.onListFragmentInteraction(item);
    }

    public interface OnInvitationSelectListener {
        void onListFragmentInteraction(Invitation item);
    }
}
