/*
 * On click, opens section 41 of the main activity and passes the clicked view's content
 * description under the "nombreUsuario" key.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lansadex.MainActivity;
import com.lansadex.utils.LansaDexUtils;

public class VerUsuarioListener implements View.OnClickListener {

	MainActivity activity;
		
	
	public VerUsuarioListener() {}
	
	public VerUsuarioListener(Activity context){
		
		activity = (MainActivity)context;

	}
	
	@Override
	public void onClick(View v) {
	
		 // getContentDescription returns a CharSequence, so this cast needs it to be a String or
		 // null.
		 String correoElectronico = (String) v.getContentDescription();

	     Bundle parametros = new Bundle();
	     parametros.putString("nombreUsuario", correoElectronico);
	     
	     LansaDexUtils.cargarSeccion(activity, 41,parametros);
		
	}
}
