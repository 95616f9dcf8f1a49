package com.lansadex.utils;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Conversiones entre el texto de las fechas ("dd/MM/yyyy HH:mm") y java.sql.Date.
 */
public class FechaUtils {

	private static final String FORMATO_DB = "dd/MM/yyyy HH:mm";
	private static final String FORMATO_DIA = "dd/MM/yyyy";

	/**
	 * Texto "dd/MM/yyyy HH:mm" (o con " - " entre dia y hora, o sin hora) a fecha; null si no se puede leer
	 */
	public Date convertToDB(String fecha) {
		if (fecha == null)
			return null;
		String texto = fecha.trim().replace(" - ", " ");
		try {
			return new Date(new SimpleDateFormat(FORMATO_DB, Locale.US).parse(texto).getTime());
		} catch (ParseException e) {
			try {
				return new Date(new SimpleDateFormat(FORMATO_DIA, Locale.US).parse(texto).getTime());
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	/**
	 * Fecha a texto "dd/MM/yyyy"
	 */
	public String convertToView(Date fecha) {
		return formatear(fecha, FORMATO_DIA);
	}

	/**
	 * Fecha a texto "dd/MM/yyyy - HH:mm"
	 */
	public String convertToViewWithHour(Date fecha) {
		return formatear(fecha, "dd/MM/yyyy - HH:mm");
	}

	/**
	 * Fecha a texto "dd HH:mm" para la cuenta atras (dias, horas y minutos)
	 */
	public String convertToViewWidget(Date fecha) {
		return formatear(fecha, "dd HH:mm");
	}

	private String formatear(Date fecha, String formato) {
		if (fecha == null)
			return null;
		return new SimpleDateFormat(formato, Locale.US).format(fecha);
	}
}
