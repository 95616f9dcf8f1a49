package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarRetosRecibidos;
import com.lansadex.beans.RetoBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarRetosRecibidos extends Fragment{

	// *****************************************************************
	// -----------------------------------------------------------------
	// CONSTANTES DE LA CLASE 
	// -----------------------------------------------------------------
	// *****************************************************************
	
	public final String clase = "CargarRetosRecibidos";
	
	// *****************************************************************
	// -----------------------------------------------------------------
	// VARIABLES DE LA CLASE 
	// -----------------------------------------------------------------
	// *****************************************************************
	
	// Layout y ListView
	View layout;
	ListView listView;
	
	// Este adaptador es el que usará la lista
	AdaptadorCargarRetosRecibidos adaptador;
	// Este progress dialog se usará para mostrar informacion de carga
	ProgressDialog loading;
	// Listado de retos
	ArrayList<RetoBean> listado;
		
	MainActivity activity = null;
	Sesion sesion = null;

	// *****************************************************************
	// -----------------------------------------------------------------
	// CONSTRUCTORES DE LA CLASE 
	// -----------------------------------------------------------------
	// *****************************************************************
	
	/**
	 * Constructor vacio: es invocado por el sistema. El activity y la sesion se recuperan
	 * al crear la vista.
	*/
	public CargarRetosRecibidos () { }
	
	/**
	 * Constructor con parámetro: nosotros podremos invocarlo directamente con parámetros.
	 * @param activity
	*/
	public CargarRetosRecibidos (MainActivity activity) {
		this.activity = activity;
		this.sesion = activity.getSesion();
	}

	// *****************************************************************
	// -----------------------------------------------------------------
	// 	MÉTODOS PROPIOS DE UN FRAGMENT  
	// -----------------------------------------------------------------
	// *****************************************************************
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Cargamos el layout correspondiente y devolvemos su View
		layout = inflater.inflate(R.layout.cargar_retos_recibidos, container, false);
		
		// Si se relanza la App y no tenemos datos de usuario, los leemos del Application 
		if (this.sesion == null) {
			// Fijamos el activity y asociamos la sesion a la de la aplicacion
			this.activity = (MainActivity)getActivity();
	        this.activity.setSesion((Sesion)this.activity.getApplication());
	        this.sesion = this.activity.getSesion();
	        // Comprobamos que la sesion esté activa y completa
	        this.activity.sesionCaducada();
			// Devolvemos el View
			return layout;
		}
		
		// Indicamos la clase respectiva
		sesion.setClase(clase);
		// Invocamos de manera asíncrona para cargar el listado en segundo plano
		new TareaAsincrona().execute();
		// Recuperamos el ListView y le fijamos el OnItemClickListener
		this.listView = (ListView)layout.findViewById(R.id.cargar_retos_recibidos_listado);
		this.listView.setOnItemClickListener(new SeleccionarElemento());
				
		// Cargamos el banner
		BannersUtils.cargarBanner21(activity, listView);
		// Ocultamos el texto 'No hay retos'
		layout.findViewById(R.id.cargar_retos_sin_retos).setVisibility(View.GONE);
		
		// Devolvemos el View
		return layout;
	}

	// *****************************************************************
	// -----------------------------------------------------------------
	// MÉTODOS AUXILIARES Y CLASES INTERNAS 
	// -----------------------------------------------------------------
	// *****************************************************************

	public class TareaAsincrona extends AsyncTask<Object,Void,Boolean>{

		@Override
		protected void onPreExecute() {
			// Este progress dialog se crea especificando su estilo (un 'spinner')
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
	        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        loading.setMessage(activity.getString(R.string.cargando));
	        loading.setCancelable(false);
	        loading.show();
		}

	    @Override
	    protected Boolean doInBackground(Object... filtros) {
	    	
	    	// ------ VARIABLES ------
	    	
	    	// Variable de control que se irá devolviendo
	    	boolean correcto = false;
	    	
			// Wrapper Object para la llamada a los WebServices
			JSONObject requestBodyJson;	
	    	
		    // ------ LLAMAMOS AL WEBSERVICE ------
			
			// Creamos el wrapper
			try {
                requestBodyJson = new JSONObject();
                requestBodyJson.put("idUsuario", sesion.getIdUsuario());
                requestBodyJson.put("usuarioLogueado", sesion.getUsuario());
                requestBodyJson.put("contrasena", sesion.getContrasena());
                requestBodyJson.put("idComunidad", sesion.getIdComunidad());
			
				// Definimos el tipo de dato devuelto por el WS
		    	Type tipo = new TypeToken<ArrayList<RetoBean>>(){}.getType();
		    	listado = (ArrayList<RetoBean>)WSUtils
		    			.llamarWS("RetosWS/obtenerRetosRecibidos", tipo, requestBodyJson, activity.getApplicationContext());
		    	
		    	// Verificamos que el valor devuelto no sea vacío 
		    	if (listado != null) {
		    		correcto = true;
		    	}
			} catch (Exception e) {
				// Cualquier error se trata como fallo de carga
			}
	    		    			        		 
	    	return correcto;
	    }	
		
	    @Override
	    protected void onPostExecute(Boolean correcto) {
	    	if (correcto) {
		    	// Creamos el adaptador que hemos creado, nuestra View y los datos
		    	adaptador = new AdaptadorCargarRetosRecibidos(activity, listado);
				// Le asignamos el adaptador a la listView
				listView.setAdapter(adaptador);
				// Accedemos al texto de 'No hay retos'
				View selecciona_reto = layout.findViewById(R.id.cargar_retos_sin_retos);
				// Si hay elementos...
				if (listado.size() > 0) {
					// Ocultamos el texto y fijamos el listView
					selecciona_reto.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					// Ocultamos el listView y mostramos el texto
					listView.setVisibility(View.GONE);
					selecciona_reto.setVisibility(View.VISIBLE);
				}
	    	} else {
	    		new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
	    	}
	    	
	    	if (!activity.isFinishing() && loading != null && loading.isShowing()) {
	    		// Terminamos el progress dialog spinner
	    		loading.dismiss();
	    	}
	    	
	    }
	}
	
	public class SeleccionarElemento implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long posicion) {
			// Recogemos el sliding de usuario
			SlidingLayer menuOverflowUsr = activity.getMenuOverflowUsuario();
			// Comprobamos si el sliding está abierto
			if (menuOverflowUsr.isOpened()) {
				// Cerramos el teclado
	    		LansaDexUtils.cerrarTeclado(activity);
	    		// Anular el foco del campo de texto
	    		((EditText)menuOverflowUsr.findViewById(R.id.oferta)).clearFocus();
	    		// Lo cerramos
	    		menuOverflowUsr.closeLayer(true);
			} else {
				// Invocamos al metodo oportuno
				new LansaDexUtils().rellenarOverflowUsuarioRetosRecibidos(activity, sesion, listado.get(position), listado, menuOverflowUsr, adaptador, layout);
				// Le decimos que se abra con animacion
				menuOverflowUsr.openLayer(true);
			}
		}
	}
	
}
