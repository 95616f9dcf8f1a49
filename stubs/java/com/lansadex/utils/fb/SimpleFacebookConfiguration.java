// Sustituto de la librería de login simplificado de Facebook: solo guarda los permisos pedidos.
package com.lansadex.utils.fb;

/**
 * Only the permissions are kept; the builder drops the app id and namespace, which the library
 * stores.
 */
public class SimpleFacebookConfiguration {

	private Permission[] permisos;

	SimpleFacebookConfiguration(Permission[] permisos) {
		this.permisos = permisos;
	}

	Permission[] getPermisos() {
		return permisos;
	}

	public static class Builder {

		private Permission[] permisos = new Permission[0];

		public Builder setAppId(String idApp) {
			return this;
		}

		public Builder setNamespace(String espacioNombres) {
			return this;
		}

		public Builder setPermissions(Permission[] permisos) {
			this.permisos = permisos;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(permisos);
		}
	}
}
