package com.lansadex.utils;

/**
 * Precios por defecto de las opciones premium (en euros), cuando el servidor no da los suyos.
 */
public class Constantes {

	public static final float PRECIO_1 = 0.99f;
	public static final float PRECIO_2 = 1.99f;
	public static final float PRECIO_3 = 2.99f;
	public static final float PRECIO_4 = 4.99f;
	public static final float PRECIO_5 = 9.99f;
}
