// Sustituto de ApiException de Google Play services (play-services-base): excepción comprobada de un inicio de sesión fallido.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

	public ApiException(String mensaje) {
		super(mensaje);
	}
}
