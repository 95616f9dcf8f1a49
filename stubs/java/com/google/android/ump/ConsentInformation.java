// Sustituto de User Messaging Platform (UMP, consentimiento): el estado es REQUIRED hasta que el formulario se ha mostrado una vez, luego OBTAINED.
// Se guarda en las SharedPreferences "Consentimiento" de la app, clave entera "veces_mostrado" (las veces que se ha mostrado).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class ConsentInformation {

	static final String PREFERENCIAS = "Consentimiento";
	static final String VECES_MOSTRADO = "veces_mostrado";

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
		int veces = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getInt(VECES_MOSTRADO, 0);
		return veces > 0 ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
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
