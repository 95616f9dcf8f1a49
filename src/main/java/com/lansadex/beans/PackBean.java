/*
 * A pack from a sender with an id, five name slots nombre1 to nombre5, a price and a market value,
 * all strings with getters only; any slot left unfilled reads null.
 */
package com.lansadex.beans;

public class PackBean {

	private String emisor;
	private String id;
	private String nombre1;
	private String nombre2;
	private String nombre3;
	private String nombre4;
	private String nombre5;
	private String precio;
	private String valorMercado;

	public String getEmisor() {
		return emisor;
	}

	public String getId() {
		return id;
	}

	public String getNombre1() {
		return nombre1;
	}

	public String getNombre2() {
		return nombre2;
	}

	public String getNombre3() {
		return nombre3;
	}

	public String getNombre4() {
		return nombre4;
	}

	public String getNombre5() {
		return nombre5;
	}

	public String getPrecio() {
		return precio;
	}

	public String getValorMercado() {
		return valorMercado;
	}
}
