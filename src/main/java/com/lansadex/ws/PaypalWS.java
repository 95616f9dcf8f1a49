/*
 * Confirms a payment transaction with the server in the background. The outcome is reported as a
 * toast when the task runs from IndexActivity, and as an in-app notification otherwise. The
 * transaction id from the constructor goes to UsuariosWS/efectuarPedidoAndroid, and the text reply
 * is a result code. A spinner dialog blocks the screen from onPreExecute until the end of
 * onPostExecute.
 */
package com.lansadex.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lansadex.IndexActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class PaypalWS extends AsyncTask<Object, Void, Boolean> {
	
	final String clase = "PaypalWS";
	
	Activity activity = null;	
	private ProgressDialog loading;
	String mensaje;
	String idTransaccion;
	
	public PaypalWS(Activity activity, String idTransaccion){
		this.activity = activity;
		this.idTransaccion = idTransaccion;
	}
	
	protected void onPreExecute(){
		loading = new ProgressDialog(this.activity, R.style.LoadingStyle);
    	loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	loading.setMessage(this.activity.getString(R.string.cargando));
    	loading.setCancelable(false);
    	loading.show();
    }
	
	protected Boolean doInBackground(Object... datos) {
		boolean operacionOK = false;
		
		try{
			JSONObject parametrosInserccionPremium = new JSONObject();
			parametrosInserccionPremium.put("idTransaccion", this.idTransaccion);
			// A null reply or any exception makes the task fail, which is shown as the generic
			// problem message.
			Object objetoLeido = (String) WSUtils.llamarWS("UsuariosWS/efectuarPedidoAndroid", String.class, parametrosInserccionPremium, activity.getApplicationContext());
			mensaje = (String)objetoLeido;
			if (mensaje != null){ 
				operacionOK = true;
			}
		}catch (Exception e) {
			operacionOK = false;
		}
				
		return operacionOK;
	}
	
	protected void onPostExecute(Boolean param) {
		boolean operacionOK = param;
		if (operacionOK){
			try{
				// These three reply codes count as a payment error.
				if (mensaje.equals("RESULTADO_MAXIMO_1") || mensaje.equals("ERROR") || mensaje.equals("RESULTADO_REPETIDO")){
					if (activity instanceof IndexActivity){
						// The 1 passed here has the value of Toast.LENGTH_LONG.
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.paypal_errorenpago, 1);
					}else{
						new Notificacion().execute(activity, R.string.paypal_errorenpago, "0", "12");
					}  
				}else{
					// On success the app navigates: the index screen opens section 98 with its
					// session, and other activities load section 0. A reply other than these four
					// codes shows nothing and does not navigate.
					if (mensaje.equals("RESULTADO_OK")){		// Pago efectuado correctamente
						if (activity instanceof IndexActivity){
							new LansaDexUtils().mostrarToastOK(activity, R.string.paypal_pagoefectuado, 1);
							LansaDexUtils.cargarSeccionSinComunidad(activity, ((IndexActivity)activity).getSesion(), 98);
						}else{
							new Notificacion().execute(activity, R.string.paypal_pagoefectuado, "1", "10");  
							LansaDexUtils.cargarSeccion(activity, 0);
						}
					}
				}
			}catch (Exception e) {
				// An exception while reporting falls back to the generic problem message.
				if (activity instanceof IndexActivity){
					new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, 1);
				}else{	
					new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
				}
			}
		}else{
			if (activity instanceof IndexActivity){
				new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, 1);
			}else{	
				new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
			}
		}  
		
		// The dialog is dismissed last, after any navigation, and only while the activity is not
		// finishing.
		if(!activity.isFinishing()){
            if (loading != null && loading.isShowing()) {
            	loading.dismiss();
            }
		}
	}
}
