// Sustituto de User Messaging Platform (UMP, consentimiento): el estado es REQUIRED hasta que el formulario se ha mostrado una vez, luego OBTAINED.
// Se guarda en las SharedPreferences "Consentimiento" de la app, clave booleana "formulario_mostrado".
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class ConsentInformation {

	static final String PREFERENCIAS = "Consentimiento";
	static final String FORMULARIO_MOSTRADO = "formulario_mostrado";

	private Context context;

	ConsentInformation(Context context) {
		this.context = context.getApplicationContext();
	}

	/** La actualización siempre tiene éxito y se avisa al momento. */
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parametros,
			OnConsentInfoUpdateSuccessListener exito, OnConsentInfoUpdateFailureListener fallo) {
		exito.onConsentInfoUpdateSuccess();
	}

	public boolean isConsentFormAvailable() {
		return true;
	}

	public int getConsentStatus() {
		boolean mostrado = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getBoolean(FORMULARIO_MOSTRADO, false);
		return mostrado ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
	}

	public static class ConsentStatus {
		public static final int REQUIRED = 2;
		public static final int OBTAINED = 3;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}
}
