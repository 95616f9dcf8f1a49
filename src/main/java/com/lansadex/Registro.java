/*
 * Collects sign-up data and sends it through RegistroWS when the register label is tapped, and
 * opens the terms of use in a browser in the session's language. The form does no checks of its
 * own: every field is read at tap time, trimmed and passed on as entered.
 */
package com.lansadex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansadex.utils.Sesion;
import com.lansadex.ws.RegistroWS;

public class Registro extends Fragment{
	
	public final String clase = "Registro";
	
	IndexActivity activity = null;
	View layout;
	Sesion sesion;
	
	public Registro(){
		
	}
	
	public Registro(IndexActivity activity){
		this.activity = activity;
		sesion = activity.getSesion();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		// A fragment rebuilt through the no-argument constructor has no session or activity, so
		// both are recovered from the hosting IndexActivity and its Application.
		if(sesion==null){
			this.activity = (IndexActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
		}
		sesion.setClase(clase);
		
		layout = inflater.inflate(R.layout.registro, parent, false);
		TextView registrarse = (TextView) layout.findViewById(R.id.registrarse);
		registrarse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nombre = ((EditText)layout.findViewById(R.id.nombre)).getText().toString().trim();
				String apellidos = ((EditText)layout.findViewById(R.id.apellidos)).getText().toString().trim();
				String nombreUsuario = ((EditText)layout.findViewById(R.id.nombre_usuario)).getText().toString().trim();
				// Both password copies and both email copies are passed separately and none are
				// compared here; trimming also drops leading and trailing spaces from the
				// passwords.
				String contrasena1 = ((EditText)layout.findViewById(R.id.contrasena1)).getText().toString().trim();
				String contrasena2 = ((EditText)layout.findViewById(R.id.contrasena2)).getText().toString().trim();
				String email1 = ((EditText)layout.findViewById(R.id.email1)).getText().toString().trim();
				String email2 = ((EditText)layout.findViewById(R.id.email2)).getText().toString().trim();

				// The terms checkbox is sent as the string "1" when ticked and "0" otherwise.
				String condiciones = ((CheckBox)layout.findViewById(R.id.condiciones)).isChecked()?"1":"0";

				new RegistroWS(activity, nombre, apellidos, nombreUsuario, contrasena1, contrasena2, email1, email2, condiciones).execute();
			}
		});

		TextView condiciones_link = (TextView) layout.findViewById(R.id.condiciones_link);
		condiciones_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The idioma query parameter carries the session's language.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fantasy-league.example/app/condicionesUso.jsp?idioma=" + sesion.getIdioma()));
				activity.startActivity(browserIntent);
			}
		});
		
		return layout;
	}
}
