package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansadex.servidor.Datos;
import com.lansadex.utils.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Publicidad (Smart AdServer), consentimiento (UMP) y analítica: lo que la app hace con sus SDK.
 */
public class PublicidadTest extends PruebaLansaDex {

	@Test
	public void losBannersEncendidosSeVenYApuntanSuImpresion() {
		JsonObject banners = servidor.datos.raiz.getAsJsonObject("banners");
		banners.addProperty("banner11", "1");
		banners.addProperty("banner21", "1");
		banners.addProperty("bannerInterstitial1", "1");
		MainActivity main = entrarEnMain("Alberto", "alberto1");

		// Arriba el 1.1; el interstitial 1 se carga al abrir
		assertTrue(main.findViewById(R.id.bannerAdgage).isShown());

		// En la fila 3 del muro, el 2.1 cuando termina de cargar la página de la posible alineación
		ListView muro = ((PullToRefreshListView) main.findViewById(R.id.listado_noticias)).getRefreshableView();
		int posicion = muro.getHeaderViewsCount() + 3;
		muro.setSelection(posicion);
		esperarTareas();
		View fila = muro.getChildAt(posicion - muro.getFirstVisiblePosition());
		WebView pagina = fila.findViewById(R.id.posible_alineacion);
		shadowOf(pagina).getWebViewClient().onPageFinished(pagina, shadowOf(pagina).getLastLoadedUrl());
		esperar(() -> fila.findViewById(R.id.robapaginas).isShown());

		// Solo los huecos encendidos, cada uno con quien lo vio
		esperar(() -> impresiones().size() == 3);
		assertEquals(Arrays.asList("31 Alberto", "11 Alberto", "21 Alberto"), impresiones());
	}

	@Test
	public void elConsentimientoSePideUnaVezYAjustesLoVuelveAMostrar() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		assertEquals(1, vecesConsentimiento());

		main.getMenu().findItem(R.id.menu_overflow).getActionView().findViewById(R.id.boton_overflow).performClick();
		esperarTareas();
		main.getMenuOverflow().findViewById(R.id.ajustes).performClick();
		esperarTareas();
		View privacidad = main.findViewById(R.id.ajustes_privacidad_grpd);
		privacidad.performClick();
		assertEquals(2, vecesConsentimiento());
		assertNull(textoToast());

		// La segunda vez avisa al cerrarlo de que ya estaba procesado
		privacidad.performClick();
		assertEquals(3, vecesConsentimiento());
		assertTrue(textoToast().startsWith("El consentimiento ya ha sido procesado."));
	}

	@Test
	public void cadaSeccionEnviaSuPantallaAAnalytics() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// El tracker es único en el proceso: se miran solo los envíos de esta prueba
		Tracker tracker = main.getSesion().getDefaultTracker();
		assertEquals("Noticias", tracker.enviados.get(tracker.enviados.size() - 2).get("pantalla"));
		tracker.enviados.clear();

		abrirSeccion(main, 10);
		abrirSeccion(main, 0);
		List<String> pantallas = new ArrayList<>();
		for (Map<String, String> envio : tracker.enviados)
			pantallas.add(envio.get("tipo") + " " + envio.get("pantalla"));
		assertEquals(Arrays.asList("screenview Equipos", "event Equipos", "screenview Noticias", "event Noticias"), pantallas);
	}

	/** Impresiones que guarda el servidor: "idBanner usuario" */
	private List<String> impresiones() {
		List<String> impresiones = new ArrayList<>();
		for (JsonElement impresion : servidor.datos.raiz.getAsJsonArray("impresionesBanner"))
			impresiones.add(Datos.texto(impresion.getAsJsonObject(), "idBanner") + " " + Datos.texto(impresion.getAsJsonObject(), "usuarioLogueado"));
		return impresiones;
	}

	private static int vecesConsentimiento() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Consentimiento", Context.MODE_PRIVATE).getInt("veces_mostrado", 0);
	}
}
