/*
 * One message: subject, body and previous body, sender, receiver, date, id and read flag as
 * strings, plus an int estado. It has getters only, so estado reads 0 and the strings read null
 * unless the object is filled by reflection.
 */
package com.lansadex.beans;

public class MensajesBean {

	private String asunto;
	private String cuerpo;
	private String cuerpoAnterior;
	private String emisor;
	private int estado;
	private String fecha;
	private String idMensaje;
	private String leido;
	private String receptor;

	public String getAsunto() {
		return asunto;
	}

	public String getCuerpo() {
		return cuerpo;
	}

	public String getCuerpoAnterior() {
		return cuerpoAnterior;
	}

	public String getEmisor() {
		return emisor;
	}

	public int getEstado() {
		return estado;
	}

	public String getFecha() {
		return fecha;
	}

	public String getIdMensaje() {
		return idMensaje;
	}

	public String getLeido() {
		return leido;
	}

	public String getReceptor() {
		return receptor;
	}
}
