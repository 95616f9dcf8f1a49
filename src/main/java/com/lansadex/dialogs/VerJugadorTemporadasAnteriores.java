/*
 * Builds a dialog that lists a player's entries from earlier seasons: the list given to the
 * constructor is copied into a fresh ArrayList and shown in a ListView through
 * AdaptadorVerJugadorTemporadas, which also receives the activity's session.
 */
package com.lansadex.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorVerJugadorTemporadas;
import com.lansadex.beans.JugadorTemporadasBean;

import java.util.ArrayList;

public class VerJugadorTemporadasAnteriores extends DialogFragment{
	
	MainActivity activity;
	TextView textView;
	ArrayList<JugadorTemporadasBean> listadoTemporadas;
	
	/** Constructor vacío requerido */
	public VerJugadorTemporadasAnteriores(){
		
	}
	
	/**
	 * The list is kept by reference and copied only when the dialog is built, so changes made to
	 * it before then still show up.
	 */
	public VerJugadorTemporadasAnteriores(Activity activity, ArrayList<JugadorTemporadasBean> listadoTemporadas) {
		this.activity = (MainActivity) activity;
		this.listadoTemporadas = listadoTemporadas;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Comprueba si la activity es nula
		if (this.activity == null) {
			// This branch runs after a re-creation through the no-arg constructor, when the list
			// is null too; sesionCaducada() is called on the host activity and the dialog is still
			// built, with no rows.
			this.activity = (MainActivity) getActivity();
			activity.sesionCaducada();
		}
	    
	    // Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    // Get the layout inflater
	    LayoutInflater inflater = activity.getLayoutInflater();
	    View view = inflater.inflate(R.layout.ver_jugador_temporadas_anteriores, null);
  	    
	    builder.setView(view);
	    
	    // Inicializa todo
	    ArrayList<JugadorTemporadasBean> datos = new ArrayList<JugadorTemporadasBean>();
	    
	    // Almacena el resultado
		if (this.listadoTemporadas != null)
			datos.addAll(this.listadoTemporadas);
	    
	    // A null list leaves datos empty, so the adapter always gets a list, with zero rows in
	    // that case.
	    AdaptadorVerJugadorTemporadas adapter = new AdaptadorVerJugadorTemporadas(activity, datos ,activity.getSesion());
	    ListView listPersonas = (ListView) view.findViewById(R.id.ver_jugador_temporadas);
	    listPersonas.setAdapter(adapter);
	    
	    // Create the AlertDialog object and return it
	    return builder.create();
	}
}
