/*
 * A team news item: text fields for the description, link, date, title and url, plus an image
 * attached afterwards through the only setter.
 */
package com.lansadex.beans;

import android.graphics.Bitmap;

public class NoticiaEquipoBean {

	private String descripcion;
	private String enlace;
	private String fecha;
	/**
	 * transient keeps the Bitmap out of Gson and Java serialization, so it starts null and only
	 * setImagenBitmap fills it.
	 */
	private transient Bitmap imagenBitmap;
	private String titulo;
	private String url;

	public String getDescripcion() {
		return descripcion;
	}

	public String getEnlace() {
		return enlace;
	}

	public String getFecha() {
		return fecha;
	}

	public Bitmap getImagenBitmap() {
		return imagenBitmap;
	}

	public void setImagenBitmap(Bitmap imagenBitmap) {
		this.imagenBitmap = imagenBitmap;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getUrl() {
		return url;
	}
}
