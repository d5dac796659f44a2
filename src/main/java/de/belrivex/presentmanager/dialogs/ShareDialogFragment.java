package de.belrivex.presentmanager.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.belrivex.presentmanager.R;

/**
 * Dialog listing the entries of R.array.shareWithArray; the chosen index is passed to the host
 * activity through ShareDialogListener.
 */
public class ShareDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // shareKind only picks the title: 0 gives own wishlist, 1 the current event, any other
        // value the current person. All branches show the same items and report the same index.
        if (shareKind == 0) {
            builder.setTitle(R.string.shareOwnWishlist)
                    .setItems(R.array.shareWithArray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            mListener.onShareClick(which);
                        }
                    });
        } else if (shareKind == 1) {
            builder.setTitle(R.string.shareCurrentEvent)
                    .setItems(R.array.shareWithArray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            mListener.onShareClick(which);
                        }
                    });
        } else {
            builder.setTitle(R.string.shareCurrentPerson)
                    .setItems(R.array.shareWithArray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            mListener.onShareClick(which);
                        }
                    });
        }
        // Create the AlertDialog object and return it
        return builder.create();
    }

    ShareDialogListener mListener;
    private int shareKind;

    /**
     * Factory that sets which title onCreateDialog shows.
     */
    public static ShareDialogFragment create(int kind) {
        ShareDialogFragment sdf = new ShareDialogFragment();
        sdf.shareKind = kind;
        return sdf;
    }


    /**
     * The host activity must implement ShareDialogListener, otherwise attaching fails with a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the ShareDialogListener so we can send events to the host
            mListener = (ShareDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement ShareDialogListener");
        }
    }

    /**
     * Receives the zero-based position of the chosen entry in shareWithArray.
     */
    public static interface ShareDialogListener {
        void onShareClick(int which);
    }
}
