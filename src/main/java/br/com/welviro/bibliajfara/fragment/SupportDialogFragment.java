/*
 * Shows a two-button alert asking about removing ads. The positive button forwards to a listener
 * that the host sets through setListener. The negative button has no handler, so it only closes
 * the dialog.
 */
package br.com.welviro.bibliajfara.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

public class SupportDialogFragment extends DialogFragment {

    public interface SupportListener {
        void onPositiveClick();
    }

    /**
     * The listener is held only in this field and is not put in the arguments. A fragment
     * recreated by the system starts with it null until setListener is called again.
     */
    private SupportListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.support_title)
                .setMessage(R.string.support_remove_ads_message)
                .setPositiveButton(R.string.support_remove_ads_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Without a listener, a positive click just closes the dialog.
                        if (mListener != null) {
                            mListener.onPositiveClick();
                        }

                    }
                })
                .setNegativeButton(R.string.support_cancelar_button, null)
                .create();
    }

    /**
     * The arguments bundle is empty; it is set so the fragment always has arguments.
     */
    public static SupportDialogFragment newInstance() {

        Bundle args = new Bundle();

        SupportDialogFragment fragment = new SupportDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(SupportListener listener) {
        mListener = listener;
    }

}
