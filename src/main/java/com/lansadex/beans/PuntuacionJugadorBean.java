/*
 * A player's scores held as strings: a, b, c, d and media each have a getter and a setter, while
 * jornada can be set but not read back through this class.
 */
package com.lansadex.beans;

public class PuntuacionJugadorBean {

	private String a;
	private String b;
	private String c;
	private String d;
	private String media;
	private String jornada;

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setJornada(String jornada) {
		this.jornada = jornada;
	}
}
