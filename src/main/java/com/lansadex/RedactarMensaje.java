package com.lansadex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansadex.beans.MensajesBean;
import com.lansadex.listeners.EnviarMensajeListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

public class RedactarMensaje extends Fragment {
	
	public final String clase = "RedactarMensaje";
	
	MainActivity activity = null;
	View layout;
	Sesion sesion = null;
	String nombreUsuario;
	
	EditText asuntoEditText;
	EditText cuerpoEditText;
	
	MensajesBean mensaje;
	
	public RedactarMensaje(){
		
	}
	
	public RedactarMensaje(MainActivity activity, String nombreUsuario){
		this.activity = activity;
		sesion = activity.getSesion();
		this.nombreUsuario = nombreUsuario;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		layout = inflater.inflate(R.layout.redactar_mensaje, parent, false);
		// Only the no-argument constructor leaves sesion null, as when the framework recreates the
		// fragment; the session is then reloaded from the Application and sesionCaducada is called
		// instead of building the form.
		if(sesion==null){
			this.activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}
		
		sesion.setSeccion(21);
		sesion.setClase(clase);
		
		asuntoEditText = (EditText) layout.findViewById(R.id.asunto);
		cuerpoEditText = (EditText) layout.findViewById(R.id.cuerpo);
		
		TextView receptor = (TextView) layout.findViewById(R.id.receptor);
		if(nombreUsuario.equals("Todos"))
			receptor.setText(LansaDexUtils.obtenerTextoById(activity, "todos"));
		else
			receptor.setText(nombreUsuario);
		TextView enviar = (TextView) layout.findViewById(R.id.enviar);
		enviar.setOnClickListener(new EnviarMensajeListener(activity, asuntoEditText, cuerpoEditText, "", nombreUsuario));
		
		return layout;
	}
	
}
