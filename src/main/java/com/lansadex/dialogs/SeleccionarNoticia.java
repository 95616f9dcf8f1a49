/*
 * Shows an action menu for a news item with up to three buttons. The marcar button appears for
 * users whose session rol is "administrador", and editar and eliminar appear when esPropietario is
 * true. Each visible button cancels the dialog and then reports the choice through DialogListener:
 * marcar calls onDialogPositiveClick, editar calls onDialogNeutralClick and eliminar calls
 * onDialogNegativeClick. Hidden buttons get no click listener.
 */
package com.lansadex.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;


public class SeleccionarNoticia extends DialogFragment {

    MainActivity activity;
    boolean esPropietario;
    /**
     * Marked-state flag. Only the value 1 counts as marked; any other value counts as unmarked.
     */
    int marcada;

    public SeleccionarNoticia() {
    }

    public SeleccionarNoticia(MainActivity activity, boolean esPropietario, int marcada) {
        this.activity = activity;
        this.esPropietario=esPropietario;
        this.marcada=marcada;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.cargar_noticias_seleccionar, null);

        builder.setView(dialogView);

        View botonmarcar=(View)dialogView.findViewById(R.id.marcar);
        View botoneditar=(View)dialogView.findViewById(R.id.editar);
        View botoneliminar=(View)dialogView.findViewById(R.id.eliminar);

        // The role must equal "administrador" exactly, since String.equals is case-sensitive.
        if(activity.getSesion().getRol().equals("administrador")){

            botonmarcar.setVisibility(View.VISIBLE);

            botonmarcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    dialogListener.onDialogPositiveClick(SeleccionarNoticia.this);
                }
            });

            TextView tvmarcar=(TextView)dialogView.findViewById(R.id.texto_marcar);
            // Example: marcada=1 takes the label from the "desmarcar_noticia" key and marcada=0
            // from "marcar_noticia", both fetched through obtenerTextoById.
            if(marcada==1){
                tvmarcar.setText(LansaDexUtils.obtenerTextoById(activity, "desmarcar_noticia"));
            }else{
                tvmarcar.setText(LansaDexUtils.obtenerTextoById(activity, "marcar_noticia"));
            }


        }else{

            botonmarcar.setVisibility(View.GONE);

        }

        // Ownership shows or hides editing and deleting together, so only one of the two is never
        // shown.
        if(esPropietario){

            botoneditar.setVisibility(View.VISIBLE);
            botoneliminar.setVisibility(View.VISIBLE);

            botoneditar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling comes first, so the listener runs after the dialog has begun
                    // closing; the listener is called without a null check and must be set
                    // beforehand.
                    getDialog().cancel();
                    dialogListener.onDialogNeutralClick(SeleccionarNoticia.this);

                }
            });

            botoneliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    dialogListener.onDialogNegativeClick(SeleccionarNoticia.this);

                }
            });


        }else{
            botoneditar.setVisibility(View.GONE);
            botoneliminar.setVisibility(View.GONE);

        }


        return builder.create();
    }

    public interface DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
        public void onDialogNeutralClick(DialogFragment dialog);
    }

    DialogListener dialogListener;

    public DialogListener getDialogListener() {
        return dialogListener;
    }
    /**
     * Casts its argument, so an object that does not implement DialogListener throws
     * ClassCastException.
     */
    public void setDialogListener(Object dialogListener) {
        this.dialogListener = (SeleccionarNoticia.DialogListener) dialogListener;
    }
}
