/*
 * Handles the three buttons of the premium alert and picks the action by host activity. A
 * MainActivity host navigates with cargarSeccion. Any other host is cast to IndexActivity and uses
 * cargarSeccionSinComunidad with its session. The negative button instead opens the portal login
 * page in an external viewer.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;

import com.lansadex.IndexActivity;
import com.lansadex.MainActivity;
import com.lansadex.dialogs.AlertaPremium;
import com.lansadex.utils.LansaDexUtils;

public class AlertaPremiumDialogListener implements AlertaPremium.DialogListener {

    Activity activity;

    public AlertaPremiumDialogListener() {
    }

    public AlertaPremiumDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        if (activity instanceof MainActivity) {
            LansaDexUtils.cargarSeccion(activity, 34);
        } else {
            // A host that is neither MainActivity nor IndexActivity throws ClassCastException on
            // this cast.
            LansaDexUtils.cargarSeccionSinComunidad(activity, ((IndexActivity) activity).getSesion(), 90);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Intent urlIntent;
        if (activity instanceof MainActivity) {
            // The login address carries the session's user name and password as query parameters,
            // read from whichever activity type hosts the dialog.
            urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.manager-portal.example/portal/login.do?usuario=" + ((MainActivity) activity).getSesion().getUsuario() + "&contrasena=" + ((MainActivity) activity).getSesion().getContrasena() + "&c=1"));
        } else {
            urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.manager-portal.example/portal/login.do?usuario=" + ((IndexActivity) activity).getSesion().getUsuario() + "&contrasena=" + ((IndexActivity) activity).getSesion().getContrasena() + "&c=1"));
        }
        // startActivity hands the VIEW intent to whatever installed app handles the address.
        activity.startActivity(urlIntent);
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog) {
        if (activity instanceof MainActivity) {
            LansaDexUtils.cargarSeccion(activity, 23);
        } else {
            LansaDexUtils.cargarSeccionSinComunidad(activity, ((IndexActivity) activity).getSesion(), 98);
        }
    }
}
