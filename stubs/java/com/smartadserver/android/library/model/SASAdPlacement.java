// Sustituto del SDK Smart AdServer Display: el emplazamiento no cambia el anuncio vacío que se carga.
package com.smartadserver.android.library.model;

public class SASAdPlacement {

	public SASAdPlacement(long idSitio, long idPagina, long idFormato, String palabrasClave) {
	}
}
