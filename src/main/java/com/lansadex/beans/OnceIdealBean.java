/*
 * Holds one once ideal record: a jornada, liga and sistema, eleven numbered pairs of nombreJugador
 * and puntosJugador strings, an int puntuacion, and text valorMercado and tipoPuntuacion. Each
 * value is a public field with a getter and setter that only return or assign it. A pair is linked
 * only by its number suffix, so nombreJugadorN goes with puntosJugadorN, and nothing checks that
 * both are filled.
 */
package com.lansadex.beans;

public class OnceIdealBean {
	private static final long serialVersionUID = 1L;
	
	/**
	 * jornada is text here, unlike the int jornada in JornadaAdelantadaBean and PrestamoBean, and
	 * it starts as null.
	 */
	public String getJornada() {
		return jornada;
	}
	public void setJornada(String jornada) {
		this.jornada = jornada;
	}
	/**
	 * The accessors are ordered by name as strings, so the 10 and 11 variants sit between 1 and 2.
	 * The field each accessor reads matches its own suffix.
	 */
	public String getNombreJugador1() {
		return nombreJugador1;
	}
	public void setNombreJugador1(String nombreJugador1) {
		this.nombreJugador1 = nombreJugador1;
	}
	public String getNombreJugador10() {
		return nombreJugador10;
	}
	public void setNombreJugador10(String nombreJugador10) {
		this.nombreJugador10 = nombreJugador10;
	}
	public String getNombreJugador11() {
		return nombreJugador11;
	}
	public void setNombreJugador11(String nombreJugador11) {
		this.nombreJugador11 = nombreJugador11;
	}
	public String getNombreJugador2() {
		return nombreJugador2;
	}
	public void setNombreJugador2(String nombreJugador2) {
		this.nombreJugador2 = nombreJugador2;
	}
	public String getNombreJugador3() {
		return nombreJugador3;
	}
	public void setNombreJugador3(String nombreJugador3) {
		this.nombreJugador3 = nombreJugador3;
	}
	public String getNombreJugador4() {
		return nombreJugador4;
	}
	public void setNombreJugador4(String nombreJugador4) {
		this.nombreJugador4 = nombreJugador4;
	}
	public String getNombreJugador5() {
		return nombreJugador5;
	}
	public void setNombreJugador5(String nombreJugador5) {
		this.nombreJugador5 = nombreJugador5;
	}
	public String getNombreJugador6() {
		return nombreJugador6;
	}
	public void setNombreJugador6(String nombreJugador6) {
		this.nombreJugador6 = nombreJugador6;
	}
	public String getNombreJugador7() {
		return nombreJugador7;
	}
	public void setNombreJugador7(String nombreJugador7) {
		this.nombreJugador7 = nombreJugador7;
	}
	public String getNombreJugador8() {
		return nombreJugador8;
	}
	public void setNombreJugador8(String nombreJugador8) {
		this.nombreJugador8 = nombreJugador8;
	}
	public String getNombreJugador9() {
		return nombreJugador9;
	}
	public void setNombreJugador9(String nombreJugador9) {
		this.nombreJugador9 = nombreJugador9;
	}
	/**
	 * Points are returned as the stored text with no parsing. A caller summing them has to convert
	 * each value and handle the empty-string default.
	 */
	public String getPuntosJugador1() {
		return puntosJugador1;
	}
	public void setPuntosJugador1(String puntosJugador1) {
		this.puntosJugador1 = puntosJugador1;
	}
	public String getPuntosJugador10() {
		return puntosJugador10;
	}
	public void setPuntosJugador10(String puntosJugador10) {
		this.puntosJugador10 = puntosJugador10;
	}
	public String getPuntosJugador11() {
		return puntosJugador11;
	}
	public void setPuntosJugador11(String puntosJugador11) {
		this.puntosJugador11 = puntosJugador11;
	}
	public String getPuntosJugador2() {
		return puntosJugador2;
	}
	public void setPuntosJugador2(String puntosJugador2) {
		this.puntosJugador2 = puntosJugador2;
	}
	public String getPuntosJugador3() {
		return puntosJugador3;
	}
	public void setPuntosJugador3(String puntosJugador3) {
		this.puntosJugador3 = puntosJugador3;
	}
	public String getPuntosJugador4() {
		return puntosJugador4;
	}
	public void setPuntosJugador4(String puntosJugador4) {
		this.puntosJugador4 = puntosJugador4;
	}
	public String getPuntosJugador5() {
		return puntosJugador5;
	}
	public void setPuntosJugador5(String puntosJugador5) {
		this.puntosJugador5 = puntosJugador5;
	}
	public String getPuntosJugador6() {
		return puntosJugador6;
	}
	public void setPuntosJugador6(String puntosJugador6) {
		this.puntosJugador6 = puntosJugador6;
	}
	public String getPuntosJugador7() {
		return puntosJugador7;
	}
	public void setPuntosJugador7(String puntosJugador7) {
		this.puntosJugador7 = puntosJugador7;
	}
	public String getPuntosJugador8() {
		return puntosJugador8;
	}
	public void setPuntosJugador8(String puntosJugador8) {
		this.puntosJugador8 = puntosJugador8;
	}
	public String getPuntosJugador9() {
		return puntosJugador9;
	}
	public void setPuntosJugador9(String puntosJugador9) {
		this.puntosJugador9 = puntosJugador9;
	}
	/**
	 * sistema starts as null and is stored as given; nothing here checks it against the number of
	 * filled slots.
	 */
	public String getSistema() {
		return sistema;
	}
	public void setSistema(String sistema) {
		this.sistema = sistema;
	}
	/**
	 * puntuacion is set on its own, and no method derives it from the eleven puntosJugador
	 * strings. If only one side is updated, the two hold different totals.
	 */
	public int getPuntuacion() {
		return puntuacion;
	}
	public void setPuntuacion(int puntuacion) {
		this.puntuacion = puntuacion;
	}
	/**
	 * valorMercado is text, like the point values, and starts as null.
	 */
	public String getValorMercado() {
		return valorMercado;
	}
	public void setValorMercado(String valorMercado) {
		this.valorMercado = valorMercado;
	}
	public String getTipoPuntuacion() {
		return tipoPuntuacion;
	}
	public void setTipoPuntuacion(String tipoPuntuacion) {
		this.tipoPuntuacion = tipoPuntuacion;
	}
	public String getLiga() {
		return liga;
	}
	public void setLiga(String liga) {
		this.liga = liga;
	}
	/**
	 * A static accessor for the class constant 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * The fields are declared after the methods. Placement has no effect in Java, because field
	 * initializers run on construction wherever they appear.
	 */
	public String jornada;
	/**
	 * Every name and points slot starts as the empty string, so unused slots of a partly filled
	 * record read as empty text rather than null.
	 */
	public String nombreJugador1 = "";
	public String puntosJugador1 = "";
	public String nombreJugador2 = "";
	public String puntosJugador2 = "";
	public String nombreJugador3 = "";
	public String puntosJugador3 = "";
	public String nombreJugador4 = "";
	public String puntosJugador4 = "";
	public String nombreJugador5 = "";
	public String puntosJugador5 = "";
	public String nombreJugador6 = "";
	public String puntosJugador6 = "";
	public String nombreJugador7 = "";
	public String puntosJugador7 = "";
	public String nombreJugador8 = "";
	public String puntosJugador8 = "";
	public String nombreJugador9 = "";
	public String puntosJugador9 = "";
	public String nombreJugador10 = "";
	public String puntosJugador10 = "";
	public String nombreJugador11 = "";
	public String puntosJugador11 = "";
	/**
	 * These five fields have no initializer, so the strings start as null and puntuacion starts as
	 * 0.
	 */
	public String sistema;
	public int puntuacion;
	public String valorMercado;
	public String tipoPuntuacion;
	public String liga;
}
