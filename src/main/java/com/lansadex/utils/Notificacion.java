package com.lansadex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.sliding.SlidingLayer;

/**
 * Aviso dentro de la app. Se ejecuta con (Activity, id de texto o -1, "0" error / "1" correcto,
 * segundos[, texto]). Con -1 se muestra el texto recibido; si no, el del recurso.
 * En MainActivity se muestra en la capa de notificaciones y se cierra pasados los segundos; en
 * cualquier otra actividad se muestra un Toast.
 * La espera no se hace en doInBackground: las AsyncTask lanzadas con execute() comparten un único
 * hilo y una espera ahí retrasaría todas las llamadas a los WS. El cierre se programa con
 * postDelayed, sin bloquear ningún hilo.
 */
public class Notificacion extends AsyncTask<Object, Void, Boolean> {

	// Fondo rojo oscuro para errores y verde oscuro para avisos correctos, los dos con texto blanco
	private static final int COLOR_ERROR = 0xFFC62828;
	private static final int COLOR_OK = 0xFF2E7D32;

	// Número del último aviso mostrado: un aviso sólo cierra la capa si no lo ha sustituido otro
	private static int ultimoAviso = 0;

	Activity activity;
	String texto;
	boolean error;
	int segundos;

	// Lectura de parámetros
	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			activity = (Activity) params[0];
			int idTexto = ((Integer) params[1]).intValue();
			error = !"1".equals(params[2]);
			segundos = Integer.parseInt(String.valueOf(params[3]));

			if (idTexto == -1) {
				texto = String.valueOf(params[4]);
			} else {
				texto = activity.getString(idTexto);
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Se muestra el aviso y se programa su cierre
	@Override
	protected void onPostExecute(Boolean valido) {
		if (!valido || activity.isFinishing()) {
			return;
		}

		SlidingLayer capa = null;
		TextView vistaTexto = null;
		if (activity instanceof MainActivity) {
			capa = ((MainActivity) activity).getNotificaciones();
			if (capa != null) {
				vistaTexto = (TextView) capa.findViewById(R.id.notificacion_texto);
			}
		}

		if (vistaTexto != null) {
			vistaTexto.setText(texto);
			vistaTexto.setTextColor(Color.WHITE);
			vistaTexto.setBackgroundColor(error ? COLOR_ERROR : COLOR_OK);
			capa.openLayer(true);

			final SlidingLayer capaAviso = capa;
			final int numeroAviso = ++ultimoAviso;
			capa.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (numeroAviso == ultimoAviso && capaAviso.isOpened()) {
						capaAviso.closeLayer(true);
					}
				}
			}, segundos * 1000L);
		} else {
			LansaDexUtils utils = new LansaDexUtils();
			int duracion = segundos > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
			if (error) {
				utils.mostrarToastError(activity, texto, duracion);
			} else {
				utils.mostrarToastOK(activity, texto, duracion);
			}
		}
	}
}
