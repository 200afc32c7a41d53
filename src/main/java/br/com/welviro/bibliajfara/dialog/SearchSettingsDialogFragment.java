/*
 * Edits two search options, case sensitivity and whole-word matching, stored as booleans in the
 * "br.com.welviro.bibliajfara" preferences. Each checkbox starts from its stored value, which
 * defaults to false, and writes back on every change. Changes therefore take effect without
 * confirmation, the close button only dismisses, and there is no cancel that undoes a toggle.
 */
package br.com.welviro.bibliajfara.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

public class SearchSettingsDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //views
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        final View v = layoutInflater.inflate(R.layout.dialog_fragment_search_settings, null);
        final CheckBox dialogFragmentSearchSettingsCheckBoxCaseSensitive = v.findViewById(R.id.dialogFragmentSearchSettingsCheckBoxCaseSensitive);
        // The stored value is set before the listener is attached, so setting up the dialog does
        // not write to the preferences.
        dialogFragmentSearchSettingsCheckBoxCaseSensitive.setChecked(sharedPreferences.getBoolean("caseSensitive", false));
        final CheckBox dialogFragmentSearchSettingsCheckBoxWholeWord = v.findViewById(R.id.dialogFragmentSearchSettingsCheckBoxWholeWord);
        dialogFragmentSearchSettingsCheckBoxWholeWord.setChecked(sharedPreferences.getBoolean("wholeWord", false));
        //listeners
        dialogFragmentSearchSettingsCheckBoxCaseSensitive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value is saved before the listener returns,
                // even if the dialog is then closed with back.
                sharedPreferences.edit().putBoolean("caseSensitive", isChecked).commit();
            }
        });
        dialogFragmentSearchSettingsCheckBoxWholeWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean("wholeWord", isChecked).commit();
            }
        });
        // The builder is created after the views are wired; only setView before create matters for
        // the order.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setTitle("Configurações da Pesquisa");
        // Nothing to save here, since each toggle is committed on change; the button only closes
        // the dialog.
        alertDialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return alertDialogBuilder.create();
    }
}
