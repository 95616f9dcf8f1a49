package com.lansadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lansadex.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Llamadas a los servicios web del servidor del juego.
 */
public class WSUtils {

	private static final int TIEMPO_MAXIMO = 20000;

	/**
	 * Envia los parametros como JSON (POST) a la URL base + servicio y convierte la respuesta
	 * al tipo pedido: String tal cual, JSONObject, o con Gson. Devuelve null ante cualquier fallo.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T llamarWS(String servicio, Type tipo, JSONObject parametros, Context ctx) {
		HttpURLConnection conexion = null;
		try {
			conexion = (HttpURLConnection) new URL(obtenerUrlBase(ctx) + servicio).openConnection();
			conexion.setConnectTimeout(TIEMPO_MAXIMO);
			conexion.setReadTimeout(TIEMPO_MAXIMO);
			conexion.setRequestMethod("POST");
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

			String cuerpo = parametros == null ? "{}" : parametros.toString();
			try (OutputStream salida = conexion.getOutputStream()) {
				salida.write(cuerpo.getBytes(StandardCharsets.UTF_8));
			}

			if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;

			String respuesta = leer(conexion.getInputStream());

			if (tipo == String.class)
				return (T) respuesta;
			if (tipo == JSONObject.class)
				return (T) new JSONObject(respuesta);
			return new Gson().fromJson(respuesta, tipo);
		} catch (Exception e) {
			return null;
		} finally {
			if (conexion != null)
				conexion.disconnect();
		}
	}

	/**
	 * URL base de los servicios: la preferencia "url_ws" si existe, si no el recurso url_ws
	 */
	private static String obtenerUrlBase(Context ctx) {
		SharedPreferences preferencias = ctx.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		return preferencias.getString("url_ws", ctx.getString(R.string.url_ws));
	}

	private static String leer(InputStream entrada) throws Exception {
		try (InputStream in = entrada) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int leidos;
			while ((leidos = in.read(buffer)) != -1)
				bytes.write(buffer, 0, leidos);
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
