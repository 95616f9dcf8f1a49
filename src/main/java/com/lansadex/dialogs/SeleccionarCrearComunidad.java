/*
 * Builds a menu dialog with up to five tappable rows, one for each constructor string texto1 to
 * texto5. A non-null string makes its row visible, sets its label and wires a click that cancels
 * the dialog and then calls the matching onDialog1 to onDialog5 callback. A null string hides its
 * row with GONE and attaches no listener to it. The caller supplies the activity and strings
 * through the six-argument constructor and the receiver through setDialogListener, which must be
 * set before a row is tapped because the click handlers call it without a null check.
 */
package com.lansadex.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lansadex.R;


public class SeleccionarCrearComunidad extends DialogFragment {

    /**
     * Context for the builder and inflater; only the six-argument constructor sets it, so
     * onCreateDialog expects that constructor to have been used.
     */
    Activity activity;
    /**
     * Row labels in display order. For example, texto1="Crear", texto2="Cargar" and the rest null
     * give a two-row dialog whose rows trigger onDialog1 and onDialog2.
     */
    String texto1;
    String texto2;
    String texto3;
    String texto4;
    String texto5;

    public SeleccionarCrearComunidad() {
    }

    public SeleccionarCrearComunidad(Activity activity, String texto1, String texto2, String texto3, String texto4, String texto5) {
        this.activity = activity;
        this.texto1 = texto1;
        this.texto2 = texto2;
        this.texto3 = texto3;
        this.texto4 = texto4;
        this.texto5 = texto5;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.cargar_crear_comunidad_dialog, null);
        builder.setView(dialogView);

        // Each capa view is the clickable container for a row, and the texto view with the same
        // number holds that row's label.
        View capaTexto1 = (View)dialogView.findViewById(R.id.capa_texto1);
        View capaTexto2 = (View)dialogView.findViewById(R.id.capa_texto2);
        View capaTexto3 = (View)dialogView.findViewById(R.id.capa_texto3);
        View capaTexto4 = (View)dialogView.findViewById(R.id.capa_texto4);
        View capaTexto5 = (View)dialogView.findViewById(R.id.capa_texto5);

        TextView textoVista1 = (TextView)dialogView.findViewById(R.id.texto1);
        TextView textoVista2 = (TextView)dialogView.findViewById(R.id.texto2);
        TextView textoVista3 = (TextView)dialogView.findViewById(R.id.texto3);
        TextView textoVista4 = (TextView)dialogView.findViewById(R.id.texto4);
        TextView textoVista5 = (TextView)dialogView.findViewById(R.id.texto5);

        // Visibility is set in both branches, so the layout's default visibility never decides
        // whether a row appears.
        if(texto1!=null){
            capaTexto1.setVisibility(View.VISIBLE);
            capaTexto1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is cancelled before the callback runs, so the listener acts after
                    // the dialog has already started closing.
                    getDialog().cancel();
                    dialogListener.onDialog1(SeleccionarCrearComunidad.this);

                }
            });
            textoVista1.setText(texto1);
        }else{
            capaTexto1.setVisibility(View.GONE);
        }

        if(texto2!=null){
            capaTexto2.setVisibility(View.VISIBLE);
            capaTexto2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    dialogListener.onDialog2(SeleccionarCrearComunidad.this);

                }
            });
            textoVista2.setText(texto2);
        }else{
            capaTexto2.setVisibility(View.GONE);
        }

        if(texto3!=null){
            capaTexto3.setVisibility(View.VISIBLE);
            capaTexto3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    dialogListener.onDialog3(SeleccionarCrearComunidad.this);

                }
            });
            textoVista3.setText(texto3);
        }else{
            capaTexto3.setVisibility(View.GONE);
        }

        if(texto4!=null){
            capaTexto4.setVisibility(View.VISIBLE);
            capaTexto4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    dialogListener.onDialog4(SeleccionarCrearComunidad.this);

                }
            });
            textoVista4.setText(texto4);
        }else{
            capaTexto4.setVisibility(View.GONE);
        }

        if(texto5!=null){
            capaTexto5.setVisibility(View.VISIBLE);
            capaTexto5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    dialogListener.onDialog5(SeleccionarCrearComunidad.this);

                }
            });
            textoVista5.setText(texto5);
        }else{
            capaTexto5.setVisibility(View.GONE);
        }

        return builder.create();
    }

    /**
     * One callback per row. The number in the method name matches the position of the string in
     * the constructor, not its content.
     */
    public interface DialogListener {
        public void onDialog1(DialogFragment dialog);
        public void onDialog2(DialogFragment dialog);
        public void onDialog3(DialogFragment dialog);
        public void onDialog4(DialogFragment dialog);
        public void onDialog5(DialogFragment dialog);
    }

    DialogListener dialogListener;

    public DialogListener getDialogListener() {
        return dialogListener;
    }
    /**
     * The argument is cast to DialogListener, so an object that does not implement it throws
     * ClassCastException.
     */
    public void setDialogListener(Object dialogListener) {
        this.dialogListener = (SeleccionarCrearComunidad.DialogListener) dialogListener;
    }
}
