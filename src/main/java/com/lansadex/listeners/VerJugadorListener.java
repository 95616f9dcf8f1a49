/*
 * On click, opens section 40 of the main activity and passes the clicked view's content
 * description under the "nombreJugador" key.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lansadex.MainActivity;
import com.lansadex.utils.LansaDexUtils;

public class VerJugadorListener implements View.OnClickListener {

	MainActivity activity;
		
	
	public VerJugadorListener() {}
	
	public VerJugadorListener(Activity context){
		
		activity = (MainActivity)context;

	}
	
	@Override
	public void onClick(View v) {
	
		 // getContentDescription returns a CharSequence, so this cast needs it to be a String or
		 // null.
		 String nombreJugador = (String) v.getContentDescription();

	     Bundle parametros = new Bundle();
	     parametros.putString("nombreJugador", nombreJugador);
	     
	     LansaDexUtils.cargarSeccion(activity, 40, parametros);
		
	}
}
