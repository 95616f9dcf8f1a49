/*
 * Groups three UsuariosBean references in the fixed slots usuario1 to usuario3, each with a getter
 * and a setter; slots left unset stay null, and setting one leaves the others untouched.
 */
package com.lansadex.beans;

public class TripleUsuarioBean {

	private UsuariosBean usuario1;
	private UsuariosBean usuario2;
	private UsuariosBean usuario3;

	public UsuariosBean getUsuario1() {
		return usuario1;
	}

	public void setUsuario1(UsuariosBean usuario1) {
		this.usuario1 = usuario1;
	}

	public UsuariosBean getUsuario2() {
		return usuario2;
	}

	public void setUsuario2(UsuariosBean usuario2) {
		this.usuario2 = usuario2;
	}

	public UsuariosBean getUsuario3() {
		return usuario3;
	}

	public void setUsuario3(UsuariosBean usuario3) {
		this.usuario3 = usuario3;
	}
}
