/*
 * Joins the signed-in user to a private community named in a form, with its password. onCreateView
 * resolves the host activity and its Sesion, reads the two fields and wires the join button, so it
 * must run before any request. A tap opens a confirmation dialog, and its positive button starts
 * UnirseComunidadPrivadaAsyncTaks. That task posts the user and form data to a web service and
 * matches the reply string against known result codes to pick a message. Any other reply is passed
 * to CargarComunidadPushWS. The fragment and its inner classes share activity, sesion, the two
 * EditTexts and the loading dialog.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lansadex.beans.ComunidadBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.CargarComunidadPushWS;

import org.json.JSONObject;

public class CargarBuscarComunidadPrivada extends Fragment {
	
	/**
	 * Written into the session through setClase every time the view is created.
	 */
	public final String clase = "CargarBuscarComunidadPrivada";
	View layout;
	/**
	 * May be set by the second constructor, but onCreateView always replaces it with
	 * getActivity(), and the dialog listener and the task read it from there.
	 */
	Activity activity = null;
	EditText nombre_comunidad;
	EditText contrasena;
	ComunidadBean comunidad;
	Sesion sesion;

	/**
	 * Created in onPreExecute and dismissed in every onPostExecute branch; because it is a
	 * fragment field, a second task would replace the reference held by the first.
	 */
	private ProgressDialog loading;

	/**
	 * Fragments are re-created by the framework through this public no-argument constructor;
	 * activity is filled in later by onCreateView.
	 */
	public CargarBuscarComunidadPrivada() {}

	public CargarBuscarComunidadPrivada(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		layout = inflater.inflate(
				R.layout.cargar_buscar_comunidad_privada, container, false);

		// The host from getActivity() picks the branch, and the field is then replaced by it.
		if (getActivity() instanceof MainActivity) {
			activity = (MainActivity) getActivity();
			// The host's own session is tried first, and the Application, cast to Sesion, is the
			// fallback.
			if(sesion==null){
				sesion = ((MainActivity) activity).getSesion();
			}
			if(sesion!=null){
			}else{
				sesion = (Sesion) ((MainActivity)activity).getApplication();
			}
			// Only the MainActivity path stops here: it reports an expired session and returns the
			// layout without wiring the button, so no join request can be sent.
			if(sesion==null){
				((MainActivity)activity).sesionCaducada();
				return layout;
			}
		}else {
			// Any host that is not a MainActivity is cast to IndexActivity, so a different host
			// type throws ClassCastException here.
			activity = (IndexActivity) getActivity();
			if(sesion==null){
				sesion = ((IndexActivity) activity).getSesion();
			}
			if(sesion!=null){
			}else{
				sesion = (Sesion) ((IndexActivity)activity).getApplication();
			}
		}

		// A second pass prefers the host's session whenever it returns one, overriding the
		// Application fallback chosen above.
		if (activity instanceof MainActivity) {
			if (((MainActivity)activity).getSesion() != null) sesion = ((MainActivity)activity).getSesion();
		} else {
			if (((IndexActivity) activity).getSesion() != null) sesion = ((IndexActivity) activity).getSesion();
		}
		sesion.setClase(clase);

		nombre_comunidad = (EditText) layout.findViewById(R.id.nombre_comunidad);
		contrasena = (EditText) layout.findViewById(R.id.contrasena);

		TextView unirse_comunidad_privada = (TextView)layout.findViewById(R.id.unirse_comunidad_privada);


		unirse_comunidad_privada.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View action) {
				// The prompt joins two localized texts with ". ", so "A" and "B" give "A. B"; the
				// answer comes back through DialogListener.
				new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "invitar_sevaaunir")+ ". "+LansaDexUtils.obtenerTextoById(activity, "invitar_continuar"));
			}
		});

		return layout;
	}

	/**
	 * Only the positive button starts the request; the negative one does nothing, so the form
	 * keeps what was typed.
	 */
	public class DialogListener implements Confirm.DialogListener {

		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {
			// A fresh task is built on each confirmation because an AsyncTask instance can be
			// executed only once.
			new UnirseComunidadPrivadaAsyncTaks().execute();
		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {

		}
	}

	public class  UnirseComunidadPrivadaAsyncTaks extends 	AsyncTask<Object, Void, Boolean> {

		String mensajeDevuelto;

		public UnirseComunidadPrivadaAsyncTaks() {
		}

		@Override
		protected void onPreExecute() {
			// The spinner cannot be cancelled, so the user cannot leave it while the request runs;
			// onPostExecute is what dismisses it.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {

			try {

				// The body carries four keys: the session's user id and user name, then both form
				// fields exactly as typed, with no trimming.
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("idUsuario", sesion.getIdUsuario());
				jsonObject.put("usuarioLogueado", sesion.getUsuario());
				jsonObject.put("nombreComunidad", nombre_comunidad.getText().toString());
				jsonObject.put("contrasenaComunidad", contrasena.getText().toString());

				// The reply is requested as a String, and any non-null reply counts as success
				// here, including the error codes handled later.
				mensajeDevuelto = (String) WSUtils.llamarWS("ComunidadesWS/unirseComunidadPrivada", String.class, jsonObject, activity.getApplicationContext());

				if (mensajeDevuelto != null) {
					return true;
				} else {
					return false;
				}

			} catch (Exception e) {
				// An exception, whether from building the JSON or from the call, maps to false,
				// which onPostExecute reports as a connection problem.
				return false;
			}

		}

		/**
		 * Each outcome is shown as a Notificacion inside MainActivity or as a toast on any other
		 * host. Every branch also dismisses the spinner.
		 */
		@Override
		protected void onPostExecute(Boolean exito) {

			// True only means a reply string arrived; its content chooses the message shown below.
			if (exito) {

				if(mensajeDevuelto==null){

					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_SHORT);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_1")) {

					// El usuario logueado ya pertenece a esta comunidad
					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.invitar_usuarioyapertenece, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_usuarioyapertenece, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				} else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_2")) {

					// La comunidad está completa
					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.invitar_usuariocomunidadcompleta, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_usuariocomunidadcompleta, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_3")) {

					// La comunidad no existe
					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.invitar_noexistecomunidad, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_noexistecomunidad, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_5")) {

					// El usuario ya perteneces a el máximo de comunidades privadas
					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.invitar_comunidadesprivada, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_comunidadesprivada, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_6")) {

					// Comunidad cerrada
					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.invitar_comunidadcerrada, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_comunidadcerrada, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_8")) {

					// Codes 8 through 12 each map to their own string resource in the same way; a
					// code not listed here falls through to the final else.
					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.unirsecomunidad_validacionpremium0, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium0, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_9")) {

					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.unirsecomunidad_validacionpremium31, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium31, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_10")) {

					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.unirsecomunidad_validacionpremium32, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium32, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_11")) {

					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.unirsecomunidad_validacionpremium1, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium1, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				}else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_12")) {

					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.unirsecomunidad_validacionpremium2, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.unirsecomunidad_validacionpremium2, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				} else if (mensajeDevuelto.equals("RESULTADO_VALIDACION_PREMIUM_TOKEN")) {

					if (activity instanceof MainActivity) {
						// Here Notificacion gets -1 in place of a resource id, together with a
						// text built from two localized strings separated by a blank line.
						new Notificacion().execute((MainActivity)activity, -1, "0", "8", LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium3") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2"));
					} else {
						new LansaDexUtils().mostrarToastError(activity, LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium3") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2"), Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				} else if (mensajeDevuelto.equals("ERROR")) {

					if (activity instanceof MainActivity) {
						new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "8");
					} else {
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_LONG);
					}

					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

				} else {

					// The spinner is dismissed before the load starts, and the reply string is
					// forwarded with the session, the user name and "0" to CargarComunidadPushWS.
					if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

					// Unión correcta: se carga la comunidad devuelta por el servicio
					new CargarComunidadPushWS(activity).execute(activity, sesion, sesion.getUsuario(), mensajeDevuelto, String.valueOf(0));

				}

			} else {

				// Reached when the reply was null or an exception was caught; either way a
				// connection problem is shown.
				if (activity instanceof MainActivity) {
					new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
				} else {
					new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
				}

				if (!activity.isFinishing() && loading!=null && loading.isShowing()) { loading.dismiss(); }

			}
		}

	}


}
