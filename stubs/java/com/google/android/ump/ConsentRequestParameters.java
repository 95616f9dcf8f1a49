// Sustituto de User Messaging Platform (UMP, consentimiento): parámetros sin contenido.
package com.google.android.ump;

public class ConsentRequestParameters {

	ConsentRequestParameters() {
	}

	public static class Builder {

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
