package de.belrivex.presentmanager.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.belrivex.presentmanager.R;

/**
 * Dialog listing the ways to add a person (R.array.addPersonArray); the chosen index is passed to
 * the host activity through NoticeDialogListener.
 */
public class AddPersonDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.addPerson)
                .setItems(R.array.addPersonArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onActionClick(which);
                    }
                });
        return builder.create();
    }

    NoticeDialogListener mListener;

    /**
     * The host activity must implement NoticeDialogListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    /**
     * Receives the zero-based position of the chosen entry in addPersonArray.
     */
    public static interface NoticeDialogListener {
        void onActionClick(int which);
    }
}
