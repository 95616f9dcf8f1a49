// Sustituto de User Messaging Platform (UMP, consentimiento): mostrar el formulario lo cierra al momento.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class ConsentForm {

	private Context context;

	ConsentForm(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Marca el formulario como mostrado (estado OBTAINED) y avisa del cierre sin error. */
	public void show(Activity activity, OnConsentFormDismissedListener listener) {
		context.getSharedPreferences(ConsentInformation.PREFERENCIAS, Context.MODE_PRIVATE).edit()
				.putBoolean(ConsentInformation.FORMULARIO_MOSTRADO, true).commit();
		listener.onConsentFormDismissed(null);
	}

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}
}
