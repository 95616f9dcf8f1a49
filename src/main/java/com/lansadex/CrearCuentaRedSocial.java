/*
 * Lets a user who signed in through a social network pick a username and accept the terms, then
 * starts registration. Tapping "registrarse" sends RegistroRedSocialWS the session's name, surname
 * and email, the typed username, the terms flag, and the network id that matches
 * sesion.getTipoRedSocial(). If the fragment was recreated without its activity, the session is
 * recovered from the application and the screen works as usual. Each time the view is created, a
 * dialog asks for the username.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.ws.RegistroRedSocialWS;

public class  CrearCuentaRedSocial  extends Fragment{

	View layout;
	ProgressDialog loading;
	public final String clase="CrearCuentaRedSocial";
	IndexActivity activity=null;
	Sesion sesion;

	
	public CrearCuentaRedSocial(){
		
	}
	
	
	public CrearCuentaRedSocial(IndexActivity activity){
		this.activity=activity;
		this.sesion=activity.getSesion(); 
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if(sesion==null){
			activity=(IndexActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion=activity.getSesion();
		}
		
		sesion.setClase(clase);
		
		layout = inflater.inflate(R.layout.crear_cuenta_red_social, container, false);
		
		
		((TextView)layout.findViewById(R.id.registrarse)).setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View view) {
				// Trimmed, but not checked here, so an empty username is sent as "".
				String nombreUsuario=((EditText)layout.findViewById(R.id.nombre_usuario)).getText().toString().trim();
				// The terms checkbox is sent as the string "1" when checked and "0" otherwise.
				String verCondiciones="0";
				
				if(((CheckBox)layout.findViewById(R.id.condiciones)).isChecked()){
					verCondiciones="1";
				}
				// Types 1 to 4 each pick a different stored network id, and that id is the only
				// argument that differs between the four calls. Any other type value starts no
				// request, so the tap has no effect.
				if(sesion.getTipoRedSocial()==1){
					new RegistroRedSocialWS(activity,sesion.getNombre(),sesion.getApellidos(),nombreUsuario,sesion.getEmail(),sesion.getIdFacebook(),verCondiciones,sesion.getTipoRedSocial()).execute();
				}else if(sesion.getTipoRedSocial()==2){
					new RegistroRedSocialWS(activity,sesion.getNombre(),sesion.getApellidos(),nombreUsuario,sesion.getEmail(),sesion.getIdGoogle(),verCondiciones,sesion.getTipoRedSocial()).execute();
				}else if(sesion.getTipoRedSocial()==3){
					new RegistroRedSocialWS(activity,sesion.getNombre(),sesion.getApellidos(),nombreUsuario,sesion.getEmail(),sesion.getIdTwitter(),verCondiciones,sesion.getTipoRedSocial()).execute();
				}else if(sesion.getTipoRedSocial()==4){
					new RegistroRedSocialWS(activity,sesion.getNombre(),sesion.getApellidos(),nombreUsuario,sesion.getEmail(),sesion.getIdHotmail(),verCondiciones,sesion.getTipoRedSocial()).execute();
				}	    		
		    }
		});		
		
		LansaDexUtils util=new LansaDexUtils();
		
		// Shown on every onCreateView, including when the pager rebuilds this page's view. The
		// text is looked up by its string key.
		util.mostrarDialog(activity, LansaDexUtils.obtenerTextoById(activity,"login_insertarnombreusuario2"));
		
		return layout;
	}
}
