/*
 * Holds one noticia with its usuario, idioma and two timestamps. Each timestamp is kept both as a
 * display String and as a java.sql.Date. The date setters keep the two forms in step by converting
 * through FechaUtils, so whichever form was set last determines both.
 */
package com.lansadex.beans;

import com.lansadex.utils.FechaUtils;

import java.sql.Date;

public class NoticiaBean {
	private static final long serialVersionUID = 1L;
	private int marcado;
	private int identificador;
	private String usuario;
	private String noticia;
	private String fechaCreacion;
	private Date fechaCreacionDB;
	private String fechaModificacion;
	private Date fechaModificacionDB;
	private String idioma;
	
	/**
	 * Constructor de la clase
	 */
	public NoticiaBean() {
		super();
		// usuario, noticia and idioma start as empty strings, so their getters return non-null
		// text until a caller sets null. The four date fields start as null.
		usuario="";
		noticia = "";
		idioma = "";
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaEntrada) {
		fechaCreacion = fechaEntrada;
		// This rebuilds the Date from the text through FechaUtils.convertToDB, and whatever that
		// returns replaces fechaCreacionDB.
		fechaCreacionDB = new FechaUtils().convertToDB(fechaCreacion);
	}
	
	public Date getFechaCreacionDB() {
		return fechaCreacionDB;
	}

	public void setFechaCreacionDB(Date fechaCreacionEntrada) {
		fechaCreacionDB = fechaCreacionEntrada;
		// The reverse direction uses convertToViewWithHour. Text set from a Date therefore comes
		// back in that view format, which may differ from the string a caller last passed to
		// setFechaCreacion.
		fechaCreacion = new FechaUtils().convertToViewWithHour(fechaCreacionDB);
	}
	
	public String getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion(String fechaEntrada) {
		fechaModificacion = fechaEntrada;
		fechaModificacionDB = new FechaUtils().convertToDB(fechaModificacion);
	}
	
	public Date getFechaModificacionDB() {
		return fechaModificacionDB;
	}

	public void setFechaModificacionDB(Date fechaModificacionEntrada) {
		fechaModificacionDB = fechaModificacionEntrada;
		fechaModificacion = new FechaUtils().convertToViewWithHour(fechaModificacionDB);
	}
	
	public int getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(int identificador_) {
		identificador = identificador_;
	}

	public int getMarcado() {
		return marcado;
	}
	
	public void setMarcado(int marcado) {
		this.marcado = marcado;
	}

	public String getNoticia() {
		return noticia;
	}

	public void setNoticia(String noticia) {
		this.noticia = noticia;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	
	public String getIdioma() {
		return idioma;
	}

	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
