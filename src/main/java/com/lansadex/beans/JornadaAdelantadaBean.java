/*
 * Holds one jornada record as plain data: an int jornada, a liga string, three guardar strings,
 * twenty int equipo slots and an int estado. Every field is public and also has a getter and
 * setter that only read or assign it, with no validation, copying or conversion, so callers can
 * use either path and both see the same value. Nothing in the class ties the fields to one
 * another; what a slot or estado means is decided by the code that fills and reads the bean.
 */
package com.lansadex.beans;

public class JornadaAdelantadaBean {
	private static final long serialVersionUID = 1L;
	/**
	 * An int field, so a bean that was never given a jornada reports 0 rather than null.
	 */
	public int jornada;
	public String liga;
	/**
	 * The three guardar strings start as null and are stored exactly as given; no date, day or
	 * time format is checked here.
	 */
	public String guardarFecha;
	public String guardarDia;
	public String guardarHora;
	/**
	 * These are twenty separate int slots rather than an array. An unset slot reads as 0, so a
	 * reader cannot tell an empty slot from one set to 0.
	 */
	public int equipo1;
	public int equipo2;
	public int equipo3;
	public int equipo4;
	public int equipo5;
	public int equipo6;
	public int equipo7;
	public int equipo8;
	public int equipo9;
	public int equipo10;
	public int equipo11;
	public int equipo12;
	public int equipo13;
	public int equipo14;
	public int equipo15;
	public int equipo16;
	public int equipo17;
	public int equipo18;
	public int equipo19;
	public int equipo20;
	public int estado;
	
	/**
	 * The accessors follow the string order of the names, so equipo10 to equipo19 come before
	 * equipo2, and equipo20 comes before equipo3.
	 */
	public int getEquipo1() {
		return equipo1;
	}
	public void setEquipo1(int equipo1) {
		this.equipo1 = equipo1;
	}
	public int getEquipo10() {
		return equipo10;
	}
	public void setEquipo10(int equipo10) {
		this.equipo10 = equipo10;
	}
	public int getEquipo11() {
		return equipo11;
	}
	public void setEquipo11(int equipo11) {
		this.equipo11 = equipo11;
	}
	public int getEquipo12() {
		return equipo12;
	}
	public void setEquipo12(int equipo12) {
		this.equipo12 = equipo12;
	}
	public int getEquipo13() {
		return equipo13;
	}
	public void setEquipo13(int equipo13) {
		this.equipo13 = equipo13;
	}
	public int getEquipo14() {
		return equipo14;
	}
	public void setEquipo14(int equipo14) {
		this.equipo14 = equipo14;
	}
	public int getEquipo15() {
		return equipo15;
	}
	public void setEquipo15(int equipo15) {
		this.equipo15 = equipo15;
	}
	public int getEquipo16() {
		return equipo16;
	}
	public void setEquipo16(int equipo16) {
		this.equipo16 = equipo16;
	}
	public int getEquipo17() {
		return equipo17;
	}
	public void setEquipo17(int equipo17) {
		this.equipo17 = equipo17;
	}
	public int getEquipo18() {
		return equipo18;
	}
	public void setEquipo18(int equipo18) {
		this.equipo18 = equipo18;
	}
	public int getEquipo19() {
		return equipo19;
	}
	public void setEquipo19(int equipo19) {
		this.equipo19 = equipo19;
	}
	public int getEquipo2() {
		return equipo2;
	}
	public void setEquipo2(int equipo2) {
		this.equipo2 = equipo2;
	}
	public int getEquipo20() {
		return equipo20;
	}
	public void setEquipo20(int equipo20) {
		this.equipo20 = equipo20;
	}
	public int getEquipo3() {
		return equipo3;
	}
	public void setEquipo3(int equipo3) {
		this.equipo3 = equipo3;
	}
	public int getEquipo4() {
		return equipo4;
	}
	public void setEquipo4(int equipo4) {
		this.equipo4 = equipo4;
	}
	public int getEquipo5() {
		return equipo5;
	}
	public void setEquipo5(int equipo5) {
		this.equipo5 = equipo5;
	}
	public int getEquipo6() {
		return equipo6;
	}
	public void setEquipo6(int equipo6) {
		this.equipo6 = equipo6;
	}
	public int getEquipo7() {
		return equipo7;
	}
	public void setEquipo7(int equipo7) {
		this.equipo7 = equipo7;
	}
	public int getEquipo8() {
		return equipo8;
	}
	public void setEquipo8(int equipo8) {
		this.equipo8 = equipo8;
	}
	public int getEquipo9() {
		return equipo9;
	}
	public void setEquipo9(int equipo9) {
		this.equipo9 = equipo9;
	}
	public int getEstado() {
		return estado;
	}
	public void setEstado(int estado) {
		this.estado = estado;
	}
	public String getGuardarDia() {
		return guardarDia;
	}
	public void setGuardarDia(String guardarDia) {
		this.guardarDia = guardarDia;
	}
	public String getGuardarFecha() {
		return guardarFecha;
	}
	public void setGuardarFecha(String guardarFecha) {
		this.guardarFecha = guardarFecha;
	}
	public String getGuardarHora() {
		return guardarHora;
	}
	public void setGuardarHora(String guardarHora) {
		this.guardarHora = guardarHora;
	}
	public int getJornada() {
		return jornada;
	}
	public void setJornada(int jornada) {
		this.jornada = jornada;
	}
	public String getLiga() {
		return liga;
	}
	public void setLiga(String liga) {
		this.liga = liga;
	}
	/**
	 * This is static, so it returns the class constant 1 without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	
	
	
}
