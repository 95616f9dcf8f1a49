/*
 * Shows a password prompt for linking the signed-in account to the social network whose code (1 to
 * 4) is stored in the session, and sends the link request. onCreateView reads that code from
 * Sesion three times: to label the prompt, inside the button's click handler to pick the matching
 * network id, and to open an explanatory dialog as the view is built. The click handler passes
 * email, network id, trimmed password and the code to AsociarRedSocialWS, which is started with
 * execute(). A code outside 1 to 4 leaves the label unchanged, makes the button do nothing and
 * opens no dialog.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.ws.AsociarRedSocialWS;

public class AsociarRedSocial extends Fragment{
    /**
     * Written into the session through setClase each time the view is built.
     */
    public final String clase = "AsociarRedSocial";
    IndexActivity activity=null;
    Sesion sesion;
    View layout;
    ProgressDialog loading;
    /**
     * The framework calls this no-argument constructor when it recreates the fragment, so activity
     * and sesion stay null until onCreateView fills them.
     */
    public AsociarRedSocial(){

    }
    public AsociarRedSocial(IndexActivity activity) {
        this.activity=activity;
        sesion=activity.getSesion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment was built without arguments, this takes the host activity and stores
        // its Application, cast to Sesion, as the session; the cast works only if the application
        // object is a Sesion.
        if(sesion==null){activity=(IndexActivity) getActivity();activity.setSesion((Sesion) activity.getApplication());sesion=activity.getSesion();}
        sesion.setClase(clase);
        layout = inflater.inflate(R.layout.asociar_cuenta_red_social, container, false);
        TextView tipo=(TextView)layout.findViewById(R.id.texto1);
        // The prompt is the "login_introduzcapass" text, a space, then the network name; for
        // example, code 2 gives that text followed by the "google" text.
        if(sesion.getTipoRedSocial()==1){
            tipo.setText(LansaDexUtils.obtenerTextoById(activity,"login_introduzcapass")+" "+LansaDexUtils.obtenerTextoById(activity,"facebook"));
        }else if(sesion.getTipoRedSocial()==2){
            tipo.setText(LansaDexUtils.obtenerTextoById(activity,"login_introduzcapass")+" "+LansaDexUtils.obtenerTextoById(activity,"google"));
        } else if(sesion.getTipoRedSocial()==3){
            tipo.setText(LansaDexUtils.obtenerTextoById(activity,"login_introduzcapass")+" "+LansaDexUtils.obtenerTextoById(activity,"twitter"));
        } else if(sesion.getTipoRedSocial()==4){
            tipo.setText(LansaDexUtils.obtenerTextoById(activity,"login_introduzcapass")+" "+LansaDexUtils.obtenerTextoById(activity,"hotmail"));
        }
        ((TextView)layout.findViewById(R.id.registrarse)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read when the button is clicked, so it reflects what was typed,
                // with surrounding spaces trimmed.
                String password = ((EditText) layout.findViewById(R.id.contrasena)).getText().toString().trim();
                if(sesion.getTipoRedSocial()==1){
                    // The four branches differ only in which stored network id they send; the code
                    // itself is sent too, so the request says which network the id belongs to.
                    new AsociarRedSocialWS(activity,sesion.getEmail(),sesion.getIdFacebook(),password,sesion.getTipoRedSocial()).execute();
                }else if(sesion.getTipoRedSocial()==2){
                    new AsociarRedSocialWS(activity,sesion.getEmail(),sesion.getIdGoogle(),password,sesion.getTipoRedSocial()).execute();
                } else if(sesion.getTipoRedSocial()==3){
                    new AsociarRedSocialWS(activity,sesion.getEmail(),sesion.getIdTwitter(),password,sesion.getTipoRedSocial()).execute();
                } else if(sesion.getTipoRedSocial()==4){
                    new AsociarRedSocialWS(activity,sesion.getEmail(),sesion.getIdHotmail(),password,sesion.getTipoRedSocial()).execute();
                }
            }
        });
        // The dialog names the network twice, between the login_asociar1, login_asociar2 and
        // login_asociar3 texts, and adds login_asociar4 after a blank line.
        if(sesion.getTipoRedSocial()==1){
            new LansaDexUtils().mostrarDialog(activity,LansaDexUtils.obtenerTextoById(activity,"login_asociar1")+" "+LansaDexUtils.obtenerTextoById(activity,"facebook")+ ". "+LansaDexUtils.obtenerTextoById(activity,"login_asociar2")+" "+LansaDexUtils.obtenerTextoById(activity,"facebook")+" "+LansaDexUtils.obtenerTextoById(activity,"login_asociar3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity,"login_asociar4"));
        }else if(sesion.getTipoRedSocial()==2){
            new LansaDexUtils().mostrarDialog(activity,LansaDexUtils.obtenerTextoById(activity,"login_asociar1")+" "+LansaDexUtils.obtenerTextoById(activity,"google")+ ". "+LansaDexUtils.obtenerTextoById(activity,"login_asociar2")+" "+LansaDexUtils.obtenerTextoById(activity,"google")+" "+LansaDexUtils.obtenerTextoById(activity,"login_asociar3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity,"login_asociar4"));
        } else if(sesion.getTipoRedSocial()==3){
            new LansaDexUtils().mostrarDialog(activity,LansaDexUtils.obtenerTextoById(activity,"login_asociar1")+" "+LansaDexUtils.obtenerTextoById(activity,"twitter")+ ". "+LansaDexUtils.obtenerTextoById(activity,"login_asociar2")+" "+LansaDexUtils.obtenerTextoById(activity,"twitter")+" "+LansaDexUtils.obtenerTextoById(activity,"login_asociar3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity,"login_asociar4"));
        } else if(sesion.getTipoRedSocial()==4){
            new LansaDexUtils().mostrarDialog(activity,LansaDexUtils.obtenerTextoById(activity,"login_asociar1")+" "+LansaDexUtils.obtenerTextoById(activity,"hotmail")+ ". "+LansaDexUtils.obtenerTextoById(activity,"login_asociar2")+" "+LansaDexUtils.obtenerTextoById(activity,"hotmail")+" "+LansaDexUtils.obtenerTextoById(activity,"login_asociar3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity,"login_asociar4"));
        }
        return layout;
    }
}
