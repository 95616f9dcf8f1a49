/*
 * Shows the fixed terms-of-use layout as the second registration tab; besides inflating it, it
 * only records its name in the session, recovering the session from the Application when rebuilt
 * through the no-argument constructor.
 */
package com.lansadex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lansadex.utils.Sesion;

public class RegistroCondiciones extends Fragment{

	public final String clase = "RegistroCondiciones";
	
	IndexActivity activity = null;
	View layout;
	Sesion sesion = null;
	
	public RegistroCondiciones(){
		
	}
	
	public RegistroCondiciones(IndexActivity activity){
		this.activity = activity;
		sesion = activity.getSesion();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		if(sesion==null){
			this.activity = (IndexActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
		}
		sesion.setClase(clase);
		
		layout = inflater.inflate(R.layout.registro_condiciones, parent, false);
		
		return layout;
	}
}
