/*
 * Opens the payment-method screen for buying tokens: a click writes premium type "4" and the price
 * and formatted price stored under "precio5" and "precioFormat5" into the session, then passes
 * that session to cargarPremiumMetodosPago.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.view.View;

import com.lansadex.IndexActivity;
import com.lansadex.MainActivity;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

public class AnadirTokensListener implements View.OnClickListener {

    Activity activity;

    Sesion sesion;

    public AnadirTokensListener() {
    }

    public AnadirTokensListener(Activity activity) {
        this.activity = activity;
        // The session is resolved once, at construction; a host of any other type than
        // MainActivity or IndexActivity throws ClassCastException.
        if (activity instanceof MainActivity) {
            sesion = ((MainActivity) activity).getSesion();
        } else {
            sesion = ((IndexActivity) activity).getSesion();
        }
    }

    @Override
    public void onClick(View view) {
        sesion.setTipoPremiumSeleccionado("4");
        // If the price map lacks the key, a null price is stored.
        sesion.setPrecio((String) sesion.getDatosPrecios().get("precio5"));
        sesion.setPrecioFormateado((String) sesion.getDatosPrecios().get("precioFormat5"));

        LansaDexUtils.cargarPremiumMetodosPago(activity, sesion);
    }
}
