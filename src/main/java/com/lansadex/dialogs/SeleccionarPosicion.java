/*
 * Shows a dialog with four position choices: portero, defensa, centrocampista and delantero.
 * Tapping one cancels the dialog and then calls the matching DialogListener method, so the
 * listener registered with setDialogListener receives one callback for the tapped choice. The
 * activity passed to the constructor supplies the builder context and the layout inflater.
 */
package com.lansadex.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lansadex.MainActivity;
import com.lansadex.R;


public class SeleccionarPosicion extends DialogFragment {

    MainActivity activity;

    public SeleccionarPosicion() {
    }

    public SeleccionarPosicion(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is set only by the one-argument constructor, so onCreateDialog expects that
        // constructor to have been used.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.cargar_seguimientos_seleccionar_posicion, null);
        builder.setView(dialogView);

        View portero = (View)dialogView.findViewById(R.id.portero);
        View defensa = (View)dialogView.findViewById(R.id.defensa);
        View centrocampista = (View)dialogView.findViewById(R.id.centrocampista);
        View delantero = (View)dialogView.findViewById(R.id.delantero);

        defensa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling first closes the dialog before the listener acts on the choice. The
                // listener is called without a null check, so it must be set beforehand.
                getDialog().cancel();
                dialogListener.onDialogDefensaClick(SeleccionarPosicion.this);

            }
        });

        centrocampista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                dialogListener.onDialogCentrocampistaClick(SeleccionarPosicion.this);

            }
        });

        delantero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                dialogListener.onDialogDelanteroClick(SeleccionarPosicion.this);

            }
        });

        portero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                dialogListener.onDialogPorteroClick(SeleccionarPosicion.this);

            }
        });

        return builder.create();
    }

    /**
     * One method per position view, and each view's click handler calls only its own method.
     */
    public interface DialogListener {

        public void onDialogDefensaClick(DialogFragment dialog);
        public void onDialogCentrocampistaClick(DialogFragment dialog);
        public void onDialogDelanteroClick(DialogFragment dialog);
        public void onDialogPorteroClick(DialogFragment dialog);
    }

    DialogListener dialogListener;

    public DialogListener getDialogListener() {
        return dialogListener;
    }
    /**
     * The argument is cast, so an object that does not implement DialogListener throws
     * ClassCastException.
     */
    public void setDialogListener(Object dialogListener) {
        this.dialogListener = (SeleccionarPosicion.DialogListener) dialogListener;
    }
}
