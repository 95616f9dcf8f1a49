package com.lansadex;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorComunidades;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.AceptarInvitacionComunidadWS;
import com.lansadex.ws.CargarComunidadWS;
import com.lansadex.ws.RechazarInvitacionComunidadWS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CargarComunidades extends Fragment {

	public final String clase = "CargarComunidades";

	View layout;

	Activity activity = null;

	Sesion sesion;

	ListView listView;

	ArrayList<ComunidadBean> listado;

	AdaptadorComunidades adaptador;

	ComunidadBean comunidad;

    LinearLayout bannerPremium;
    int seccion;

	HashMap<String, String> datosPrecios;

	public CargarComunidades() {

	}

	public CargarComunidades(Activity activity, Sesion sesion, int seccion) {
		this.activity = activity;
		this.sesion = sesion;
		this.seccion = seccion;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_comunidades, container, false);

		if (activity instanceof MainActivity) {
			activity = getActivity();
			if (sesion == null) {
				sesion = ((MainActivity) activity).getSesion();
			}
			if (sesion == null) {
				sesion = (Sesion) ((MainActivity) activity).getApplication();
			}

			if (sesion == null) {
				((MainActivity) activity).sesionCaducada();
				//Si el usuario no está logueado
				return layout;
			}
		} else {
			activity = getActivity();
			try {
				if (sesion == null) {
					sesion = ((IndexActivity) activity).getSesion();
				}
			} catch (ClassCastException e) {
				//En teoría nunca llegaremos por aquí
				if (sesion == null) {
					sesion = (Sesion) activity.getApplication();
				}
			}
		}

		sesion.setSeccion(seccion);
		sesion.setClase(clase);

		new TareaAsincrona().execute();

		//Se carga el listener sobre el listado para que al pulsar un elemento lleve a la comunidad
		listView = layout.findViewById(R.id.listado_comunidades);
		listView.setOnItemClickListener(new SeleccionarElemento());

		View head = activity.getLayoutInflater().inflate(R.layout.banner_ligaprostars, listView, false);
		listView.addHeaderView(head);

		BannersUtils.cargarBanner21(activity, listView);

		layout.findViewById(R.id.capa_sin_comunidades).setVisibility(View.VISIBLE);
		layout.findViewById(R.id.sin_comunidades).setVisibility(View.GONE);
		layout.findViewById(R.id.cargando).setVisibility(View.VISIBLE);

		((TextView) layout.findViewById(R.id.crear_comunidad)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (activity instanceof MainActivity) {
					LansaDexUtils.cargarSeccion(activity, 32);
				} else {
					LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 95);
				}
			}
		});

		((TextView) layout.findViewById(R.id.buscar_comunidad)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (activity instanceof MainActivity) {
					LansaDexUtils.cargarSeccion(activity, 33);
				} else {
					LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 94);
				}
			}
		});

		return layout;
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Object... params) {

			try {

				JSONObject json = new JSONObject();
				json.put("idUsuario", sesion.getIdUsuario());
				json.put("usuarioLogueado", sesion.getUsuario());
				json.put("contrasena", sesion.getContrasena());

				Type listType = new TypeToken<ArrayList<ComunidadBean>>() {
				}.getType();
				listado = (ArrayList<ComunidadBean>) WSUtils.llamarWS("ComunidadesWS/obtenerListadoComunidades", listType, json, activity.getApplicationContext());

				//Si lo hemos realizado con exito seguiremos
				if (listado != null) {
					//Obtenemos los datos de los precios para mostrar lo que cuestan
					String ip = LansaDexUtils.obtenerIP(sesion);

					JSONObject jsonPrecios = new JSONObject();
					jsonPrecios.put("idUsuario", sesion.getIdUsuario());
					jsonPrecios.put("ip", ip);

					Type mapType = new TypeToken<HashMap<String, String>>() {
					}.getType();
					datosPrecios = (HashMap<String, String>) WSUtils.llamarWS("UsuariosWS/obtenerPrecios", mapType, jsonPrecios, activity.getApplicationContext());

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
				//Carga la lista con las comunidades
				adaptador = new AdaptadorComunidades(activity, listado, sesion);

				listView.setAdapter(adaptador);

				layout.findViewById(R.id.cargando).setVisibility(View.GONE);

				if (listado.size() > 0) {
					layout.findViewById(R.id.capa_sin_comunidades).setVisibility(View.GONE);
				} else {
					layout.findViewById(R.id.capa_sin_comunidades).setVisibility(View.VISIBLE);
					layout.findViewById(R.id.sin_comunidades).setVisibility(View.VISIBLE);
				}

				sesion.setDatosPrecios(datosPrecios);
			} else {
				//mostrar toast
				LansaDexUtils util = new LansaDexUtils();
				util.mostrarToastLoginError(activity, R.string.problema_conexion,
						Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * Clase que captura el evento producido al seleccionar una acción del diálogo
	 */
	public class DialogListener implements Confirm.DialogListener {

		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {
			//Se acepta la invitacion a unirse a la comunidad
			new AceptarInvitacionComunidadWS(activity).execute(sesion, comunidad);
		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {
			//Se rechaza la invitación que nos pide unirnos a una comunidad
			new RechazarInvitacionComunidadWS(activity).execute(sesion, comunidad, listado, adaptador);

		}
	}

	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {

			if (position == 0) {
				//Cargamos el banner de lansadex stars
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.manager-app.example/app/login.do?usuario=" + sesion.getUsuario() + "&contrasena=" + sesion.getContrasena() + "&c=6"));
				activity.startActivity(intent);

			} else {

				//Obtenemos la fila seleccionada (la posición 0 es la cabecera)
				comunidad = listado.get(position - 1);

				//Si la comunidad está comenzada entramos dentro de la Comunidad sino necesitaremos aceptar o rechazar la invitación
				if (comunidad.getComenzada().equals("1")) {
					//Cargamos los datos de la comunidad
					new CargarComunidadWS(activity).execute(activity, sesion, String.valueOf(comunidad.getIdComunidad()));
				} else {
					//Se muestra el diálogo de confirmación para unirse o rechazar entrar en esta comunidad
					LansaDexUtils util = new LansaDexUtils();
					util.mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "comunidades_tehaninivitado") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "aceptar_rechazar_solicitud") + " " + comunidad.getNombreComunidad() + "?");
				}
			}
		}

	}


}
