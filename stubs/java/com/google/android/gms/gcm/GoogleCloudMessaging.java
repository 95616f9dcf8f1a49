// Sustituto de Google Cloud Messaging (play-services-gcm): el tipo de mensaje se lee del propio Intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static final GoogleCloudMessaging instancia = new GoogleCloudMessaging();

	public static GoogleCloudMessaging getInstance(Context context) {
		return instancia;
	}

	/** El extra "message_type" del Intent; sin él, un mensaje normal (MESSAGE_TYPE_MESSAGE). */
	public String getMessageType(Intent intent) {
		String tipo = intent.getStringExtra("message_type");
		if (tipo == null) {
			return MESSAGE_TYPE_MESSAGE;
		}
		return tipo;
	}
}
