/*
 * Pairs a clave string with a valor string, plus two auxiliary slots, and sorts by valor read as
 * an integer, highest first, breaking ties by the smaller auxiliar2; auxiliar plays no part in
 * ordering.
 */
package com.lansadex.beans;

public class DatoClaveValor implements Comparable<Object> {

	public DatoClaveValor(String strClave, String strValor) {
		this.clave = strClave;
		this.valor = strValor;
	}

	public DatoClaveValor() {

	}

	private String clave;

	private String valor;

	private String auxiliar;

	private int auxiliar2;

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getAuxiliar() {
		return auxiliar;
	}

	public void setAuxiliar(String auxiliar) {
		this.auxiliar = auxiliar;
	}

	public int getAuxiliar2() {
		return auxiliar2;
	}

	public void setAuxiliar2(int auxiliar2) {
		this.auxiliar2 = auxiliar2;
	}

	public int compareTo(Object obj) {

		int ret = 0;

		DatoClaveValor puntuacionJornadaBean = (DatoClaveValor) obj;

		// Both valor strings are parsed on each comparison, so a null or non-numeric valor throws
		// NumberFormatException; for "12" against "7" neither branch matches, and -1 puts "12"
		// first.
		if (new Integer(getValor()).intValue() < new Integer(
				puntuacionJornadaBean.getValor()).intValue()) {
			ret = 1;
		} else if (new Integer(getValor()).intValue() == new Integer(
				puntuacionJornadaBean.getValor()).intValue()) {
			if (this.getAuxiliar2() > puntuacionJornadaBean.getAuxiliar2()) {
				ret = 1;

			} else if (this.getAuxiliar2() == puntuacionJornadaBean
					.getAuxiliar2()) {
				ret = 0;

			} else {
				ret = -1;
			}
		} else {
			ret = -1;
		}
		return ret;
	}
}
