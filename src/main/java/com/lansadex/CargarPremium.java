/*
 * Fetches the signed-in user's premium pricing from a web service and fills a purchase screen with
 * prices and button states. onCreateView inflates the layout, resolves the host Activity and its
 * Sesion, records the class name in the session and starts TareaAsincrona. That task shows a
 * spinner and calls "UsuariosWS/obtenerPrecios" off the main thread. Its onPostExecute then
 * chooses price texts and button behaviour from the returned "tipoPremium" and "tramoTemporada"
 * values. The click listeners route into anadirAlCarrito, which stores the chosen product and its
 * price in the session before handing over to the payment step, and the datosPrecios map is shared
 * by all three stages.
 */
package com.lansadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.listeners.AnadirTokensListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class CargarPremium extends Fragment {
	
	/**
	 * Written into the session through setClase each time the view is created.
	 */
	public final String clase="CargarPremium";
	
	/**
	 * Set by the one-argument constructor; when the fragment is built through the no-argument
	 * constructor it stays null until onCreateView falls back to getActivity().
	 */
	Activity activity=null;
	int seccion;
	Sesion sesion=null;
	View layout;
	/**
	 * Written by doInBackground and read on the main thread by onPostExecute and anadirAlCarrito;
	 * it stays null until the service returns a map.
	 */
	HashMap<String, String> datosPrecios;
		
	public CargarPremium(){}
	
	public CargarPremium(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
												
		layout = inflater.inflate(R.layout.cargar_premium, container, false);		
		
		// The no-argument constructor leaves activity unset, so the host activity is taken from
		// the fragment itself here.
		if(activity == null){
			activity = getActivity();
		}
		
		// The host must be IndexActivity or MainActivity: any activity that is not an
		// IndexActivity is cast to MainActivity below.
		if(activity instanceof IndexActivity){
			if(sesion==null){
				sesion = ((IndexActivity) activity).getSesion();
			}
		}
		else{
			if(sesion==null){
				sesion = ((MainActivity) activity).getSesion();
			}
			// With no session in MainActivity, the expired-session handler runs and the bare
			// layout is returned without starting the price load.
			if(sesion==null){
				((MainActivity) activity).sesionCaducada();
				return layout;
			}					
		}										
		sesion.setClase(clase);
		// The task is started on every view creation, so coming back to this screen fetches prices
		// again.
		new TareaAsincrona().execute();								
						
		return layout;
	}
	
	/**
	 * Inner (non-static) class so it can read the fragment's activity, sesion and layout and write
	 * datosPrecios; the Boolean result is true only when a non-null price map arrived.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
   
		ProgressDialog loading;
		
		public TareaAsincrona(){}
		
		@Override
    	protected void onPreExecute() {
			// Built on the UI thread and made non-cancelable, so the screen stays blocked until
			// onPostExecute dismisses it.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
		    loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
	        loading.show();
		}

    	@Override
    	protected Boolean doInBackground(Object... parametros) {
    		
    		try{    			    			    			    		
				String ip = LansaDexUtils.obtenerIP(sesion);
				// Cargar los datos del premium
				JSONObject json = new JSONObject();
				json.put("idUsuario", sesion.getIdUsuario());
				json.put("ip", ip);						
				
				// The TypeToken keeps the generic HashMap<String, String> type, which erasure
				// would otherwise lose, so the response can be deserialized into a string map.
				Type type = new TypeToken<HashMap<String, String>>(){}.getType();	    		
		    	
		    	datosPrecios = (HashMap<String, String>)WSUtils.llamarWS("UsuariosWS/obtenerPrecios", type, json, activity.getApplicationContext());
		    	
			    // A null map and any exception thrown during the call both yield false, so
			    // onPostExecute shows the connection-problem message.
			    if(datosPrecios==null) return false;
			    else return true;					
         	}
	    	catch (Exception ex) { return false;}    		
		}

		@Override
		protected void onPostExecute(Boolean resultado) {
			           			            				
			if(resultado){
				// Indicamos el premium comprado si lo ha comprado, junto con el importe
				sesion.setDatosPrecios(datosPrecios);
				
				// These two codes drive every choice below, and equals is called on both, so the
				// response must contain both keys. For example, "0" and "2" show precioFormat4 for
				// the first part, precioFormat3 for the second and precioFormat2 for the full
				// product.
				String tipoPremium = datosPrecios.get("tipoPremium");
				String tramoTemporada = datosPrecios.get("tramoTemporada");
				
				final TextView precio_primera = (TextView) layout.findViewById(R.id.precio_primera);
				// A first-part price is shown only for tipoPremium "0" or "2" with tramoTemporada
				// "1" (precioFormat3) or "2" (precioFormat4); every other pair shows "---".
				if(tipoPremium.equals("0") && tramoTemporada.equals("1")){					
					precio_primera.setText(datosPrecios.get("precioFormat3"));
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("2")){					
					precio_primera.setText(datosPrecios.get("precioFormat4"));
				}
				else if(tipoPremium.equals("2") && tramoTemporada.equals("1")){
					precio_primera.setText(datosPrecios.get("precioFormat3"));				
				}
				else if(tipoPremium.equals("2") && tramoTemporada.equals("2")){					
					precio_primera.setText(datosPrecios.get("precioFormat4"));
				}
				else{
					precio_primera.setText("---");
				}
				
				final TextView precio_segunda = (TextView) layout.findViewById(R.id.precio_segunda);				
				// A second-part price is shown only for tipoPremium "0" or "1": tramoTemporada "1"
				// to "3" use precioFormat3 and "4" uses precioFormat4, so "1" with "3" shows
				// precioFormat3.
				if(tipoPremium.equals("0") && tramoTemporada.equals("1")){					
					precio_segunda.setText(datosPrecios.get("precioFormat3"));
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("2")){					
					precio_segunda.setText(datosPrecios.get("precioFormat3"));
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("3")){					
					precio_segunda.setText(datosPrecios.get("precioFormat3"));	
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("4")){					
					precio_segunda.setText(datosPrecios.get("precioFormat4"));					
				}
				else if(tipoPremium.equals("1") && tramoTemporada.equals("1")){					
					precio_segunda.setText(datosPrecios.get("precioFormat3"));
				}
				else if(tipoPremium.equals("1") && tramoTemporada.equals("2")){					
					precio_segunda.setText(datosPrecios.get("precioFormat3"));
				}
				else if(tipoPremium.equals("1") && tramoTemporada.equals("3")){					
					precio_segunda.setText(datosPrecios.get("precioFormat3"));	
				}
				else if(tipoPremium.equals("1") && tramoTemporada.equals("4")){					
					precio_segunda.setText(datosPrecios.get("precioFormat4"));					
				}
				else{
					precio_segunda.setText("---");
				}
				
				final TextView precio_completa = (TextView) layout.findViewById(R.id.precio_completa);
				// A full price is shown only for tipoPremium "0", with tramoTemporada "1" showing
				// precioFormat1 and "2" showing precioFormat2.
				if(tipoPremium.equals("0") && tramoTemporada.equals("1")){					
					precio_completa.setText(datosPrecios.get("precioFormat1"));
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("2")){					
					precio_completa.setText(datosPrecios.get("precioFormat2"));
				}				
				else{
					precio_completa.setText("---");
				}
								
				final TextView precio_tokens = (TextView) layout.findViewById(R.id.precio_tokens);
				// The token price is shown whatever the premium state is.
				precio_tokens.setText(datosPrecios.get("precioFormat5"));
												
				final TextView boton_primera = (TextView) layout.findViewById(R.id.boton_primera);				
				// The first button is clickable in exactly the cases where a first-part price is
				// shown. For tramo "3" or "4" it is greyed out with "---", and tipoPremium "1" or
				// "3" marks it as bought. Any other pair leaves the button as inflated, with no
				// listener.
				if(tipoPremium.equals("0") && tramoTemporada.equals("1")){										
					AnadirPrimeraListener anadirPrimeraListener = new AnadirPrimeraListener();
					boton_primera.setOnClickListener(anadirPrimeraListener);
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("2")){										
					AnadirPrimeraListener anadirPrimeraListener = new AnadirPrimeraListener();
					boton_primera.setOnClickListener(anadirPrimeraListener);
				}				
				else if(tipoPremium.equals("0") && tramoTemporada.equals("3")){					
					boton_primera.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_neutral"));
					boton_primera.setText("---");					
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("4")){					
					boton_primera.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_neutral"));
					boton_primera.setText("---");					
				}
				else if(tipoPremium.equals("1")){					
					boton_primera.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_ok"));
					boton_primera.setText(LansaDexUtils.obtenerTextoById(activity, "premium_comprado"));					
				}								
				else if(tipoPremium.equals("2") && tramoTemporada.equals("1")){										
					AnadirPrimeraListener anadirPrimeraListener = new AnadirPrimeraListener();
					boton_primera.setOnClickListener(anadirPrimeraListener);
				}
				else if(tipoPremium.equals("2") && tramoTemporada.equals("2")){										
					AnadirPrimeraListener anadirPrimeraListener = new AnadirPrimeraListener();
					boton_primera.setOnClickListener(anadirPrimeraListener);
				}
				else if(tipoPremium.equals("2") && tramoTemporada.equals("3")){					
					boton_primera.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_neutral"));
					boton_primera.setText("---");					
				}
				else if(tipoPremium.equals("2") && tramoTemporada.equals("4")){					
					boton_primera.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_neutral"));
					boton_primera.setText("---");					
				}
				else if(tipoPremium.equals("3")){					
					boton_primera.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_ok"));
					boton_primera.setText(LansaDexUtils.obtenerTextoById(activity, "premium_comprado"));					
				}
								
				final TextView boton_segunda = (TextView) layout.findViewById(R.id.boton_segunda);
				// The second button is clickable for tipoPremium "0" or "1" whatever the tramo is.
				// If the tramo is outside "1" to "4", anadirAlCarrito matches no branch and stores
				// null prices. Types "2" and "3" mark this button as bought.
				if(tipoPremium.equals("0")){					
					AnadirSegundaListener anadirSegundaListener = new AnadirSegundaListener();
					boton_segunda.setOnClickListener(anadirSegundaListener);
				}				
				else if(tipoPremium.equals("1")){										
					AnadirSegundaListener anadirSegundaListener = new AnadirSegundaListener();
					boton_segunda.setOnClickListener(anadirSegundaListener);
				}				
				else if(tipoPremium.equals("2")){					
					boton_segunda.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_ok"));
					boton_segunda.setText(LansaDexUtils.obtenerTextoById(activity, "premium_comprado"));
				}				
				else if(tipoPremium.equals("3")){					
					boton_segunda.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_ok"));
					boton_segunda.setText(LansaDexUtils.obtenerTextoById(activity, "premium_comprado"));
				}
				
				final TextView boton_completa = (TextView) layout.findViewById(R.id.boton_completa);
				// The full-product button is clickable only in the two cases where a full price is
				// shown; type "3" marks it as bought, and every other case greys it out.
				if(tipoPremium.equals("0") && tramoTemporada.equals("1")){					
					AnadirCompletaListener anadirCompletaListener = new AnadirCompletaListener();
					boton_completa.setOnClickListener(anadirCompletaListener);
				}
				else if(tipoPremium.equals("0") && tramoTemporada.equals("2")){					
					AnadirCompletaListener anadirCompletaListener = new AnadirCompletaListener();
					boton_completa.setOnClickListener(anadirCompletaListener);
				}				
				else if(tipoPremium.equals("3")){								
					boton_completa.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_ok"));
					boton_completa.setText(LansaDexUtils.obtenerTextoById(activity, "premium_comprado"));
				}
				else{					
					boton_completa.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_notificacion_neutral"));
					boton_completa.setText("---");
				}
								
				final TextView boton_tokens = (TextView) layout.findViewById(R.id.boton_tokens);
				// The tokens listener is built from the activity alone and does not read
				// datosPrecios.
				AnadirTokensListener anadirTokensListener = new AnadirTokensListener(activity);
				boton_tokens.setOnClickListener(anadirTokensListener);								
			}
			else{
				// The failure path shows a toast on IndexActivity and a Notificacion with the
				// connection-problem string everywhere else.
				if(activity instanceof IndexActivity){
					final LansaDexUtils utils=new LansaDexUtils();
					utils.mostrarToastLoginError(activity, R.string.problema_conexion, 1);
		        }
		        else{
		        	final Notificacion notificacion=new Notificacion();
					notificacion.execute(activity, R.string.problema_conexion, "0", "5");
				}
			}
			
			// The spinner is dismissed only while the activity is not finishing, since dismissing
			// a dialog whose window is already gone can throw.
			if(!activity.isFinishing()){
				if(loading != null && loading.isShowing() ) {
					loading.dismiss();
				}
			}						
		}
				
		/**
		 * The three listeners differ only in the product code they pass: "1" for the first part,
		 * "2" for the second and "3" for the full product.
		 */
		public class AnadirPrimeraListener implements View.OnClickListener{
			public AnadirPrimeraListener(){}
			
			@Override
			public void onClick(View v) {												
				anadirAlCarrito("1");				
			}			
		}
		
		public class AnadirSegundaListener implements View.OnClickListener{
			public AnadirSegundaListener(){}
			
			@Override
			public void onClick(View v) {								
				anadirAlCarrito("2");
			}			
		}
		
		public class AnadirCompletaListener implements View.OnClickListener{
			public AnadirCompletaListener(){}
			
			@Override
			public void onClick(View v) {
				anadirAlCarrito("3");
			}			
		}
		
		/**
		 * Mirrors the display tables above, so the raw priceN sent onward pairs with the
		 * precioFormatN the user saw. For example, tipoPremium "0", tramo "4" and selection "2"
		 * give precio4 and precioFormat4. A combination with no branch still stores null for both
		 * values and continues.
		 */
		public void anadirAlCarrito(String tipoPremiumSeleccionado){
			String tipoPremium = datosPrecios.get("tipoPremium");
			String tramoTemporada = datosPrecios.get("tramoTemporada");
			String precio = null;
			String precioFormateado = null;
			
			if(tipoPremium.equals("0") && tramoTemporada.equals("1") && tipoPremiumSeleccionado.equals("1")){					
				precio = datosPrecios.get("precio3");
				precioFormateado = datosPrecios.get("precioFormat3");
			}
			else if(tipoPremium.equals("0") && tramoTemporada.equals("2") && tipoPremiumSeleccionado.equals("1")){					
				precio = datosPrecios.get("precio4");
				precioFormateado = datosPrecios.get("precioFormat4");
			}							
			else if(tipoPremium.equals("2") && tramoTemporada.equals("1") && tipoPremiumSeleccionado.equals("1")){
				precio = datosPrecios.get("precio3");
				precioFormateado = datosPrecios.get("precioFormat3");			
			}
			else if(tipoPremium.equals("2") && tramoTemporada.equals("2") && tipoPremiumSeleccionado.equals("1")){					
				precio = datosPrecios.get("precio4");
				precioFormateado = datosPrecios.get("precioFormat4");
			}							
			else if(tipoPremium.equals("0") && tramoTemporada.equals("1") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio3");
				precioFormateado = datosPrecios.get("precioFormat3");
			}
			else if(tipoPremium.equals("0") && tramoTemporada.equals("2") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio3");
				precioFormateado = datosPrecios.get("precioFormat3");
			}
			else if(tipoPremium.equals("0") && tramoTemporada.equals("3") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio3");	
				precioFormateado = datosPrecios.get("precioFormat3");
			}
			else if(tipoPremium.equals("0") && tramoTemporada.equals("4") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio4");
				precioFormateado = datosPrecios.get("precioFormat4");
			}							
			else if(tipoPremium.equals("1") && tramoTemporada.equals("1") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio3");
				precioFormateado = datosPrecios.get("precioFormat3");
			}
			else if(tipoPremium.equals("1") && tramoTemporada.equals("2") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio3");
				precioFormateado = datosPrecios.get("precioFormat3");
			}
			else if(tipoPremium.equals("1") && tramoTemporada.equals("3") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio3");	
				precioFormateado = datosPrecios.get("precioFormat3");
			}
			else if(tipoPremium.equals("1") && tramoTemporada.equals("4") && tipoPremiumSeleccionado.equals("2")){					
				precio = datosPrecios.get("precio4");
				precioFormateado = datosPrecios.get("precioFormat4");
			}							
			else if(tipoPremium.equals("0") && tramoTemporada.equals("1") && tipoPremiumSeleccionado.equals("3")){					
				precio = datosPrecios.get("precio1");
				precioFormateado = datosPrecios.get("precioFormat1");
			}
			else if(tipoPremium.equals("0") && tramoTemporada.equals("2") && tipoPremiumSeleccionado.equals("3")){					
				precio = datosPrecios.get("precio2");
				precioFormateado = datosPrecios.get("precioFormat2");
			}
			
			// The selection and prices are put in the session before cargarPremiumMetodosPago is
			// called; CargarPremiumMetodoPago reads the selection code and the formatted price
			// back from the session.
			sesion.setTipoPremiumSeleccionado(tipoPremiumSeleccionado);
			sesion.setPrecio(precio);
			sesion.setPrecioFormateado(precioFormateado);
			
			LansaDexUtils.cargarPremiumMetodosPago(activity, sesion);
		}                
    }
}
