/*
 * Wraps the search layout in an alert dialog titled "Pesquisar" with a close button; no listeners
 * or logic are attached here.
 */
package br.com.welviro.bibliajfara.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

public class SearchDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater i = getActivity().getLayoutInflater();
        View v = i.inflate(R.layout.dialog_fragment_search, null);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setTitle("Pesquisar");
        // Left empty because an AlertDialog button dismisses the dialog on its own.
        alertDialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return alertDialogBuilder.create();
    }
}
