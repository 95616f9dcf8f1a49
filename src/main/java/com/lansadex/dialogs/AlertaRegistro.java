/*
 * Shows a message with a single acknowledgement button, reusing the confirm_trueque layout. The
 * "si" and neutral views are hidden and the "no" view is relabelled with the "botonaceptar"
 * string. Pressing that button only cancels the dialog, and the message survives recreation
 * through onSaveInstanceState.
 */
package com.lansadex.dialogs;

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

public class AlertaRegistro extends DialogFragment {
	JugadorBean jugador;
	String texto;
	    
	public AlertaRegistro(){
	}

	public AlertaRegistro(String aTexto){
		texto = aTexto;
	}
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the message only when none was passed in, which is the case when the fragment
        // is recreated through the no-argument constructor. A message given to the one-argument
        // constructor takes precedence.
        if (savedInstanceState != null && texto == null) texto = savedInstanceState.getString("texto");
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.confirm_trueque, null);
        builder.setView(view);
        TextView botonTexto = (TextView) view.findViewById(R.id.texto_confirm);
        botonTexto.setText(texto);
        TextView botonSi = (TextView) view.findViewById(R.id.confirm_si);
        TextView botonNo = (TextView) view.findViewById(R.id.confirm_no);
        TextView botonNeutral = (TextView) view.findViewById(R.id.confirm_neutral);
        botonNeutral.setVisibility(View.GONE);
        botonSi.setVisibility(View.GONE);
        
        botonNo.setText(LansaDexUtils.obtenerTextoById(getActivity(), "botonaceptar"));
        botonNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
    
                
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "texto" key that onCreateDialog reads back.
        outState.putString("texto", texto);
    }
}
