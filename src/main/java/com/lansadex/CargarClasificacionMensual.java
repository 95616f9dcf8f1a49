/*
 * Shows a monthly ranking list for the session's community and lets the user open a user's section
 * by tapping a row. onCreateView either handles a recreated fragment that has no session, or
 * stores the class name in the session, starts CargarClasificacionMensualTask and wires the list.
 * The task shows a spinner and asks the web service for the ranking using the community id. Back
 * on the UI thread it binds the result through AdaptadorClasificacion or shows a connection
 * notification. The clasificacion field is written by the background step and read by the click
 * handler.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorClasificacion;
import com.lansadex.beans.DatoClaveValor;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarClasificacionMensual extends Fragment {

	public final String clase = "CargarClasificacionGeneral";

	View layout;

	MainActivity activity = null;

	Sesion sesion = null;

	ListView clasificacionView;

	ArrayList<DatoClaveValor> clasificacion;

	AdaptadorClasificacion adaptadorClasificacion;

	ProgressDialog loading;

	int posicion;

	public CargarClasificacionMensual() {
        
    }

	/**
	 * Used for normal navigation: it takes the session from the activity, which is what makes
	 * onCreateView load data instead of taking the expired-session branch.
	 */
	public CargarClasificacionMensual(MainActivity activity, int posicion, ProgressDialog loading) {
		this.activity = activity;
		sesion = this.activity.getSesion();
		this.posicion = posicion;
		this.loading = loading;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_clasificacion, container, false);

		//Si la aplicación es destruida y se guarda el estado por alguna circunstancia (por ejemplo la rotación)
		if (sesion == null) {
			// A recreated fragment comes from the empty constructor, so sesion is null here; the
			// session object is restored from the Application, but sesionCaducada is still called
			// and no ranking is loaded.
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();

			activity.sesionCaducada();
		} else {



			sesion.setClase(clase);

			// The task starts before clasificacionView is looked up, but onPostExecute is posted
			// to the UI thread and runs only after onCreateView returns, so the view is assigned
			// by the time the adapter is set.
			new CargarClasificacionMensualTask().execute();

			//Se carga el listener sobre el listado para que al pulsar un elemento lleve al usuario
			clasificacionView = layout.findViewById(R.id.listado_clasificacion);
			clasificacionView.setOnItemClickListener(new SeleccionarElemento());

			BannersUtils.cargarBanner21(activity, clasificacionView);
		}

		return layout;
	}

	private class SeleccionarElemento implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {

			//Obtenemos la fila seleccionada
			DatoClaveValor dato = clasificacion.get(position);

			//Se carga la sección del usuario seleccionado

			Bundle extras = new Bundle();
			// Row positions match the indexes of clasificacion because the list has no header
			// view; the row's key is passed on as the user name.
			extras.putString("nombreUsuario", dato.getClave());

			LansaDexUtils.cargarSeccion(activity, 41, extras);

		}

	}

	public class CargarClasificacionMensualTask extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(getString(R.string.cargando));
			loading.setCancelable(false);

			loading.show();

		}

		@Override
		protected Boolean doInBackground(Object... params) {

			try {

				JSONObject json = new JSONObject();
				json.put("idComunidad", sesion.getIdComunidad());

				Type listType = new TypeToken<ArrayList<DatoClaveValor>>() {
				}.getType();
				// The type token lets the web-service helper build a typed list; a null result or
				// any exception from JSON or the call makes the task report failure.
				clasificacion = (ArrayList<DatoClaveValor>) WSUtils.llamarWS("ClasificacionWS/cargarClasificacionMensual", listType, json, activity.getApplicationContext());

				if (clasificacion != null) {
					return true;
				} else {
					return false;
				}

			} catch (Exception e) {
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean exito) {

			//Si lo hemos realizado con exito seguiremos
			if (exito) {

				//Se carga el adapter que contiene la clasificacion mensual
				adaptadorClasificacion = new AdaptadorClasificacion(activity, clasificacion);

				//Se carga el listado en la vista para que se muestre
				clasificacionView.setAdapter(adaptadorClasificacion);

			} else {
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}

			// The spinner is dismissed after both success and failure, but only while the activity
			// is not finishing.
			if(!activity.isFinishing() && loading != null) {
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		}

	}

}
