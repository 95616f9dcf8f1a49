/*
 * Runs the sign-up form check and registration request off the UI thread. The constructor stores
 * the raw form values. onPreExecute shows a blocking spinner. doInBackground then checks the
 * fields locally in a fixed order, and sends them as JSON to the registration service only if
 * every check passes. Either way it leaves a single result code in mensajeDevuelto. onPostExecute,
 * back on the UI thread, closes the spinner and maps that code to an error toast, or on success
 * closes the current screen and shows a confirmation dialog.
 */
package com.lansadex.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansadex.IndexActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.WSUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The Boolean result only says whether doInBackground finished without an exception, not whether
 * registration succeeded; that outcome travels in mensajeDevuelto.
 */
public class RegistroWS extends AsyncTask<Object,Void,Boolean> {

	IndexActivity activity;
	ProgressDialog loading;
	/**
	 * Written by doInBackground and read by onPostExecute: either a local validation code or the
	 * service's reply, which may be null.
	 */
	String mensajeDevuelto;
	String nombre;
	String apellidos;
	String nombreUsuario;
	String contrasena1;
	String contrasena2;
	String email1;
	String email2;
	String condiciones;

	/**
	 * Only stores the form values; nothing is checked until the task runs.
	 */
	public RegistroWS(IndexActivity activity, String nombre, String apellidos, String nombreUsuario, String contrasena1, String contrasena2, String email1, String email2, String condiciones)
	{
		this.activity = activity;
		this.nombre = nombre;
		this.apellidos = apellidos;
		this.nombreUsuario = nombreUsuario;
		this.contrasena1 = contrasena1;
		this.contrasena2 = contrasena2;
		this.email1 = email1;
		this.email2 = email2;
		this.condiciones = condiciones;
	}


	@Override
	protected void onPreExecute() {

		loading = new ProgressDialog(activity, R.style.LoadingStyle);
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setMessage(activity.getString(R.string.cargando));
		// The dialog cannot be cancelled by the user, so it stays up until onPostExecute dismisses
		// it.
		loading.setCancelable(false);
		loading.show();

	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean correcto = false;

		try
		{
			// Borramos espacios del nombre de usuario
			if (nombreUsuario != null)
			{
				// Every space is removed before the length checks, so "a b c" becomes "abc" and
				// passes the three-character minimum.
				nombreUsuario = nombreUsuario.replaceAll(" ","");
			}
			
			// Checks run in this order and the first failure sets the code, so the user sees one
			// error at a time; reordering changes which message appears when several fields are
			// wrong.
			if (nombre == null || nombre.equals(""))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_1";
			}
			else if (nombre.length() > 25)
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_2";
			}
			else if (apellidos == null || apellidos.equals(""))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_3";
			}
			else if (apellidos.length() > 50)
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_4";
			}
			else if (nombreUsuario == null || nombreUsuario.equals(""))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_10";
			}
			else if (nombreUsuario.length() < 3)
			{
				// Length is checked here, 3 to 12, before the pattern check, which enforces the
				// same bounds again.
				mensajeDevuelto = "RESULTADO_MAXIMO_11";
			}
			else if (nombreUsuario.length() > 12)
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_12";
			}
			else if (!validaNombreUsuario(nombreUsuario))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_13";
			}
			else if (contrasena1 == null || contrasena1.equals(""))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_15";
			}
			else if (contrasena2 == null || contrasena2.equals(""))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_16";
			}
			else if (contrasena1.length() > 10)
			{
				// Only the first password's length is checked, with no minimum beyond non-empty;
				// the equality check that follows makes the second one match it.
				mensajeDevuelto = "RESULTADO_MAXIMO_17";
			}
			else if (!contrasena1.equals(contrasena2))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_18";
			}
			else if (email1 == null || email1.equals(""))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_5";
			}
			else if (email2 == null || email2.equals(""))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_6";
			}
			else if (!email1.equals(email2))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_7";
			}
			else if (email1.length() > 80)
			{
				// The length limit is applied after both emails are known to be equal, so checking
				// email1 covers both.
				mensajeDevuelto = "RESULTADO_MAXIMO_8";
			}
			else if (!LansaDexUtils.emailCorrecto(email1))
			{
				mensajeDevuelto = "RESULTADO_MAXIMO_19";
			}
			else if (condiciones == null || !condiciones.equals("1"))
			{
				// Terms count as accepted only when the value is exactly "1"; null or any other
				// string fails.
				mensajeDevuelto = "RESULTADO_MAXIMO_20";
			}

			else
			{
				// Obtenemos idioma
				SharedPreferences preferencias = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
				// An empty stored language falls back to the device locale's language code.
				String idioma = preferencias.getString("idioma", "");

				if (idioma.equals("")) {
					idioma = Locale.getDefault().getLanguage();
				}

				// Definimos el código de idioma que se envía al WS (ES por defecto)
				String idiomaWS = "ES";

				// Matching is by substring in either case, with ES as the default; for example a
				// locale of "en" gives EN, while "fr" matches nothing and stays ES.
				if (idioma.contains("ES") || idioma.contains("es"))
					idiomaWS = "ES";
				else if (idioma.contains("EN") || idioma.contains("en"))
					idiomaWS = "EN";
				else if (idioma.contains("IT") || idioma.contains("it"))
					idiomaWS = "IT";
				else if (idioma.contains("PT") || idioma.contains("pt"))
					idiomaWS = "PT";

				// Obtenemos el CCID y su tipo guardados en preferencias
				preferencias = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
				// Both values fall back to empty strings if they were never saved.
				String ccid = preferencias.getString("ccid", "");
				String tipoCCID = preferencias.getString("tipoCCID", "");

				JSONObject sendJsonObject = new JSONObject();
				sendJsonObject.put("idioma", idiomaWS.toUpperCase());
				sendJsonObject.put("nombre", nombre);
				sendJsonObject.put("apellidos", apellidos);
				sendJsonObject.put("nombreUsuario", nombreUsuario);
				sendJsonObject.put("contrasena1", contrasena1);
				sendJsonObject.put("contrasena2", contrasena2);
				sendJsonObject.put("email1", email1);
				sendJsonObject.put("email2", email2);
				sendJsonObject.put("ccid", ccid);
				sendJsonObject.put("tipoCCID", tipoCCID);
				// The call right after this replaces the local code with the service's reply,
				// which is then handled by the same mapping in onPostExecute.
				sendJsonObject.put("ip", LansaDexUtils.obtenerIP(activity.getSesion()));


				// Validamos el registro en el servidor
				mensajeDevuelto = (String)WSUtils.llamarWS("UsuariosWS/validarRegistro",String.class,sendJsonObject,activity.getApplicationContext());

			}
			// Set also when a local check fails, so validation errors reach onPostExecute as true
			// with their code.
			correcto = true;
		}
		catch (Exception e)
		{

		}
		// Any exception, from the JSON build or the service call, skips the assignment and reports
		// false, which shows the connection-problem toast.
		return correcto;
	}

	@Override
	protected void onPostExecute(Boolean resultado) {
		// Skips dismissal if the activity is finishing, where touching the dialog could fail, or
		// if the dialog is not showing.
		if (!activity.isFinishing() && loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		if (resultado)
		{
			// A null code can only come from the service reply, since every local branch assigns a
			// string.
			if (mensajeDevuelto == null)
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_SHORT);
			}
			
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_1"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_nombreobligatorio, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_2"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_nombredemasiadolargo, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_3"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_apellidosobligatorio, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_4"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_apellidosdemasiadolargo, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_5"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_emailobligatorio, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_6"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_emailrepetidoobligatorio, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_7"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_emailnocoinciden, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_8"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_emaildemasiadolargo, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_9"))
			{
				// The local checks never produce codes 9 or 14, so email-in-use and
				// username-in-use come only from the service.
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_emailenuso, Toast.LENGTH_LONG);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_10"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_nombreusuarioobligatorio, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_11"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_nombreusuariodemasiadocorto, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_12"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_nombreusuariodemasiadolargo, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_13"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_nombreusuarionovalido, Toast.LENGTH_LONG);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_14"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_nombreusuarioenuso, Toast.LENGTH_LONG);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_15"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_contrasenaobligatorio, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_16"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_contrasenarepetidoobligatorio, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_17"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_contrasenademasiadolargo, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_18"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_contrasenasnocoinciden, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_19"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_emailincorrecto, Toast.LENGTH_SHORT);
			}
			else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_20"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.registro_condicionesobligatorio, Toast.LENGTH_LONG);
			}
			
			else if (mensajeDevuelto.equals("ERROR"))
			{
				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarToastLoginError(activity, R.string.notificaciones_error, Toast.LENGTH_SHORT);
			}

			else if (mensajeDevuelto != null && mensajeDevuelto.equals("RESULTADO_OK"))
			{


				// Leaves the registration screen first, so the confirmation dialog is shown over
				// the previous screen.
				activity.onBackPressed();

				// Texto informativo del registro creado
				String texto = LansaDexUtils.obtenerTextoById(activity,"registro_creado_correctamente") + "\n\n";
				// The three texts are joined with a blank line between each; a code not listed
				// above shows nothing at all.
				texto += LansaDexUtils.obtenerTextoById(activity,"registro_creado_correctamente2") + "\n\n";
				texto += LansaDexUtils.obtenerTextoById(activity,"registro_creado_correctamente3");

				// Mostramos información

				LansaDexUtils utils = new LansaDexUtils();
				utils.mostrarDialog(activity, texto);
			}

		}
		else
		{
			// Reached only when doInBackground threw.
			LansaDexUtils utils = new LansaDexUtils();
			utils.mostrarToastLoginError(activity, R.string.problema_conexion, Toast.LENGTH_SHORT);
		}


	}

	/**
	 * Returns true only if the whole nick matches the pattern: a letter first, then letters,
	 * digits or underscores.
	 */
	private boolean validaNombreUsuario(String nick)
	{
		boolean valido = true;

		Pattern p;
		Matcher m;

		// The first class allows ASCII letters plus the extra characters given as Unicode escapes;
		// the second adds digits and underscore, repeated 2 to 11 times. That gives a total length
		// of 3 to 12, so "ana_1" passes and "1ana" fails.
		String expresion = "^[A-Za-z\u00C1\u00C9\u00CD\u00D3\u00DA\u00D1\u00C7\u00E1\u00E9\u00ED\u00F3\u00FA\u00FC\u00F1\u00E7" + "]" + "[A-Za-z0-9\u00C1\u00C9\u00CD\u00D3\u00DA\u00D1\u00C7\u00E1\u00E9\u00ED\u00F3\u00FA\u00FC\u00F1\u00E7" + "_]{2,11}$";

		p = Pattern.compile(expresion);
		m = p.matcher(nick);

		// With ^ and $ anchoring both ends, find succeeds only on a full match.
		if (!m.find())
			valido = false;

		return valido;
	}

}
