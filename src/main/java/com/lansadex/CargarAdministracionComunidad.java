package com.lansadex;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorPenasAbonos;
import com.lansadex.beans.TripleUsuarioBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarAdministracionComunidad extends Fragment {
    public final String clase = "CargarAdministracionComunidad";
    MainActivity activity=null;
    Sesion sesion=null;
    View layout;
    AdaptadorPenasAbonos adaptador;
    ArrayList<String> listado;
    /**
     * Rows of up to three entries built from listado; the adapter shows them, and the send step
     * scans them for entries whose codigoVerificacion is 1.
     */
    ArrayList<TripleUsuarioBean> listadoTriple;
    ListView listView;
    /**
     * cantidad and concepto stay null until the loading task succeeds; the send button is wired
     * only then, so neither is read earlier.
     */
    TextView pena,abono,cantidad=null,concepto=null;
    /**
     * Null until a pena or abono toggle is clicked; the send button refuses to continue while it
     * is null.
     */
    String tipo=null;

    public CargarAdministracionComunidad(){

    }
    public CargarAdministracionComunidad(MainActivity activity) {
        this.activity=activity;
        sesion=activity.getSesion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment was recreated through the no-argument constructor, this falls back to
        // the host activity and stores its Application, cast to Sesion, as the session.
        if(sesion==null){if(activity==null){activity=(MainActivity) getActivity();}activity.setSesion((Sesion) activity.getApplication());sesion=activity.getSesion();}
        sesion.setClase(clase);
        layout=inflater.inflate(R.layout.cargar_administracion_comunidad,container,false);
        // onPostExecute runs later on the UI thread, after this method has returned, so listView,
        // assigned just below, is already set when the task uses it.
        new TareaAsincrona().execute();
        listView=layout.findViewById(R.id.listado);
        BannersUtils.cargarBanner21(activity,listView);
        return  layout;
    }

    /**
     * Handed to the confirmation dialog. A positive answer submits the sanction. A negative one
     * leaves the selection, amount and tipo as they are.
     */
    public class DialogListener implements Confirm.DialogListener {
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            new TareaAsincronaImponerPenaAbono().execute();
        }

        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {
            //nothing
        }
    }

    /**
     * Posts the sanction or credit. A null reply or any exception counts as a connection problem.
     * A non-null reply also starts PresupuestoWS from the background thread.
     */
    public class TareaAsincronaImponerPenaAbono extends AsyncTask<Object, Void, Boolean> {
        String res;
        ProgressDialog loading;
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            Sesion sesion=activity.getSesion();
            boolean correcto=false;
            try { //imponerPenaAbono
                JSONObject jObject = new JSONObject();
                jObject.put("idUsuario",sesion.getIdUsuario());
                jObject.put("usuarioLogueado",sesion.getUsuario());
                jObject.put("contrasena",sesion.getContrasena());
                jObject.put("idComunidad",sesion.getIdComunidad());
                // Dots, commas and all whitespace are removed before formatting, so "1.500"
                // becomes "1500"; this is the same text the send button has already parsed and
                // checked.
                jObject.put("cantidad", FormateadorNumericoUtils.formateaNumero(cantidad.getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+", "")));
                jObject.put("motivo",concepto.getText().toString());
                jObject.put("tipo",tipo);
                // Entries are numbered from 1 in row order; for example, if the second and fourth
                // entries are chosen they are sent as usuario1 and usuario2.
                int contador=1;
                for (TripleUsuarioBean usuario:listadoTriple){
                    if(usuario.getUsuario1().getCodigoVerificacion()==1){
                        jObject.put("usuario"+contador,usuario.getUsuario1().getUsuario());
                        contador++;
                    }
                    // The second and third slots of the last row can be null when the name count
                    // is not a multiple of three.
                    if(usuario.getUsuario2()!=null){
                        if(usuario.getUsuario2().getCodigoVerificacion()==1){
                            jObject.put("usuario"+contador,usuario.getUsuario2().getUsuario());
                            contador++;
                        }
                    }
                    if(usuario.getUsuario3()!=null){
                        if(usuario.getUsuario3().getCodigoVerificacion()==1){
                            jObject.put("usuario"+contador,usuario.getUsuario3().getUsuario());
                            contador++;
                        }
                    }
                }
                // Fills the unused keys up to usuario20 with empty strings; with 3 chosen entries,
                // usuario4 to usuario20 are blank. With more than 20 chosen, contador starts past
                // 20 and nothing is added.
                for(int i=contador;i<=20;i++){
                    jObject.put("usuario"+i,"");
                }
                res = (String) WSUtils.llamarWS("UsuariosWS/imponerPenaAbono", String.class, jObject, activity.getApplicationContext());
                if (res != null) {
                    new PresupuestoWS().execute(activity);
                    correcto = true;
                }
            }catch (Exception e){
            }
            return correcto;
        }
        @Override
        protected void onPostExecute(Boolean correcto) {
            if(correcto){
                if (res.equals("RESULTADO_OK")) {
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    // The message depends on the tipo chosen at send time: "pena" reports a
                    // sanction imposed, any other value reports a credit made.
                    int id=R.string.java_sanciones_sancionimpuesta;
                    if(tipo.equals("pena")){
                        id=R.string.java_sanciones_sancionimpuesta;
                    }else{
                        id=R.string.java_sanciones_abonoefectuado;
                    }
                    new Notificacion().execute(activity, id, "1","5");
                } else if (res.equals("ERROR")) {
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    new Notificacion().execute(activity, R.string.notificaciones_problema, "0","5");
                }
            }else{
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                new Notificacion().execute(activity, R.string.problema_conexion, "0","5");
            }
        }
    }

    /**
     * Loads the community's member names and, on success, builds the grid and wires every control;
     * on failure only a connection notice is shown and no button is wired.
     */
    public  class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
        UsuariosBean usuario=null;
        ProgressDialog loading;
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }
        @Override
        protected Boolean doInBackground(Object... params) {
            boolean correcto=false;
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("idUsuario",sesion.getIdUsuario());
                jObject.put("usuarioLogueado",sesion.getUsuario());
                jObject.put("contrasena",sesion.getContrasena());
                jObject.put("idComunidad",sesion.getIdComunidad());
                final Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                listado = (ArrayList<String>) WSUtils.llamarWS("UsuariosWS/obtenerListadoUsuariosNombres", listType, jObject, activity.getApplicationContext());
                if (listado != null) {
                    listado.add("Todos");
                    correcto=true;
                }
            }catch (Exception e){
            }
            return correcto;
        }
        @Override
        protected void onPostExecute(Boolean correcto) {
            if(correcto){
                listadoTriple=new ArrayList<>();
                TripleUsuarioBean tripleActual=null;
                boolean bool1=false;
                boolean bool2=false;
                int cont=0;
                for(String usuario:listado){
                    if(!bool1){
                        if(!bool2){ //se crea la triple
                            tripleActual= new TripleUsuarioBean();
                            UsuariosBean bean=new UsuariosBean();
                            bean.setUsuario(usuario);
                            bean.setAuxiliar(""+cont);
                            tripleActual.setUsuario1(bean);
                            bool1=true;
                        }else{ //se mete el tercero y se acaba la triple
                            UsuariosBean bean=new UsuariosBean();
                            bean.setUsuario(usuario);
                            bean.setAuxiliar(""+cont);
                            tripleActual.setUsuario3(bean);
                            listadoTriple.add(tripleActual);
                            bool2=false;
                        }
                    }else{
                        UsuariosBean bean=new UsuariosBean();
                        bean.setUsuario(usuario);
                        bean.setAuxiliar(""+cont);
                        tripleActual.setUsuario2(bean);
                        bool1=false;
                        bool2=true;
                    }
                    cont++;
                }
                // Adds the last, partly filled row. A row completed by a third name has already
                // been added inside the loop.
                if(bool1 || bool2){
                    listadoTriple.add(tripleActual);
                }

                adaptador = new AdaptadorPenasAbonos(activity,listadoTriple);
                listView.setAdapter(adaptador);
                pena=layout.findViewById(R.id.pena);
                abono=layout.findViewById(R.id.abono);
                pena.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pena.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
                        abono.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_blanco"));
                        tipo="pena";
                    }
                });
                abono.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        abono.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
                        pena.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_blanco"));
                        tipo="abono";
                    }
                });
                cantidad=layout.findViewById(R.id.cantidad);
                concepto=layout.findViewById(R.id.concepto);
                TextView enviar=layout.findViewById(R.id.enviar);
                enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: at least one entry chosen, amount not empty, amount
                        // at most 30000000 and not 0, tipo chosen. Only after all pass is
                        // confirmation asked for.
                        try{
                            boolean seleccionado=false;
                            for(TripleUsuarioBean tripleUsuarioBean:listadoTriple){
                                if(!seleccionado){
                                    if(tripleUsuarioBean.getUsuario1().getCodigoVerificacion()==1){
                                        seleccionado=true;
                                    }
                                    if(tripleUsuarioBean.getUsuario2()!=null){
                                        if(tripleUsuarioBean.getUsuario2().getCodigoVerificacion()==1){
                                            seleccionado=true;
                                        }
                                    }
                                    if(tripleUsuarioBean.getUsuario3()!=null){
                                        if(tripleUsuarioBean.getUsuario3().getCodigoVerificacion()==1){
                                            seleccionado=true;
                                        }
                                    }
                                }
                            }
                            if(!seleccionado){
                                new Notificacion().execute(activity, R.string.administracion_seleccionarunusuario, "0","5");
                            }else if(cantidad.getText().toString().equals("")){
                                new Notificacion().execute(activity, R.string.administracion_indiquecantidad, "0","5");
                            }else{
                                // Dots and commas are removed before parsing, so "2.000" is read
                                // as 2000. Text that is not a number, or one too large for an int,
                                // throws and lands in the catch below.
                                int num=Integer.parseInt(cantidad.getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+", ""));
                                if(num>30000000){
                                    new Notificacion().execute(activity, R.string.java_sanciones_nopuedesdarmasde, "0","5");
                                }else if((num==0)){
                                    new Notificacion().execute(activity, R.string.administracion_indiquecantidad, "0","5");
                                }else if(tipo==null){
                                    new Notificacion().execute(activity, R.string.administracion_seleccionaruntipo, "0","5");
                                }else{
                                    // The confirmation's positive answer starts TareaAsincronaImponerPenaAbono.
                                    new LansaDexUtils().mostrarConfirmacion(activity,new DialogListener(),LansaDexUtils.obtenerTextoById(activity,"administracion_segurocontinuar"));
                                }
                            }
                        }catch (Exception e){
                            new Notificacion().execute(activity, R.string.notificaciones_problema, "0","5");
                        }
                    }
                });
            }else{

                new Notificacion().execute(activity, R.string.problema_conexion, "0","5");
            }

            // Runs after both the success and the failure branch, so the spinner is closed in
            // either case unless the activity is finishing.
            if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }
}
