/*
 * A serializable holder of a lesion record: the ints lesionado, apercibido and id plus a
 * lesionadoDesc string, each a public field that also has a plain getter and setter.
 */
package com.lansadex.beans;

import java.io.Serializable;

public class LesionBean implements Serializable{
	private static final long serialVersionUID = 2434472927324094077L;
	
	/**
	 * The int fields default to 0 when unset, and lesionadoDesc defaults to null.
	 */
	public int lesionado;
	public String lesionadoDesc;
	public int apercibido;
	public int id;
	
	public int getLesionado() {
		return lesionado;
	}
	public void setLesionado(int lesionado) {
		this.lesionado = lesionado;
	}
	public String getLesionadoDesc() {
		return lesionadoDesc;
	}
	public void setLesionadoDesc(String lesionadoDesc) {
		this.lesionadoDesc = lesionadoDesc;
	}
	public int getApercibido() {
		return apercibido;
	}
	public void setApercibido(int apercibido) {
		this.apercibido = apercibido;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	
}
