// Sustituto de User Messaging Platform (UMP, consentimiento): mostrar el formulario lo cierra al momento.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentForm {

	private Context context;

	ConsentForm(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Cuenta una vez más el formulario como mostrado (estado OBTAINED) y avisa del cierre sin error. */
	public void show(Activity activity, OnConsentFormDismissedListener listener) {
		SharedPreferences preferencias = context.getSharedPreferences(ConsentInformation.PREFERENCIAS, Context.MODE_PRIVATE);
		preferencias.edit().putInt(ConsentInformation.VECES_MOSTRADO, preferencias.getInt(ConsentInformation.VECES_MOSTRADO, 0) + 1).commit();
		listener.onConsentFormDismissed(null);
	}

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}
}
