/*
 * Builds a pack of two to five of the user's players and puts it on the market at a price the user
 * enters. After the player list loads, each tap toggles the player's `enVenta` flag, which serves
 * as the selection mark. The taps also keep `cantidadSeleccionados` and the running market value
 * `valorPack` up to date and show that total. The create button checks the count and the price. A
 * price below `valorPack` first requires confirmation; both paths then run
 * `TareaAsincronaCrearPack`. That task sends the selected identifiers, the price and the count,
 * and on success the app moves to section 4. The handlers and the tasks share `listado`, the two
 * counters and `precioString` through the fragment's fields.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCrearPack;
import com.lansadex.beans.JugadorBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class CargarPonerPack extends Fragment {

	public final String clase = "CargarPonerPack";

	View layout = null;
	MainActivity activity = null;
	Sesion sesion = null;
	ProgressDialog loading;
	AdaptadorCrearPack adaptador;
	ListView plantillaView;
	ArrayList<JugadorBean> listado;
	/**
	 * Number of players currently marked with `enVenta == 1`; the click handlers keep it between 0
	 * and 5.
	 */
	int cantidadSeleccionados = 0;
	/**
	 * Sum of the selected players' market values; it is compared with the entered price when the
	 * pack is created.
	 */
	int valorPack = 0;
	String restringirFichajes;
	/**
	 * Formatted price set by `CrearPack` just before the creation task runs. The task sends this
	 * value rather than re-reading the text field.
	 */
	String precioString;

	public CargarPonerPack() {

	}

	public CargarPonerPack(MainActivity mainActivity) {
		activity = mainActivity;
		sesion = activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_poner_pack, container, false);

		if(sesion != null){

			sesion.setSeccion(16);
			sesion.setClase(clase);

			// The task may start before the list view is found, because its `onPostExecute` runs
			// on the main thread only after this method has returned.
			new TareaAsincrona().execute();
 
			plantillaView = (ListView) layout.findViewById(R.id.cargar_equipo_listado_jugadores);
			plantillaView.setOnItemClickListener(new SeleccionarElemento());

			// Banner cargar
			BannersUtils.cargarBanner21(activity, plantillaView);

			// The create button is wired only when a session exists; in the expired branch it has
			// no listener.
			TextView botonCrearPack = (TextView) layout.findViewById(R.id.boton_crear_pack);
			botonCrearPack.setOnClickListener(new CrearPack());
		}else{

			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}

		return layout;
	}	

	/**
	 * Esta clase Asyncrona se encarga de cargar en segundo plano los jugadores
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>{

		/**
		 * Se ejecuta antes de empezar el proceso de carga
		 */
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		/**
		 * Listar jugadores del plantel
		 */
		protected Boolean doInBackground(Object... arg) {

			boolean hecho = false;

			try {
			
				// Se cargan los parametros
				JSONObject parametros = new JSONObject();
				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("nombreUsuario", sesion.getUsuario());
				parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());

				// Se obtienen los jugadores
				Type listType = new TypeToken<ArrayList<JugadorBean>>() {}.getType();
				// A null result or an exception means failure, which shows the connection-problem
				// notification.
				listado = (ArrayList<JugadorBean>) WSUtils.llamarWS("MercadoWS/obtenerJugadoresUsuarioCrearPack", listType, parametros, activity.getApplicationContext());

				if(listado != null){
					hecho = true;
				}

			}catch (Exception e) {
				// Se marca como no hecho para que muestre notificaciones no clicable
				hecho = false;
			}

			return hecho;
		}

		/**
		 * Se ejecuta cuando la funcion doInBackground ha acabado
		 */
		protected void onPostExecute(Boolean hecho) {

			if(hecho){
				adaptador = new AdaptadorCrearPack(activity, listado, sesion);

				plantillaView.setAdapter(adaptador);

				restringirFichajes = "0";
			}else{
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}

			// Se cierra el popup de carga
			if(!activity.isFinishing() && loading != null && loading.isShowing()){
				loading.dismiss();
			}
		}
	}

	/**
	 * Esta clase se encarga de seleccionar o deseleccionar un jugador para el pack
	 */
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		/**
		 * Marca o desmarca el jugador clicado y actualiza el valor del pack
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			JugadorBean jugadorClicado = listado.get(position);

			// `enVenta == 0` means not yet in the pack. Selection is refused once five players are
			// marked, so at most five can be chosen.
			if(jugadorClicado.getEnVenta() == 0){

				if(cantidadSeleccionados >= 5){

					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.no_puedes_seleccionar_mas_jugadores, "0", "5");
					
				}else{

					jugadorClicado.setEnVenta(1);
					cantidadSeleccionados = cantidadSeleccionados + 1;
					adaptador.notifyDataSetChanged();

					// Separators are removed before parsing. Example: "1.250.000" becomes "1 250
					// 000" and then "1250000", and 1250000 is added to the total.
					String valor = jugadorClicado.getValorMercado();

					String numeroFormateado = valor.replace('.', ' ');
					numeroFormateado = numeroFormateado.replace(',', ' ');
					numeroFormateado = numeroFormateado.replaceAll("\\s+","");

					valorPack = valorPack + Integer.parseInt(numeroFormateado);
					TextView valor_pack = (TextView) layout.findViewById(R.id.valor_pack);
					valor_pack.setText(FormateadorNumericoUtils.formateaNumero(valorPack));
				}
			}else{

				// Deselecting subtracts the same parsed value that selecting added, so the total
				// goes back to its earlier figure.
				jugadorClicado.setEnVenta(0);
				cantidadSeleccionados = cantidadSeleccionados - 1;
				adaptador.notifyDataSetChanged();

				String valor = jugadorClicado.getValorMercado();

				String numeroFormateado = valor.replace('.', ' ');
				numeroFormateado = numeroFormateado.replace(',', ' ');
				numeroFormateado = numeroFormateado.replaceAll("\\s+","");

				valorPack = valorPack - Integer.parseInt(numeroFormateado);
				TextView valor_pack = (TextView) layout.findViewById(R.id.valor_pack);
				valor_pack.setText(FormateadorNumericoUtils.formateaNumero(valorPack));
			}
		}
	}

	/**
	 * Esta clase se ejecuta al pulsar el boton de crear pack
	 */
	public class CrearPack implements View.OnClickListener{

		public void onClick(View view) {
			try{

				// The keyboard is closed before any validation, so it is hidden whichever
				// notification or dialog follows.
				EditText precio = (EditText) layout.findViewById(R.id.precio);  
				LansaDexUtils.cerrarTeclado(activity);

				// A pack needs at least two selected players; the upper limit of five is enforced
				// when players are selected.
				if(cantidadSeleccionados < 2){
					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.ponerpacks_debes_seleccionar_al_menos_2_jugadores, "0", "5");
				}else{

					// Limpia el precio para quitar los puntos
					if(precio.getText() != null && precio.getText().toString() != null && !precio.getText().toString().equals("")){

						// Dots, commas and spaces are removed in the same way as for market
						// values. Example: "1.500.000" becomes 1500000.
						String numeroFormateado = precio.getText().toString().replace('.', ' ');
						numeroFormateado = numeroFormateado.replace(',', ' ');
						numeroFormateado = numeroFormateado.replaceAll("\\s+","");


						// Text that is not a number makes `parseLong` throw; the catch below turns
						// that into the generic problem notification.
						long precioLong = Long.parseLong(numeroFormateado);
						precioString = FormateadorNumericoUtils.formateaNumero(String.valueOf(precioLong));

						// A price strictly below the pack's value asks for confirmation first. An
						// equal or higher price creates the pack at once.
						if(precioLong < valorPack){

							LansaDexUtils liga = new LansaDexUtils();
							liga.mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "ponerpack_precioinferioralvalor1") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "ponerpack_precioinferioralvalor2"));

						}else{
							new TareaAsincronaCrearPack().execute(activity);
						}

					}else{
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.ponerpacks_debes_especificar_un_precio, "0", "5");
					}
				}
			}catch (Exception e) {
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.notificaciones_problema, "0", "5");
			}
		}
	}

	/**
	 * Escucha la confirmacion de crear el pack con un precio inferior a su valor
	 */
	public class DialogListener implements Confirm.DialogListener {

		/**
		 * Confirming runs the same creation task as the direct path, using the `precioString`
		 * already stored.
		 */
		public void onDialogPositiveClick(DialogFragment dialog) {
			new TareaAsincronaCrearPack().execute(activity);
		}

		public void onDialogNegativeClick(DialogFragment dialog) {
			// No se hace nada al cancelar
		}
	}

	/**
	 * Esta clase asincrona pone en el mercado el pack con los jugadores seleccionados
	 */
	public class TareaAsincronaCrearPack extends AsyncTask<Object, Void, Boolean>{

		/**
		 * Raw string answer from the web service, which `onPostExecute` compares against result
		 * codes.
		 */
		String resultadoOferta;

		/**
		 * Se ejecuta antes de empezar el proceso de carga
		 */
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		/**
		 * Pone en venta el pack
		 */
		protected Boolean doInBackground(Object... arg) {

			boolean hecho = false;
			// This local session, read again from the activity, shadows the fragment's field
			// within this method.
			Sesion sesion = activity.getSesion();
			
			try {

				String nombreJugadores = "";

				int contador = 0;

				Iterator<JugadorBean> iterator = listado.iterator();
				// The loop stops once `cantidadSeleccionados` marked players are collected.
				// Example: A, B and C marked gives "A; B; C; ", with a trailing separator.
				while (iterator.hasNext() && contador < cantidadSeleccionados) {
					JugadorBean jugador = iterator.next();

					if(jugador.getEnVenta() == 1){
						nombreJugadores = nombreJugadores + jugador.getIdentificador() + "; ";
						contador = contador + 1;
					}

				}
				
				// Se cargan los parametros
				JSONObject parametros = new JSONObject();
				parametros.put("idUsuario", sesion.getIdUsuario());
				parametros.put("usuarioLogueado", sesion.getUsuario());
				parametros.put("contrasena", sesion.getContrasena());
				parametros.put("idComunidad", sesion.getIdComunidad());

				parametros.put("listadoJugadores", nombreJugadores);
				parametros.put("precio", precioString);
				// The count is sent separately from the joined identifier list.
				parametros.put("numeroJugadoresPack", cantidadSeleccionados);

				resultadoOferta = (String) WSUtils.llamarWS("MercadoWS/ponerPackEnMercado", String.class, parametros, activity.getApplicationContext());

				if(resultadoOferta != null){
					hecho = true;
				}

			}catch (Exception e) {
				// Se marca como no hecho para que muestre notificaciones no clicable
				hecho = false;
			}

			return hecho;
		}

		/**
		 * Se ejecuta cuando la funcion doInBackground ha acabado
		 */
		protected void onPostExecute(Boolean hecho) {

			if(hecho){
				
				// Each branch dismisses the loading dialog before its notification: one for a
				// repeated pack, one for "ERROR", and any other answer counts as success.
				if(resultadoOferta.equals("RESULTADO_REPETIDO")){

					// Se cierra el popup de carga
					if(!activity.isFinishing() && loading != null && loading.isShowing()){
						loading.dismiss();
					}

					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.notificaciones_packrepetido, "0", "5");
				}else if(resultadoOferta.equals("ERROR")){

					// Se cierra el popup de carga
					if(!activity.isFinishing() && loading != null && loading.isShowing()){
						loading.dismiss();
					}

					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.notificaciones_problema, "0", "5");
				}else{

					// Se cierra el popup de carga
					if(!activity.isFinishing() && loading != null && loading.isShowing()){
						loading.dismiss();
					}

					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.notificaciones_packcreadocorrectamente, "1", "5");

					// Se carga la pagina del mercado
					LansaDexUtils.cargarSeccion(activity, 4);
				}
			}else{

				// Se cierra el popup de carga
				if(!activity.isFinishing() && loading != null && loading.isShowing()){
					// A null answer or an exception during the request ends here with the
					// connection-problem notification.
					loading.dismiss();
				}

				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}
}
