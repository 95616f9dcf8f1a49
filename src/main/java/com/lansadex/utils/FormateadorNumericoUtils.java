/*
 * Formats whole amounts with dots between thousands; the String overload returns its input
 * unchanged when it cannot parse it.
 */
package com.lansadex.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formato de las cantidades con punto de millares: 1500000 -> "1.500.000".
 */
public class FormateadorNumericoUtils {

	/**
	 * Null, blank, decimal or out-of-range text makes Long.parseLong fail, so the input comes back
	 * as it was: "12,5" stays "12,5".
	 */
	public static String formateaNumero(String numero) {
		try {
			return formateaNumero(Long.parseLong(numero.trim()));
		} catch (Exception e) {
			return numero;
		}
	}

	public static String formateaNumero(long numero) {
		DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
		simbolos.setGroupingSeparator('.');
		return new DecimalFormat("#,##0", simbolos).format(numero);
	}
}
