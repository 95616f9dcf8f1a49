/*
 * Holds twenty independent integer scores, one per numbered slot from 1 to 20, each read or
 * written only through its own getter and setter pair. No method touches more than one slot, sums
 * them or checks a value, so the caller that fills the bean decides what each slot index means and
 * must use the matching numbered accessor.
 */
package com.lansadex.beans;

@SuppressWarnings("serial")
public class ClasificacionBean {

	/**
	 * Every slot starts at 0, so a slot that was never set reads back as 0 and can't be told apart
	 * from a stored zero score; negative values and any other int are accepted unchanged.
	 */
	private int puntuacion_usuario1 = 0;
	private int puntuacion_usuario2 = 0;
	private int puntuacion_usuario3 = 0;
	private int puntuacion_usuario4 = 0;
	private int puntuacion_usuario5 = 0;
	private int puntuacion_usuario6 = 0;
	private int puntuacion_usuario7 = 0;
	private int puntuacion_usuario8 = 0;
	private int puntuacion_usuario9 = 0;
	private int puntuacion_usuario10 = 0;
	private int puntuacion_usuario11 = 0;
	private int puntuacion_usuario12 = 0;
	private int puntuacion_usuario13 = 0;
	private int puntuacion_usuario14 = 0;
	private int puntuacion_usuario15 = 0;
	private int puntuacion_usuario16 = 0;
	private int puntuacion_usuario17 = 0;
	private int puntuacion_usuario18 = 0;
	private int puntuacion_usuario19 = 0;
	private int puntuacion_usuario20 = 0;

	/**
	 * Slot 1 accessors; each later pair repeats this pattern for its own field only.
	 */
	public int getPuntuacion_usuario1() {
		return puntuacion_usuario1;
	}

	public void setPuntuacion_usuario1(int puntuacion_usuario1) {
		this.puntuacion_usuario1 = puntuacion_usuario1;
	}

	/**
	 * The accessor pairs are listed in text order of their suffix (1, 10, 11 ... 19, 2, 20, 3 ...
	 * 9), not numeric order, so slot 2 appears after slot 19 when searching the file.
	 */
	public int getPuntuacion_usuario10() {
		return puntuacion_usuario10;
	}

	public void setPuntuacion_usuario10(int puntuacion_usuario10) {
		this.puntuacion_usuario10 = puntuacion_usuario10;
	}

	public int getPuntuacion_usuario11() {
		return puntuacion_usuario11;
	}

	public void setPuntuacion_usuario11(int puntuacion_usuario11) {
		this.puntuacion_usuario11 = puntuacion_usuario11;
	}

	public int getPuntuacion_usuario12() {
		return puntuacion_usuario12;
	}

	public void setPuntuacion_usuario12(int puntuacion_usuario12) {
		this.puntuacion_usuario12 = puntuacion_usuario12;
	}

	public int getPuntuacion_usuario13() {
		return puntuacion_usuario13;
	}

	public void setPuntuacion_usuario13(int puntuacion_usuario13) {
		this.puntuacion_usuario13 = puntuacion_usuario13;
	}

	public int getPuntuacion_usuario14() {
		return puntuacion_usuario14;
	}

	public void setPuntuacion_usuario14(int puntuacion_usuario14) {
		this.puntuacion_usuario14 = puntuacion_usuario14;
	}

	public int getPuntuacion_usuario15() {
		return puntuacion_usuario15;
	}

	public void setPuntuacion_usuario15(int puntuacion_usuario15) {
		this.puntuacion_usuario15 = puntuacion_usuario15;
	}

	public int getPuntuacion_usuario16() {
		return puntuacion_usuario16;
	}

	public void setPuntuacion_usuario16(int puntuacion_usuario16) {
		this.puntuacion_usuario16 = puntuacion_usuario16;
	}

	public int getPuntuacion_usuario17() {
		return puntuacion_usuario17;
	}

	public void setPuntuacion_usuario17(int puntuacion_usuario17) {
		this.puntuacion_usuario17 = puntuacion_usuario17;
	}

	public int getPuntuacion_usuario18() {
		return puntuacion_usuario18;
	}

	public void setPuntuacion_usuario18(int puntuacion_usuario18) {
		this.puntuacion_usuario18 = puntuacion_usuario18;
	}

	public int getPuntuacion_usuario19() {
		return puntuacion_usuario19;
	}

	public void setPuntuacion_usuario19(int puntuacion_usuario19) {
		this.puntuacion_usuario19 = puntuacion_usuario19;
	}

	/**
	 * Slot 2 sits here because of the text ordering of suffixes, between slot 19 and slot 20.
	 */
	public int getPuntuacion_usuario2() {
		return puntuacion_usuario2;
	}

	public void setPuntuacion_usuario2(int puntuacion_usuario2) {
		this.puntuacion_usuario2 = puntuacion_usuario2;
	}

	/**
	 * Slot 20 is the highest; there is no slot 21 and no accessor that takes the slot number as an
	 * argument, so adding a slot means adding a field and a pair.
	 */
	public int getPuntuacion_usuario20() {
		return puntuacion_usuario20;
	}

	public void setPuntuacion_usuario20(int puntuacion_usuario20) {
		this.puntuacion_usuario20 = puntuacion_usuario20;
	}

	/**
	 * Slots 3 through 9 follow, completing the sequence after the two-digit suffixes.
	 */
	public int getPuntuacion_usuario3() {
		return puntuacion_usuario3;
	}

	public void setPuntuacion_usuario3(int puntuacion_usuario3) {
		this.puntuacion_usuario3 = puntuacion_usuario3;
	}

	public int getPuntuacion_usuario4() {
		return puntuacion_usuario4;
	}

	public void setPuntuacion_usuario4(int puntuacion_usuario4) {
		this.puntuacion_usuario4 = puntuacion_usuario4;
	}

	public int getPuntuacion_usuario5() {
		return puntuacion_usuario5;
	}

	public void setPuntuacion_usuario5(int puntuacion_usuario5) {
		this.puntuacion_usuario5 = puntuacion_usuario5;
	}

	public int getPuntuacion_usuario6() {
		return puntuacion_usuario6;
	}

	public void setPuntuacion_usuario6(int puntuacion_usuario6) {
		this.puntuacion_usuario6 = puntuacion_usuario6;
	}

	public int getPuntuacion_usuario7() {
		return puntuacion_usuario7;
	}

	public void setPuntuacion_usuario7(int puntuacion_usuario7) {
		this.puntuacion_usuario7 = puntuacion_usuario7;
	}

	public int getPuntuacion_usuario8() {
		return puntuacion_usuario8;
	}

	public void setPuntuacion_usuario8(int puntuacion_usuario8) {
		this.puntuacion_usuario8 = puntuacion_usuario8;
	}

	public int getPuntuacion_usuario9() {
		return puntuacion_usuario9;
	}

	public void setPuntuacion_usuario9(int puntuacion_usuario9) {
		this.puntuacion_usuario9 = puntuacion_usuario9;
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		// Returns the fixed constant 1L; it reads only the static field, so it needs no instance.
		return serialVersionUID;
	}
}
