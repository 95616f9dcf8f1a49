/*
 * Places a bid on a player through "MercadoWS/hacerOferta". onClick parses the typed amount and
 * checks it against the player's market value when the owner is "Manager", a fixed ceiling of
 * 100000000 and the session's getPujaMaxima; only then does it start TareaAsincrona. The task
 * posts session data, player identifier and amount, starts PresupuestoWS once any reply arrives,
 * and keeps the reply in resultadoOferta. onPostExecute turns known failure codes into
 * notifications and otherwise records the reply as the offer identifier in listadoOfertas and
 * refreshes the adapter.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import java.util.HashMap;

import org.json.JSONObject;

public class HacerOfertaListener implements View.OnClickListener{
		
	EditText ofertaEditText;
	MainActivity activity;
	/**
	 * Parsed amount written in onClick just before each task starts and read by doInBackground
	 * when building the request.
	 */
	long oferta;
	JugadorBean jugador;

	public HacerOfertaListener(){
		
	}
	
	/**
	 * The activity is cast to MainActivity; listadoOfertas may be null and is then created on the
	 * first successful offer.
	 */
	public HacerOfertaListener(Activity activity, EditText ofertaEditText, JugadorBean jugador, HashMap<String,OfertaBean> listadoOfertas, ArrayAdapter<JugadorBean> adaptador){
		this.activity = (MainActivity) activity;
		this.ofertaEditText = ofertaEditText;
		this.jugador = jugador;
		this.listadoOfertas = listadoOfertas;
		this.adaptador = adaptador;		
	}

	// Tarea Asincrona para realizar la oferta
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>
	{
		@Override
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
		    loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();		
		}
		@Override
		protected Boolean doInBackground(Object... arg0) {		
				Sesion sesion = activity.getSesion();
				try {
					JSONObject listadoJSON = new JSONObject();
					listadoJSON.put("idUsuario", sesion.getIdUsuario());
					listadoJSON.put("usuarioLogueado", sesion.getUsuario());
					listadoJSON.put("contrasena", sesion.getContrasena());
					listadoJSON.put("idComunidad", sesion.getIdComunidad());
					listadoJSON.put("tipoPuntuacion", sesion.getTipoPuntuacion());
					listadoJSON.put("nombreComunidad", sesion.getNombreComunidad());
					listadoJSON.put("identificadorJugador", jugador.getIdentificador());
					// The amount is sent as the raw long, without the thousands separators that
					// were typed.
					listadoJSON.put("oferta", oferta);
					resultadoOferta = WSUtils.llamarWS("MercadoWS/hacerOferta", String.class, listadoJSON, activity.getApplicationContext());								
					// PresupuestoWS is started for any non-null reply, including the failure codes
					// handled in onPostExecute.
					if(resultadoOferta!=null){
						new PresupuestoWS().execute(activity);
					}
				} catch (Exception e) {
					return false;
				}						
			// True only when a non-null reply arrived; any exception in building the request or
			// calling the service yields false and the connection-problem notification.
			return resultadoOferta!=null;
		}
		
		@Override
		protected void onPostExecute(Boolean resultado) {								
			if(resultado){		
				if(resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")){
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_ofertasuperalimite, "0", "5");
				} else if(resultadoOferta.equals("RESULTADO_NO_PERMITIDO")){
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_jugadornopermitido, "0", "5");
				} else if(resultadoOferta.equals("ERROR")){					
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_ofertanorealizada, "0", "5");
				} else {					
					// Any reply other than the three codes is taken as the new offer's identifier,
					// and the amount is stored already formatted by FormateadorNumericoUtils.
					OfertaBean ofertaBean = new OfertaBean();
					ofertaBean.setIdentificadorOferta(resultadoOferta);
					ofertaBean.setOferta(FormateadorNumericoUtils.formateaNumero(String.valueOf(oferta)));
					// When the map was passed in as null, a new one is created here and kept only
					// in this listener's field.
					if(listadoOfertas==null){
						listadoOfertas = new HashMap<String,OfertaBean>();								
					}
					// Keyed by player identifier, so a second offer on the same player replaces
					// the earlier entry.
					listadoOfertas.put(jugador.getIdentificador(), ofertaBean);
					activity.getMenuOverflowJugador().closeLayer(true);
					LansaDexUtils.cerrarTeclado(activity);
					ofertaEditText.clearFocus();
					adaptador.notifyDataSetChanged();
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_ofertarealizadacorrectamente, "1", "5");
					BannersUtils.cargarBanner11(activity);
				}
			} else {					
				if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
					loading.dismiss();
				}
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}
	
	HashMap<String,OfertaBean> listadoOfertas;
	ArrayAdapter<JugadorBean> adaptador;
	
	ProgressDialog loading;
	String resultadoOferta;	
	
	@Override
	public void onClick(View v) {
		try {
			if (ofertaEditText.getText() != null && !ofertaEditText.getText().toString().equals("")) {
				// Dots, commas and whitespace are all stripped before parsing, so "1.500.000" or
				// "1,500,000" both become 1500000; any other character makes parseLong throw,
				// which the catch reports as an offer not made.
				oferta = Long.parseLong(ofertaEditText.getText().toString().replace('.',' ')
						.replace(',', ' ').replaceAll("\\s+", ""));
				boolean ofertaMenorQueValorMercado = false;
				// The market-value floor applies only to players whose owner is "Manager"; the
				// value string is stripped of separators the same way as the offer.
				if (jugador != null && jugador.getPropietario() != null && jugador.getPropietario().equals("Manager")) {
					int valorMercado = Integer.valueOf(jugador.getValorMercado().replace('.', ' ')
							.replace(',', ' ').replaceAll("\\s+", ""));
					if (oferta < valorMercado) {
						ofertaMenorQueValorMercado = true;
					}
				}
				if(ofertaMenorQueValorMercado){
					new Notificacion().execute(activity, R.string.mercado_la_oferta_debe_ser_mayor_que_el_valor_de_mercado_del_jugador, "0", "5");
				} else if(oferta > 100000000){
					new Notificacion().execute(activity, R.string.equipousuario_no_estan_permitidas_las_ofertas_de_mas_de_100000000_euros, "0", "5");
				} else if(oferta > activity.getSesion().getPujaMaxima()){
					new Notificacion().execute(activity, R.string.notificaciones_ofertasuperalimite, "0", "5");
				} else {
					// The arguments are not read by doInBackground, which uses the oferta field
					// set just above.
					new TareaAsincrona().execute(activity, oferta);
				}
			} else {
				new Notificacion().execute(activity, R.string.administracion_indiquecantidad, "0", "5");
			}
		} catch (Exception e) {
			new Notificacion().execute(activity, R.string.notificaciones_ofertanorealizada, "0", "5");
		}
	}
}
