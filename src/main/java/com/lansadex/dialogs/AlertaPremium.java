/*
 * Builds a prompt from the confirm_trueque layout with a message, a button labelled with the
 * uppercased "tokens" string, one labelled with "hazte_premium", and an optional third labelled
 * with the uppercased "comunidades_abreviatura" string. Each button cancels the dialog and then
 * reports the click, with this fragment as the argument, to the DialogListener. The caller gives
 * the message and the neutral-button flag through a constructor, and must pass a listener to
 * setDialogListener before any button is pressed.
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
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.LansaDexUtils;

public class AlertaPremium extends DialogFragment {
	
	public interface DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
        public void onDialogNeutralClick(DialogFragment dialog);
    }
	
	Activity activity;
	JugadorBean jugador;
	String texto;
	/**
	 * When false, the neutral view is hidden with GONE and gets no listener. The two-argument
	 * constructor sets it to false.
	 */
	boolean mostrarBotonComunidades;

	/**
	 * Assigned only through setDialogListener. The click handlers call it directly, so it must be
	 * set before any button is pressed.
	 */
	DialogListener dialogListener;
	    
	/**
	 * Leaves activity, texto and dialogListener unset. onCreateDialog falls back to the host
	 * activity when activity is unset.
	 */
	public AlertaPremium() {
		
	}
	
	public AlertaPremium(Activity act, String aTexto) {
		activity = act;
		texto = aTexto;
		this.mostrarBotonComunidades = false;
	}
	
	public AlertaPremium(Activity act, String aTexto, boolean mostrarBotonComunidades) {
		activity = act;
		texto = aTexto;
		this.mostrarBotonComunidades = mostrarBotonComunidades;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        if (activity == null)
        	activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.confirm_trueque, null);
        builder.setView(view);
        TextView botonTexto = (TextView) view.findViewById(R.id.texto_confirm);
        botonTexto.setText(texto);
        TextView botonSi = (TextView) view.findViewById(R.id.confirm_si);
        TextView botonNo = (TextView) view.findViewById(R.id.confirm_no);
        TextView botonNeutral = (TextView) view.findViewById(R.id.confirm_neutral);
        
        botonSi.setText(LansaDexUtils.obtenerTextoById(activity, "tokens").toUpperCase());
        botonSi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels first, then notifies, so the listener runs with the dialog already
				// closing.
				getDialog().cancel();
				dialogListener.onDialogPositiveClick(AlertaPremium.this);
			}
		});
        
        botonNo.setText(LansaDexUtils.obtenerTextoById(activity, "hazte_premium"));
        botonNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().cancel();
				dialogListener.onDialogNegativeClick(AlertaPremium.this);
			}
		});
        
        // Without the flag, the neutral view is removed from layout with GONE rather than left
        // blank, so it takes no space.
        if (mostrarBotonComunidades) {
        	botonNeutral.setText(LansaDexUtils.obtenerTextoById(activity, "comunidades_abreviatura").toUpperCase());
        	botonNeutral.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			getDialog().cancel();
        			dialogListener.onDialogNeutralClick(AlertaPremium.this);
        		}
        	});
        }
        else
        	botonNeutral.setVisibility(View.GONE);
                
        return builder.create();
    }

	public DialogListener getDialogListener() {
		return dialogListener;
	}

	/**
	 * Takes an Object and casts it, so an argument that does not implement DialogListener throws
	 * ClassCastException here rather than at click time.
	 */
	public void setDialogListener(Object d) {
		this.dialogListener = (DialogListener) d;
	}
}
