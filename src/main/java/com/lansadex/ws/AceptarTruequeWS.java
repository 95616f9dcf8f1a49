/*
 * Accepts a trade offer for the session's community in the background and reacts to the service's
 * reply. The constructor casts the activity to MainActivity, and that activity's session supplies
 * the credentials and community settings sent with the trade id. Once any reply arrives,
 * doInBackground starts reloads of the budget, the squad and the right-hand menu. onPostExecute
 * then dismisses the spinner and shows the message for the reply code, or loads section 0 for any
 * other reply.
 */
package com.lansadex.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.TruequeBean;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class AceptarTruequeWS extends AsyncTask<Object, Void, Boolean> {
	MainActivity activity;
    TruequeBean trueque;
    String resultadoOferta;
	ProgressDialog loading;
    int precio;

	public AceptarTruequeWS(Activity activity, TruequeBean trueque) {
		// An activity that is not a MainActivity fails this cast with a ClassCastException at
		// construction.
		this.activity = (MainActivity) activity;
        this.trueque = trueque;
	}
	
	// OnPreExecute method for showing loading 
	@Override
	protected void onPreExecute() {
		loading = new ProgressDialog(activity, R.style.LoadingStyle);
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setMessage(activity.getString(R.string.cargando));
		loading.setCancelable(false);
		loading.show();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
        // The session is read from the activity on the background thread rather than passed
        // through execute, so execute's params are ignored.
        Sesion sesion = activity.getSesion();
		boolean resultado = false;
		try {
			JSONObject jsonEnvio = new JSONObject();
			jsonEnvio.put("idUsuario", sesion.getIdUsuario());
            jsonEnvio.put("usuarioLogueado", sesion.getUsuario());
            jsonEnvio.put("contrasena", sesion.getContrasena());
            jsonEnvio.put("idComunidad", sesion.getIdComunidad());
            jsonEnvio.put("idTrueque", trueque.getIdentificador());
            jsonEnvio.put("liga", sesion.getLiga());
            jsonEnvio.put("idioma", sesion.getIdioma());
            jsonEnvio.put("nombreComunidad", sesion.getNombreComunidad());
            jsonEnvio.put("topeJugadores", sesion.getTopeJugadores());
            jsonEnvio.put("mostrarPrecios", sesion.getMostrarPrecios());
            // All the session fields above are sent with every request alongside the trade's
            // identifier, and the reply is a status string.
            resultadoOferta = (String) WSUtils.llamarWS("MercadoWS/aceptarTrueque", String.class, jsonEnvio, activity.getApplicationContext());

            // The reloads start for any non-null reply, including refusal codes such as ERROR or
            // RESULTADO_YA_TRAMITADO, not only when the trade goes through.
            if(resultadoOferta != null) {
                //Recargamos presupuesto
                new PresupuestoWS().execute(activity);
                //Recargamos plantilla y derecho
                new MenuDerechoPlantillaWS().execute(sesion, activity, activity.getMenuDerecho());

                resultado = true;
            }
		} catch (Exception e) {

		}
		// Exceptions are swallowed, so a thrown error and a null reply both reach onPostExecute as
		// false.
		return resultado;
	}

	@Override
	protected void onPostExecute(Boolean resultado) {
		if (resultado) {
            // Each branch first dismisses the spinner, unless the activity is finishing, and then
            // shows its own notification.
            if(resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")){
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                new Notificacion().execute(activity, R.string.notificaciones_truequesuperalimite, "0", "5");
            } else if(resultadoOferta.equals("RESULTADO_USUARIO1_NO_PREMIUM")){
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }

                // The non-premium case shows the premium alert instead of a notification, with
                // text built from two strings looked up by name and joined by a blank line.
                new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
            } else if(resultadoOferta.equals("RESULTADO_YA_TRAMITADO")){
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                new Notificacion().execute(activity, R.string.trueques_truequeyatramitado, "0", "5");
            } else if(resultadoOferta.equals("RESULTADO_TRAMITANDO")){
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                new Notificacion().execute(activity, R.string.trueques_tramitandotrueque, "0", "5");
            } else if(resultadoOferta.equals("ERROR")){
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
            }else if(resultadoOferta.equals("RESULTADO_MAXIMO_18")){
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                // This case passes "8" where the other notifications pass "5".
                new Notificacion().execute(activity, R.string.ejecutando_mercado, "0", "8");
            } else {
                // Any reply not listed above dismisses the spinner and loads section 0 through
                // LansaDexUtils.cargarSeccion.
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                LansaDexUtils.cargarSeccion(activity, 0);
            }
		} else {
            // False means either no reply or an exception, and it is shown as a connection
            // problem.
            if (!activity.isFinishing()) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
            new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
}
