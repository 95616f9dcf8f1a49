// Sustituto de User Messaging Platform (UMP, consentimiento): siempre hay un formulario disponible.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation(context);
	}

	/** Carga al momento un formulario vacío. */
	public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener exito,
			OnConsentFormLoadFailureListener fallo) {
		exito.onConsentFormLoadSuccess(new ConsentForm(context));
	}

	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}
}
