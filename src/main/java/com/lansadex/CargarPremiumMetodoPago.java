/*
 * Shows the product picked on the premium screen with its formatted price, both read from the
 * session, and opens a web login page in the browser when the view with id paypal is tapped.
 * onCreateView resolves the activity and session the same way the premium screen does, then labels
 * the product from the stored selection code. It wires the click to an ACTION_VIEW intent carrying
 * the session's user name and password as query parameters.
 */
package com.lansadex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.HashMap;

public class CargarPremiumMetodoPago extends Fragment {
	
	public final String clase="CargarPremiumMetodoPago";
	
	Activity activity=null;
	int seccion;
	Sesion sesion=null;
	View layout;
	HashMap<String, String> datos;
		
	public CargarPremiumMetodoPago(){}
	
	public CargarPremiumMetodoPago(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
												
		layout = inflater.inflate(R.layout.cargar_premium_metodo_pago, container, false);		
		
		if(activity == null){
			activity = getActivity();
		}
		
		// The host must be IndexActivity or MainActivity; any other activity is cast to
		// MainActivity.
		if(activity instanceof IndexActivity){
			if(sesion==null){
				sesion = ((IndexActivity) activity).getSesion();
			}
		}
		else{
			if(sesion==null){
				sesion = ((MainActivity) activity).getSesion();
			}
			// With no session in MainActivity, the expired-session handler runs and the layout is
			// returned with no product or price filled in.
			if(sesion==null){
				((MainActivity) activity).sesionCaducada();
				return layout;
			}					
		}										
		sesion.setClase(clase);
															    					
        final TextView producto = (TextView) layout.findViewById(R.id.producto);
        // Code "3" is the full product, "1" the first part, "2" the second and "4" the token pack,
        // whose text has its newlines replaced by spaces to fit one line. An unknown code leaves
        // the label as inflated.
        if(sesion.getTipoPremiumSeleccionado().equals("3")) producto.setText(LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_ligacompleta"));
        else if(sesion.getTipoPremiumSeleccionado().equals("1")) producto.setText(LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_primeravuelva"));
        else if(sesion.getTipoPremiumSeleccionado().equals("2")) producto.setText(LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_segundavuelva"));
        else if(sesion.getTipoPremiumSeleccionado().equals("4")) producto.setText(LansaDexUtils.obtenerTextoById(activity, "cien_tokens").replaceAll("\\n", " "));
                    
        final TextView precio_producto = (TextView) layout.findViewById(R.id.precio_producto);
        precio_producto.setText(sesion.getPrecioFormateado());
        
        View paypal = layout.findViewById(R.id.paypal);
        paypal.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View arg0) {    
        		Intent intent;
        		// The session is re-read from the host activity at click time. Uri.encode escapes
        		// the user name and password so characters such as "&" or spaces cannot break the
        		// query string.
        		if(activity instanceof MainActivity){		
        			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.torneo-online.example/app/login.do?usuario="+Uri.encode(((MainActivity)activity).getSesion().getUsuario())+"&contrasena="+Uri.encode(((MainActivity)activity).getSesion().getContrasena())+"&c=1"));
        		}
        		else{
        			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.torneo-online.example/app/login.do?usuario="+Uri.encode(((IndexActivity)activity).getSesion().getUsuario())+"&contrasena="+Uri.encode(((IndexActivity)activity).getSesion().getContrasena())+"&c=1"));
        		}				
    			activity.startActivity(intent);
        	}
        });
        
        return layout;
	}
}
