/*
 * Carries the data for viewing one user's team within a community: team value, community name,
 * scoring type, league and matchday as Strings, plus standings, squad and lineup lists and a map
 * of teams. Callers fill it through setters and read it back; the wildcard types leave element
 * types unchecked, so readers must cast.
 */
package com.lansadex.beans;

import java.util.ArrayList;
import java.util.HashMap;

public class VerEquipoUsuarioBean {
	
	private static final long serialVersionUID = 1L;
	
	private String valorEquipo;
	private String nombreComunidad;
	private String tipoPuntuacion;
	private String liga;
	private String jornada;
	/**
	 * The setter keeps the caller's list and the getter returns it unchanged; through the wildcard
	 * type no element other than null can be added.
	 */
	private ArrayList<?> clasificacion;
	private ArrayList<?> plantilla;
	private ArrayList<?> alineacion;
	/**
	 * Key and value types are open, so lookups return Object and need casting.
	 */
	private HashMap<?, ?> listadoEquipos;
	
	public ArrayList<?> getClasificacion() {
		return clasificacion;
	}
	public void setClasificacion(ArrayList<?> clasificacion) {
		this.clasificacion = clasificacion;
	}
	public String getNombreComunidad() {
		return nombreComunidad;
	}
	public void setNombreComunidad(String nombreComunidad) {
		this.nombreComunidad = nombreComunidad;
	}
	public String getValorEquipo() {
		return valorEquipo;
	}
	public void setValorEquipo(String valorEquipo) {
		this.valorEquipo = valorEquipo;
	}
	public ArrayList<?> getPlantilla() {
		return plantilla;
	}
	public void setPlantilla(ArrayList<?> plantilla) {
		this.plantilla = plantilla;
	}
	public ArrayList<?> getAlineacion() {
		return alineacion;
	}
	public void setAlineacion(ArrayList<?> alineacion) {
		this.alineacion = alineacion;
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
	public String getJornada() {
		return jornada;
	}
	public void setJornada(String jornada) {
		this.jornada = jornada;
	}
	public HashMap<?, ?> getListadoEquipos() {
		return listadoEquipos;
	}
	public void setListadoEquipos(HashMap<?, ?> listadoEquipos) {
		this.listadoEquipos = listadoEquipos;
	}
	/**
	 * Static accessor that always returns the constant 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
