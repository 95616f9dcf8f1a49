/*
 * Shows a trueque dialog with a text and up to three buttons, reporting the pressed one to a
 * DialogListener. When recibidos is true, all three buttons are live. When it is false, the yes
 * and neutral buttons are hidden and the no button is relabelled with the cancelar_trueque text.
 * Each button closes the dialog first and then calls the listener.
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
import com.lansadex.utils.LansaDexUtils;

/**
 * Dialogo para responder a un trueque; si no es recibido solo permite cancelarlo.
 */
public class ConfirmTrueque extends DialogFragment {
    DialogListener dialogListener;
    JugadorBean jugador;
    Activity activity;
    String texto;
    /**
     * Chooses the layout mode in onCreateDialog; only the three-argument constructor sets it, and
     * it is false otherwise.
     */
    boolean recibidos;
    
    
        public ConfirmTrueque() {}
        
        public ConfirmTrueque(Activity activity, String texto, boolean recibidos) {
        	this.activity = activity;
        	this.texto = texto;
        	this.recibidos = recibidos;
        }
        
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.confirm_trueque, null);
            builder.setView(dialogView);
            
            TextView textoConfirm = (TextView) dialogView.findViewById(R.id.texto_confirm);
            textoConfirm.setText(texto);
            
            TextView confirmSi = (TextView) dialogView.findViewById(R.id.confirm_si);
            TextView confirmNo = (TextView) dialogView.findViewById(R.id.confirm_no);
            TextView confirmNeutral = (TextView) dialogView.findViewById(R.id.confirm_neutral);
            
            if (!recibidos) {
            	confirmSi.setVisibility(View.GONE);
            } else {
            	confirmSi.setOnClickListener(new OnClickListener() {				
    				@Override
    				public void onClick(View v) {
    					// Cancels before notifying, the reverse of Confirm's order. dialogListener
    					// has to be set through setDialogListener before the user presses any
    					// button.
    					getDialog().cancel();
    					dialogListener.onDialogPositiveClick(ConfirmTrueque.this);
    				}
    			});
            }
            
            // Only the label changes; the no button calls onDialogNegativeClick in both modes.
            if (!recibidos) {
            	confirmNo.setText(LansaDexUtils.obtenerTextoById(activity, "cancelar_trueque"));
            }
            confirmNo.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					getDialog().cancel();
					dialogListener.onDialogNegativeClick(ConfirmTrueque.this);
				}
			});
            
            if (!recibidos) {
            	confirmNeutral.setVisibility(View.GONE);
            } else {
	            confirmNeutral.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						getDialog().cancel();
						dialogListener.onDialogNeutralClick(ConfirmTrueque.this);
					}
				});
            }
            
            return builder.create();
        }

        public DialogListener getDialogListener() {
        	return dialogListener;
        }
        
        public void setDialogListener(Object dialogListener) {
        	// Casting an Object that does not implement DialogListener throws ClassCastException
        	// at this call.
        	this.dialogListener= (DialogListener) dialogListener;
        }
        
        public interface DialogListener {
            public void onDialogPositiveClick(DialogFragment dialog);
            public void onDialogNegativeClick(DialogFragment dialog);
            public void onDialogNeutralClick(DialogFragment dialog);
        }
}
