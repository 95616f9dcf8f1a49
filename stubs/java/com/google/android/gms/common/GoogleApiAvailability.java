// Sustituto de GoogleApiAvailability de Google Play services (play-services-base): los servicios siempre están disponibles.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability instancia = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instancia;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public boolean isUserResolvableError(int codigo) {
		return false;
	}

	/** No se llega aquí, porque siempre hay servicios; devuelve un diálogo vacío. */
	public Dialog getErrorDialog(Activity activity, int codigo, int codigoPeticion) {
		return new Dialog(activity);
	}
}
