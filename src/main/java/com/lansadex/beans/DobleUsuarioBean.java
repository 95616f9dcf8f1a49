package com.lansadex.beans;

/**
 * The Class DobleUsuarioBean.
 */
public class DobleUsuarioBean {

	/** The usuario1. */
	UsuariosBean usuario1;

	/** The usuario2. */
	UsuariosBean usuario2;

	/**
	 * Gets the usuario1.
	 * 
	 * @return the usuario1
	 */
	public UsuariosBean getUsuario1() {
		// Holds a pair of users. Both start null, and nothing here requires them to be set or to
		// differ.
		return usuario1;
	}

	/**
	 * Sets the usuario1.
	 * 
	 * @param usuario1
	 *            the usuario1 to set
	 */
	public void setUsuario1(UsuariosBean usuario1) {
		this.usuario1 = usuario1;
	}

	/**
	 * Gets the usuario2.
	 * 
	 * @return the usuario2
	 */
	public UsuariosBean getUsuario2() {
		return usuario2;
	}

	/**
	 * Sets the usuario2.
	 * 
	 * @param usuario2
	 *            the usuario2 to set
	 */
	public void setUsuario2(UsuariosBean usuario2) {
		this.usuario2 = usuario2;
	}

}
