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
import com.lansadex.adapters.AdaptadorRankings;
import com.lansadex.beans.JugadorPlantillaWSBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One ranking list for a single position string, loaded from RankingsWS/cargarRankings. Only the
 * three-argument constructor sets the fields the request needs.
 */
public class CargarRankingsListadoJugadores extends Fragment {

	public final String clase = "CargarRankingsPuntosJugadores";

	//Variables
	MainActivity activity = null;
	Sesion sesion=null;
	View layout;
	ListView listView;
	ArrayList<JugadorPlantillaWSBean> listado;
	AdaptadorRankings adaptador;
	ProgressDialog loading;
	String tipoRanking;
	String posicion;

	/**
	 * Constructor vacio
	 */
	public CargarRankingsListadoJugadores() {
		super();
	}

	/**
	 * @param activity actividad principal
	 * @param idSeccion tipo de ranking a mostrar
	 * @param posicion posicion de los jugadores
	 */
	public CargarRankingsListadoJugadores(MainActivity activity,String idSeccion,String posicion) {
		super();
		this.activity=activity;
		this.sesion=activity.getSesion();
		this.tipoRanking=idSeccion;
		this.posicion=posicion;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//Preparamos el Layout
		layout = inflater.inflate(R.layout.cargar_rankings_jugadores, container, false);
		
		//Comprobamos la sesion
		if (sesion==null) {
			// With the empty constructor sesion is null. The bare layout is returned, and no
			// request or dialog is started.
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}

		//Establecemos la clase en sesion
		sesion.setClase(clase);

		//Cargamos el diálogo de carga
		loading = new ProgressDialog(activity,R.style.LoadingStyle);
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setMessage(getString(R.string.cargando));
		// The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
		loading.setCancelable(false);
		loading.show();

		//Cargamos los datos en background con un ASyncTask
		new TareaAsincrona().execute();

		//Preparamos el listView
		listView = (ListView) layout.findViewById(R.id.cargar_rankings_listado);

		//Cargamos el listener del listview
		listView.setOnItemClickListener(new SeleccionarElemento());
		
		//Preparamos el Banner
		BannersUtils.cargarBanner21(activity,listView);

		//Devolvemos el layout y sus componentes
		return layout;

	}
	
	//Cargamos el ranking en background con un ASyncTask
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		
		@SuppressWarnings("unchecked")
		protected Boolean doInBackground(Object... params) {
			boolean retorno = false;
			try {
				JSONObject parametros = new JSONObject();
				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("liga", sesion.getLiga());
				parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());
				parametros.put("tipoRanking", tipoRanking);
				parametros.put("posicion", posicion);
				Type type = new TypeToken<ArrayList<JugadorPlantillaWSBean>>(){}.getType();
				listado = (ArrayList<JugadorPlantillaWSBean>) WSUtils.llamarWS("RankingsWS/cargarRankings",type,parametros,activity.getApplicationContext());
				// Any exception, or a null reply from llamarWS, leaves retorno false. The
				// connection notice is then shown instead of a list.
				if(listado!=null) retorno = true;
			}catch (Exception e) { }
			return retorno;
		}
		protected void onPostExecute(Boolean retorno) {
			if (retorno) {
				adaptador = new AdaptadorRankings(activity,listado);
				// listView is already set here. onPostExecute runs on the main thread after
				// onCreateView has returned, even though the task starts before the lookup.
				listView.setAdapter(adaptador);
			}else{
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
			// The dialog is dismissed only while the activity is not finishing and the dialog is
			// still showing.
			if (!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
		}
		
	}
	
	//Listener del listview
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// position indexes listado directly, so the rows must appear in the same order as
			// listado.
			JugadorPlantillaWSBean bean=listado.get(position);

			// Pasamos el nombre del jugador a la seccion de detalle
			Bundle datos = new Bundle();
			datos.putString("nombreJugador", bean.getNombre());
			LansaDexUtils.cargarSeccion(activity,40,datos);
		}	
	}

}
