/*
 * Builds a static about box: an alert dialog titled "Sobre" whose inflated layout gets a fixed
 * edition label, plus one close button.
 */
package br.com.welviro.bibliajfara.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

public class AboutDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //inflate view
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater i = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container once the view
        // is passed to setView.
        View v = i.inflate(R.layout.dialog_fragment_about, null);
        //set text
        TextView textViewAbout = v.findViewById(R.id.textViewAbout);
        textViewAbout.setText("Bíblia Sagrada - João Ferreira de Almeida Atualizada - Versão 47");
        //create alert dialog
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setTitle("Sobre");
        // The listener is empty on purpose: an AlertDialog button dismisses the dialog by itself
        // after the click, so this button only closes it.
        alertDialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        return alertDialogBuilder.create();
    }
}
