/*
 * Shows the communities returned by a search in a list and lets the user join one of them.
 * onCreateView reads the session from the host activity and starts TareaAsincrona. That task
 * either calls ComunidadesWS/buscarComunidades with fixed filters or reuses the list given to the
 * constructor, and its onPostExecute binds the result to the ListView. A tap stores the row in
 * comunidad and asks for confirmation; a positive answer runs UnirseComunidadPublicaAsyncTaks,
 * which sends that community to ComunidadesWS/unirseComunidadPublica and turns the reply into a
 * message. The steps share the fields listado, comunidad, sesion, activity and loading, so rows
 * can only be tapped once the search has filled the adapter.
 */
package com.lansadex;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorBuscarComunidades;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.CargarComunidadPushWS;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Clase que muestra en un listado las comunidades que se han obtenido al realizar una búsqueda.
 * @see com.lansadex.MainActivity
 */
public class CargarBuscarComunidadResultados extends Fragment{

	/**
	 * Class name that onCreateView writes into the session through sesion.setClase.
	 */
	public final String clase = "CargarBuscarComunidadResultados";
	ListView listView;
	AdaptadorBuscarComunidades adaptador;
	/**
	 * Rows bound to the adapter; SeleccionarElemento reads it by click position, so it must be the
	 * same list object given to AdaptadorBuscarComunidades.
	 */
	ArrayList<ComunidadBean> listado;
	/**
	 * Set only by the two-argument constructor; when non-null, TareaAsincrona takes it as the
	 * result instead of calling the web service.
	 */
	ArrayList<ComunidadBean> listadoInicial;
	/**
	 * Community last tapped; written by SeleccionarElemento and read by the join task in the
	 * background, so a cancelled confirmation leaves it set until the next tap.
	 */
	ComunidadBean comunidad;
	View layout;
	/**
	 * Host activity, used as context for web service calls, dialogs and messages; its type decides
	 * between Notificacion and a toast.
	 */
	Activity activity = null;
	Sesion sesion;

	/**
	 * With this constructor activity stays null, so onCreateView picks the branch from the host
	 * activity and the search always calls the web service.
	 */
	public CargarBuscarComunidadResultados(){
		
	}
	
	/**
	 * Constructor de la clase.
	 * @param actividad Actividad desde la que se llama.
	 * @param listado Listado inicial de comunidades a mostrar.
	 */
	public CargarBuscarComunidadResultados(Activity actividad, ArrayList<ComunidadBean> listado){
		this.activity = actividad;
		// Only this assignment lasts past onCreateView, because activity is replaced there in both
		// branches; a non-null list makes the search step succeed without a network call.
		this.listadoInicial = listado;
	}
	
	/**
	 * Metodo que realiza la carga de los resultados de la búsqueda de comunidades
	 * en un componente ListView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment returns the view and the host attaches
		// it.
		layout = inflater.inflate(R.layout.cargar_buscar_comunidad_resultados, container, false);

		// Cargamos al sesion
		if (getActivity() instanceof MainActivity) {
			// The host picks the branch; from here on the host returned by getActivity() is used.
			activity = (MainActivity) getActivity();
			sesion = ((MainActivity) activity).getSesion();
			// Falls back to the application object when the activity holds no session; if that is
			// still null the method returns the bare layout early, so no search runs and no click
			// listener is set.
			if(sesion==null) sesion = (Sesion) ((MainActivity) activity).getApplication();
    		if(sesion==null) {
    			((MainActivity) activity).sesionCaducada();
    			return layout;
    		}
		} else {
			// Every host that is not MainActivity is treated as IndexActivity, and its session is
			// read the same way, with the application object as fallback.
			activity = (IndexActivity) getActivity();
			sesion = ((IndexActivity) activity).getSesion();
			if(sesion==null) sesion = (Sesion) ((IndexActivity) activity).getApplication();
		}
		sesion.setClase(clase);

		// Starting the task before listView is assigned works because onPostExecute is posted to
		// the main thread, which is still running this method, so listView is set before
		// setAdapter is reached.
		new TareaAsincrona().execute();

		listView = (ListView) layout.findViewById(R.id.listado_comunidades);
		// Clicks index listado by position, so they only work after TareaAsincrona has bound the
		// adapter.
		listView.setOnItemClickListener(new SeleccionarElemento());

		// Cargamos la publicidad
		BannersUtils.cargarBanner21(activity, listView);

		return layout;
	}

	/**
	 * Clase con el diálogo de confirmación.
	 */
	public class DialogListener implements Confirm.DialogListener {
		/**
		 * Runs the join for the community stored in comunidad by the last tap.
		 */
		public void onDialogPositiveClick(DialogFragment dialog) {
			new UnirseComunidadPublicaAsyncTaks().execute();
		}

		/**
		 * Cancelling starts nothing; comunidad keeps the tapped row until the next tap replaces
		 * it.
		 */
		public void onDialogNegativeClick(DialogFragment dialog) {

		}
	}

	/**
	 * Clase que obtiene las comunidades resultado de la búsqueda.
	 * @see com.lansadex.utils.WSUtils
	 */
	@SuppressWarnings("unchecked")
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		/**
		 * Método que realiza las llamadas de forma asíncrona.
		 */
		@Override
		protected Boolean doInBackground(Object... arg0) {

			boolean exito = false;
			try {
				// The web service is called only when no initial list was given.
				if (listadoInicial == null) {

					// Obtenemos la información
					JSONObject params = new JSONObject();
					// The user id comes from the session; the other keys are fixed filter values
					// sent with every search.
					params.put("idUsuario", sesion.getIdUsuario());		
					params.put("liga", "ES");			
					params.put("comunidadPremium", "1");			
					params.put("duracionTemporada", "3");			
					params.put("tipoPuntuacion", "ABCD");			
					params.put("tipoSorteo", "1");		
					params.put("requiereTicket", "0");		
					// The anonymous TypeToken subclass keeps the generic type
					// ArrayList<ComunidadBean> at runtime, which erasure would otherwise lose, so
					// WSUtils can build a typed list.
					Type listType = new TypeToken<ArrayList<ComunidadBean>>() {}.getType();
					listado = (ArrayList<ComunidadBean>)WSUtils.llamarWS("ComunidadesWS/buscarComunidades", listType, params, activity.getApplicationContext());
					// A null reply leaves exito false, and onPostExecute then shows the connection
					// problem message.
					if (listado != null) {
						exito = true;
					}

				} else {
					listado = listadoInicial;
					exito = true;
				}

			} catch (Exception e) {			}

			return exito;
		}

		/**
		 * Método que carga la información en el componente gráfico.
		 */
		protected void onPostExecute(Boolean exito) {

			if (exito) {
				// Runs on the main thread; the adapter gets the same listado object that
				// onItemClick indexes.
				adaptador = new AdaptadorBuscarComunidades(activity, listado, sesion);
				listView.setAdapter(adaptador);
			} else {
				// Failure is reported with Notificacion inside MainActivity and with an error
				// toast on any other host; the join task uses the same split.
				if (activity instanceof MainActivity) {
					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.problema_conexion, "0", "5");
				} else {
					new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
				}
			}

		}
	}
	
	/**
	 * Shared by onPreExecute and onPostExecute of the join task; each run replaces it with a new
	 * dialog.
	 */
	private ProgressDialog loading;
	/**
	 * Clase que unirse a la comunidad seleccionada.
	 */
	public class UnirseComunidadPublicaAsyncTaks extends AsyncTask<Object, Void, Boolean> {
		
		String mensajeDevuelto;

		/**
		 * Método que muestra el diálogo de carga.
		 */
		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			CharSequence text = activity.getString(R.string.cargando);
			loading.setMessage(text);
			// Not cancelable, so the spinner stays up until onPostExecute dismisses it, which
			// every branch there does.
			loading.setCancelable(false);
			loading.show();
		}
		
		/**
		 * Método que realiza las llamadas de forma asíncrona.
		 */
		@Override
		protected Boolean doInBackground(Object... arg0) {

			boolean exito = false;
			try {

				JSONObject params = new JSONObject();
				// User id and user name both come from the session; the community id is sent as
				// text.
				params.put("idUsuario", sesion.getIdUsuario());
				params.put("usuarioLogueado", sesion.getUsuario());
				params.put("idComunidad", String.valueOf(comunidad.getIdComunidad()));
				// The reply is read as a plain String; exito is true whenever any string comes
				// back, including the codes that onPostExecute turns into error messages.
				mensajeDevuelto = (String) WSUtils.llamarWS("ComunidadesWS/unirseComunidadPublica", String.class, params, activity.getApplicationContext());	
				if (mensajeDevuelto != null) {
					exito = true;
				}

			} catch (Exception e) { }
			return exito;
		}

		/**
		 * Método que carga la información en el componente gráfico.
		 */
		protected void onPostExecute(Boolean exito) {

			if (exito) {

				if (mensajeDevuelto == null) {

					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.notificaciones_problema,"0", "5");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_SHORT);
					}
					// The guard skips dismiss when the activity is finishing or the dialog is
					// missing or already hidden; the same check closes every branch below.
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_1")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.invitar_usuarioyapertenece, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_usuarioyapertenece, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_2")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.invitar_usuariocomunidadcompleta, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_usuariocomunidadcompleta, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_3")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.invitar_noexistecomunidad, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_noexistecomunidad, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_5")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.invitar_comunidadesprivada, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_comunidadesprivada, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_6")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.invitar_comunidadcerrada, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_comunidadcerrada, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_8")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.unirsecomunidad_validacionpremium0, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium0, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_9")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.unirsecomunidad_validacionpremium31, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium31, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_10")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.unirsecomunidad_validacionpremium32, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium32, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_11")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.unirsecomunidad_validacionpremium1, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium1, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_VALIDACION_PREMIUM_TOKEN")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						MainActivity mainActivity = (MainActivity) activity;
						// This code has no single string resource, so -1 is passed in place of an
						// id, together with a text built from two resources looked up by name and
						// joined by a blank line.
						notificacion.execute(mainActivity, -1, "0", "8", LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2"));
					} else {
						new LansaDexUtils().mostrarToastError(activity, LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2"), Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_12")) {
				
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.unirsecomunidad_validacionpremium2, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium2, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else if (mensajeDevuelto.equals("ERROR")) {
				
					// The literal ERROR reply gets the same generic problem message as the
					// null-reply case above, but with the longer display arguments.
					if (activity instanceof MainActivity) {
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.notificaciones_problema, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_LONG);
					}
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
				
				} else {
					
					// Any reply not matched above is taken as success. It is handed to
					// CargarComunidadPushWS with the session and user, and the loading dialog is
					// dismissed in this branch as well.
					if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
					// The reply string is passed on unchanged, so whatever the service returns on
					// success is what CargarComunidadPushWS receives.
					new CargarComunidadPushWS(activity).execute(activity, sesion, sesion.getUsuario(), mensajeDevuelto, String.valueOf(0));
					
				}

			} else {
				// exito is false here only after a null reply or an exception in doInBackground,
				// and both are shown as a connection problem.
				if (activity instanceof MainActivity) {
					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.problema_conexion, "0", "5");
				} else {
					new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
				}
				if ((!activity.isFinishing()) && (loading != null) && (loading.isShowing())) loading.dismiss();
			}

		}
	}

	/**
	 * Clase oyente que obtiene la acción sobre la comunidad seleccionada.
	 */
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes listado directly, since that list is the one bound to the adapter.
			comunidad = listado.get(position);

			// Example: for a community named Liga Norte the text is the invitar_sevaaunir string,
			// a space, "Liga Norte.", a blank line and then the invitar_continuar string.
			String mensaje = LansaDexUtils.obtenerTextoById(activity, "invitar_sevaaunir")+" "+comunidad.getNombreComunidad()+".\n\n";
			mensaje += LansaDexUtils.obtenerTextoById(activity, "invitar_continuar");
			// The confirmation dialog calls back into DialogListener, which either starts or skips
			// the join.
			new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), mensaje);
		}
	}
}
