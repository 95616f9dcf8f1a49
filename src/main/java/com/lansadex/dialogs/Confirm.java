/*
 * Shows a yes/no confirmation box with a given text, reports the choice to an optional
 * DialogListener, then closes. The text comes from the constructor and is saved in
 * onSaveInstanceState, so an instance the framework recreates reads it back in onCreateDialog. The
 * listener is not saved, so a recreated instance only closes.
 */
package com.lansadex.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lansadex.R;
import com.lansadex.beans.JugadorBean;

public class Confirm extends DialogFragment {
    DialogListener dialogListener;
    JugadorBean jugador;
    Activity activity;
    String texto;
    
    
        /**
         * Used when the framework recreates the dialog; onCreateDialog then fills in activity and
         * texto.
         */
        public Confirm() {}
        
        public Confirm(Activity activity, String texto) {
        	this.activity = activity;
        	this.texto = texto;
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // An activity passed to the constructor takes precedence; otherwise the attached one
            // is used.
            if (activity == null) activity = getActivity();
            // Reads texto back only when the constructor left it null and saved state exists, so a
            // first showing keeps the given text.
            if (savedInstanceState != null && texto == null) texto = savedInstanceState.getString("texto");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.confirm, null);
            builder.setView(dialogView);
            
            TextView textoConfirm = (TextView) dialogView.findViewById(R.id.texto_confirm);
            textoConfirm.setText(texto);
            
            TextView confirmSi = (TextView) dialogView.findViewById(R.id.confirm_si);
            TextView confirmNo = (TextView) dialogView.findViewById(R.id.confirm_no);
            
            confirmSi.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Calls the listener before closing, so the dialog is still showing while the
					// callback runs. A dialog recreated by the framework has no listener and only closes.
					if (dialogListener != null) dialogListener.onDialogPositiveClick(Confirm.this);
					getDialog().cancel();
				}
			});
            
            confirmNo.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Same guard and order as the yes button: listener first, then cancel.
					if (dialogListener != null) dialogListener.onDialogNegativeClick(Confirm.this);
					getDialog().cancel();
				}
			});
            

            return builder.create();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stores texto under the same key that onCreateDialog reads.
            outState.putString("texto", texto);
        }

        public DialogListener getDialogListener() {
        	return dialogListener;
        }
        
        /**
         * Takes an Object and casts it, so passing anything that does not implement DialogListener
         * throws ClassCastException here rather than on a click. Passing null leaves the dialog
         * without a listener.
         */
        public void setDialogListener(Object dialogListener) {
        	this.dialogListener= (DialogListener) dialogListener;
        }
        
        public interface DialogListener {
            public void onDialogPositiveClick(DialogFragment dialog);
            public void onDialogNegativeClick(DialogFragment dialog);
        }
}
