/*
 * Shows a password confirmation dialog whose accept button encodes the typed text with
 * CRC32Utils.codificarContrasena and compares the result with the contrasena held in the
 * MainActivity session. On a match it calls the DialogListener's onDialogPositiveClick and then
 * cancels the dialog. On a mismatch it shows a Notificacion and leaves the dialog open so the user
 * can try again. The cancel button only closes the dialog, and the result reaches the caller only
 * if a listener was attached through setDialogListener.
 */
package com.lansadex.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.CRC32Utils;
import com.lansadex.utils.Notificacion;


public class ConfirmarContrasena extends DialogFragment {

    MainActivity activity;
    EditText contrasenaIntroducida;

    public ConfirmarContrasena() {
    }

    public ConfirmarContrasena(Activity activity) {
        this.activity = (MainActivity) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-argument constructor leaves activity null, so the hosting activity is taken from
        // the fragment instead; it must be a MainActivity or the cast fails.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.confirm_contrasena, null);

        builder.setView(dialogView);

        contrasenaIntroducida = (EditText) dialogView.findViewById(R.id.contrasena_actual);

        ImageView aceptar = (ImageView)dialogView.findViewById(R.id.aceptar);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new CRC32Utils().codificarContrasena(contrasenaIntroducida.getText().toString()).equals(activity.getSesion().getContrasena())) {
                    // The listener runs before the dialog is cancelled, and a missing listener is
                    // skipped so the dialog still closes on a correct password.
                    if (dialogListener != null) dialogListener.onDialogPositiveClick(ConfirmarContrasena.this);
                    getDialog().cancel();
                } else {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(activity, R.string.registro_la_contrasena_antigua_es_incorrecta, "0", "5");
                }
            }
        });

        ImageView cancelar = (ImageView)dialogView.findViewById(R.id.cancelar);
        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        return builder.create();
    }

    public interface DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    DialogListener dialogListener;

    public DialogListener getDialogListener() {
        return dialogListener;
    }
    /**
     * Takes an Object and casts it, so passing anything that does not implement DialogListener
     * throws ClassCastException here.
     */
    public void setDialogListener(Object dialogListener) {
        this.dialogListener = (ConfirmarContrasena.DialogListener) dialogListener;
    }
}
