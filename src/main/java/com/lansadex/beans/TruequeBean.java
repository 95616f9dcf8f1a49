/*
 * A trade between usuario1 and usuario2: each side has an amount, cantidad1 or cantidad2, and
 * three player slots a, b and c, stored as parallel id and name fields. Only estado has a setter;
 * every other field is read-only here.
 */
package com.lansadex.beans;

public class TruequeBean {

	private String cantidad1;
	private String cantidad2;
	private String estado;
	private String identificador;
	/**
	 * Player ids for side 1 (1a to 1c) and side 2 (2a to 2c); each pairs with the nombre field
	 * that has the same suffix.
	 */
	private String identificador1a;
	private String identificador1b;
	private String identificador1c;
	private String identificador2a;
	private String identificador2b;
	private String identificador2c;
	private String nombre1a;
	private String nombre1b;
	private String nombre1c;
	private String nombre2a;
	private String nombre2b;
	private String nombre2c;
	/**
	 * The two users are plain strings, not UsuariosBean objects.
	 */
	private String usuario1;
	private String usuario2;

	public String getCantidad1() {
		return cantidad1;
	}

	public String getCantidad2() {
		return cantidad2;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getIdentificador() {
		return identificador;
	}

	public String getIdentificador1a() {
		return identificador1a;
	}

	public String getIdentificador1b() {
		return identificador1b;
	}

	public String getIdentificador1c() {
		return identificador1c;
	}

	public String getIdentificador2a() {
		return identificador2a;
	}

	public String getIdentificador2b() {
		return identificador2b;
	}

	public String getIdentificador2c() {
		return identificador2c;
	}

	public String getNombre1a() {
		return nombre1a;
	}

	public String getNombre1b() {
		return nombre1b;
	}

	public String getNombre1c() {
		return nombre1c;
	}

	public String getNombre2a() {
		return nombre2a;
	}

	public String getNombre2b() {
		return nombre2b;
	}

	public String getNombre2c() {
		return nombre2c;
	}

	public String getUsuario1() {
		return usuario1;
	}

	public String getUsuario2() {
		return usuario2;
	}
}
