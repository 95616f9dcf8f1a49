/*
 * Shows a community's news feed as a pull-to-refresh list and lets the user post, edit, delete or
 * mark news items through web-service calls. onCreateView wires the views and starts the first
 * load, and each AsyncTask builds a JSON request from the session, calls WSUtils.llamarWS off the
 * main thread and updates the shared list and adapter in onPostExecute. Paging appends later pages
 * into the same listadoNoticias the adapter holds, guarded by cargandoNuevosDatos so only one page
 * request runs at a time. Tapping a row stores noticiaSeleccionada and opens a SeleccionarNoticia
 * dialog, whose buttons start the mark, delete or edit flow on that stored item.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorNoticias;
import com.lansadex.beans.NoticiaBean;
import com.lansadex.dialogs.SeleccionarNoticia;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.refresh.PullToRefreshBase;
import com.lansadex.utils.refresh.PullToRefreshListView;
import com.lansadex.ws.ComenzarLigaWS;
import com.lansadex.ws.MenuDerechoUsuariosWS;
import com.lansadex.ws.PresupuestoWS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CargarNoticias extends Fragment {

    /**
     * Stored in the session by onCreateView through setClase.
     */
    final String clase = "CargarNoticias";

    MainActivity activity = null;
    Sesion sesion = null;

    View layout;
    View progressBar;

    ListView listadoNoticiasView;
    PullToRefreshListView listadoNoticiasViewRefresher;
    AdaptadorNoticias adaptador;

    /**
     * The list the adapter displays. It is replaced by the first-page and edit tasks, appended to
     * by paging and shrunk by deletion, so every task works on it in place.
     */
    List<NoticiaBean> listadoNoticias;
    List<NoticiaBean> listadoNoticiasPaginaSiguiente;
    /**
     * String returned by the status update after a load; any value other than null, "0" or "true"
     * is shown as a gift amount.
     */
    String regalo;
    /**
     * Index of the last page loaded. It is reset to 0 on a full reload and raised only after a
     * later page arrives.
     */
    int paginaActual;
    /**
     * Identifier of the item being edited. It is set by the edit dialog button and cleared after a
     * successful post; while null, the post goes out with an empty identifier.
     */
    String identificadorNoticia;

    EditText responder;
    ListView menuDerecho;

    /**
     * Row picked by the last tap; the mark, delete and edit flows all read it.
     */
    NoticiaBean noticiaSeleccionada;

    /**
     * True while a later page is being fetched. It is set in onScroll and cleared in
     * CargarSiguientePaginaTask.onPostExecute.
     */
    boolean cargandoNuevosDatos = false;

    /**
     * With this constructor activity and sesion stay null, so onCreateView takes its first branch
     * and restores the session from the application object.
     */
    public CargarNoticias() {}

    /**
     * Takes the session from the activity up front, so onCreateView goes straight to building the
     * feed.
     */
    public CargarNoticias(MainActivity activity) {
        this.activity = activity;
        sesion = activity.getSesion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.cargar_noticias, container, false);

        // No session was passed in: one is restored from the application object and sesionCaducada
        // is called, and the layout is returned without listeners or a load.
        if (sesion == null) {
            activity = ((MainActivity) getActivity());
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();

            activity.sesionCaducada();
        } else {

            if (sesion != null) {
                // Records section 0 and this class's name in the session.
                sesion.setSeccion(0);
                sesion.setClase(clase);
            } else {
                activity.salir();
            }

            // Inflated without a parent so the same view can be attached as the list footer while
            // a page loads.
            progressBar = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_bar, null, false);

            // The side user menu is refreshed alongside every feed load, and again on each post
            // and each pull-to-refresh.
            new MenuDerechoUsuariosWS().execute(sesion, activity, activity.getMenuDerecho());
            new CargarNoticiasTask().execute();

            responder = (EditText) layout.findViewById(R.id.responder);
            // Starts with no input type so the reply field cannot be typed into;
            // CargarNoticiasTask.onPostExecute switches it to text input once the first load ends.
            responder.setInputType(InputType.TYPE_NULL);
            ImageView enviar = (ImageView) layout.findViewById(R.id.enviar);
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whitespace-only text counts as empty, so only trimmed, non-empty text is
                    // sent.
                    if (TextUtils.isEmpty(responder.getText().toString().trim())) {
                        new Notificacion().execute(activity, R.string.mensajes_el_mensaje_no_puede_ir_vacion, "0", "5");
                        responder.requestFocus();
                    } else {
                        new MenuDerechoUsuariosWS().execute(sesion, activity, activity.getMenuDerecho());
                        // A new post or an edit, depending on whether identificadorNoticia was set
                        // by the edit button.
                        new EditarNoticiaTask().execute(responder.getText().toString().trim());
                    }
                }
            });

            listadoNoticiasViewRefresher = (PullToRefreshListView) layout.findViewById(R.id.listado_noticias);
            // Footers and item clicks go on the inner ListView, while the adapter and refresh
            // state go through the wrapper.
            listadoNoticiasView = listadoNoticiasViewRefresher.getRefreshableView();
            listadoNoticiasViewRefresher.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                    try {
                        boolean limite = false;
                        // No more pages are requested once paginaActual reaches 14.
                        if (paginaActual >= 14) {
                            limite = true;
                        }
                        // For example, firstVisibleItem 10, visibleItemCount 5 and totalItemCount
                        // 15 give 15 == 15, so the last row is on screen.
                        boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount; // Cuando estamos al final de la lista.
                        if (!cargandoNuevosDatos && !limite && loadMore) {
                            // Set before the footer and task so the many onScroll calls that
                            // follow do not start more page requests until this one finishes.
                            cargandoNuevosDatos = true;
                            listadoNoticiasView.addFooterView(progressBar, null, false);
                            // Asks for the next page; paginaActual itself is raised only when that
                            // page arrives.
                            new CargarSiguientePaginaTask().execute(paginaActual + 1);
                        }
                    } catch (Exception e) {}
                }
            });
            listadoNoticiasViewRefresher.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    try {
                        new MenuDerechoUsuariosWS().execute(sesion, activity, activity.getMenuDerecho());
                        // A pull gesture reloads from page 0, which replaces the list and resets
                        // paginaActual.
                        new CargarNoticiasTask().execute();
                    } catch (Exception e) {}
                }
            });

            // *** Notificar a los usuarios acerca de las alineaciones. ***
            if (sesion.getNumJugadoresAlineados() < 11 && sesion.getNumJugadoresAlineados() > 0) {
                // Warns when some but not all of the eleven lineup slots are filled. Writing 11
                // back makes the check fail on later views.
                new Notificacion().execute(activity, -1, "0", "10", LansaDexUtils.obtenerTextoById(activity, "java_noticias_alineaciones1") + " " + sesion.getNumJugadoresAlineados() + " " + LansaDexUtils.obtenerTextoById(activity, "java_noticias_alineaciones2"));
                sesion.setNumJugadoresAlineados(11);
            }

            listadoNoticiasView.setOnItemClickListener(new Seleccionar());

            LinearLayout noComenzada = (LinearLayout) layout.findViewById(R.id.no_comenzada);
            // Only an administrator of a community whose comenzada flag is "0" sees the start and
            // administration buttons; everyone else gets the panel hidden.
            if (sesion.getRol().equals("administrador") && sesion.getComenzada() != null && sesion.getComenzada().equals("0")) {
                noComenzada.setVisibility(View.VISIBLE);
                TextView botonComenzar = (TextView) noComenzada.findViewById(R.id.boton_comenzar);
                botonComenzar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ComenzarLigaWS(activity).execute();
                    }
                });

                TextView botonAdministracion = (TextView) noComenzada.findViewById(R.id.boton_administracion);
                botonAdministracion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sesion.getRol().equals("administrador")) {
                            // Builds a web address carrying the session user, password and
                            // community id as query parameters and opens it with ACTION_VIEW.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/portal/login.do?usuario=" + activity.getSesion().getUsuario() + "&contrasena=" + activity.getSesion().getContrasena() + "&c=2&idc=" + sesion.getIdComunidad()));
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                noComenzada.setVisibility(View.GONE);
            }
        }

        return layout;
    }

    /**
     * Loads page 0 behind a non-cancelable spinner, then calls the status update. Success depends
     * only on the news list being non-null, so regalo may still be null.
     */
    public class CargarNoticiasTask extends AsyncTask<Object, Void, Boolean> {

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
            boolean exito = false;
            try {
                // Cargar el listado de las noticias de la comunidad.
                JSONObject objetoJson = new JSONObject();
                objetoJson.put("idUsuario", sesion.getIdUsuario());
                objetoJson.put("usuarioLogueado", sesion.getUsuario());
                objetoJson.put("contrasena", sesion.getContrasena());
                objetoJson.put("idComunidad", sesion.getIdComunidad());
                objetoJson.put("pagina", "0");
                objetoJson.put("idioma", sesion.getIdioma());
                objetoJson.put("timeZoneOffset", sesion.getTimeZoneOffset());

                Type type = new TypeToken<List<NoticiaBean>>(){}.getType();
                // Replaces the whole list, so any pages appended earlier are dropped.
                listadoNoticias = (ArrayList<NoticiaBean>) WSUtils.llamarWS("NoticiasWS/cargarNoticias", type, objetoJson, activity.getApplicationContext());

                if (listadoNoticias != null) {
                    // Actualizar estado.
                    JSONObject objetoEstado = new JSONObject();
                    objetoEstado.put("idUsuario", sesion.getIdUsuario());
                    objetoEstado.put("usuarioLogueado", sesion.getUsuario());
                    objetoEstado.put("contrasena", sesion.getContrasena());
                    objetoEstado.put("idComunidad", sesion.getIdComunidad());
                    objetoEstado.put("idioma", sesion.getIdioma());

                    // Runs only after the list call returned data; its string result drives the
                    // gift panel.
                    regalo = (String) WSUtils.llamarWS("UsuariosWS/actualizarEstado", String.class, objetoEstado, activity.getApplicationContext());
                    exito = true;
                }
            } catch (Exception e) {}
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean resultados) {
            // The dialog is dismissed only while the activity is not finishing.
            if (! activity.isFinishing() && loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (resultados) {
                try {
                    adaptador = new AdaptadorNoticias(activity, listadoNoticias);
                    // Adding a footer before setAdapter makes the ListView wrap the adapter so
                    // footers can be added later from onScroll. It is removed again at once so no
                    // spinner stays visible.
                    listadoNoticiasView.addFooterView(progressBar);
                    listadoNoticiasViewRefresher.setAdapter(adaptador);
                    // Ends the pull-to-refresh state whether the load came from the gesture or
                    // from onCreateView.
                    listadoNoticiasViewRefresher.onRefreshComplete();
                    listadoNoticiasView.removeFooterView(progressBar);
                    // The next scroll to the end requests page 1.
                    paginaActual = 0;

                    // *** Mostrar el aviso si tiene regalo. ***
                    LinearLayout capaRegalo = (LinearLayout) layout.findViewById(R.id.capa_regalo);
                    // For example, regalo "50" shows the panel, refreshes the budget through
                    // PresupuestoWS and puts 50 in place of #REGALO# in both texts.
                    if (regalo != null && ! regalo.equals("0") && ! regalo.equals("true")) {
                        capaRegalo.setVisibility(View.VISIBLE);
                        new PresupuestoWS().execute(activity);

                        TextView texto = (TextView) capaRegalo.findViewById(R.id.regalo_texto_1);
                        texto.setText(activity.getString(R.string.conexion_regalo1).replaceAll("#REGALO#", regalo));
                        texto = (TextView) capaRegalo.findViewById(R.id.regalo_texto_2);
                        texto.setText(activity.getString(R.string.conexion_regalo2).replaceAll("#REGALO#", regalo));
                    }
                } catch (Exception e) {
                    // Any failure while building the list or gift panel shows a generic problem
                    // notice instead.
                    new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
                }
            } else {
                listadoNoticiasViewRefresher.onRefreshComplete();
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }

            // Re-enables typing 100 ms after the load ends, whether it succeeded or failed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    responder.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }, 100);
        }
    }

    /**
     * Fetches one later page with no dialog. params[0] carries the page number chosen in onScroll.
     */
    public class CargarSiguientePaginaTask extends AsyncTask<Object, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean exito = false;
            try {
                // Cargar el listado de noticias de la siguiente página.
                JSONObject objetoJson = new JSONObject();
                objetoJson.put("idUsuario", sesion.getIdUsuario());
                objetoJson.put("usuarioLogueado", sesion.getUsuario());
                objetoJson.put("contrasena", sesion.getContrasena());
                objetoJson.put("idComunidad", sesion.getIdComunidad());
                // Sends the Integer passed to execute, unlike the other tasks, which send "0"
                // here.
                objetoJson.put("pagina", params[0]);
                objetoJson.put("idioma", sesion.getIdioma());
                objetoJson.put("timeZoneOffset", sesion.getTimeZoneOffset());

                Type type = new TypeToken<List<NoticiaBean>>(){}.getType();
                listadoNoticiasPaginaSiguiente = (ArrayList<NoticiaBean>) WSUtils.llamarWS("NoticiasWS/cargarNoticias", type, objetoJson, activity.getApplicationContext());

                if (listadoNoticiasPaginaSiguiente != null) {
                    exito = true;
                }
            } catch (Exception e) {}
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean resultados) {
            if (resultados) {
                try {
                    // The page counter moves forward only on success, so a failed page is asked
                    // for again on the next scroll to the end.
                    paginaActual = paginaActual + 1;
                    // Appends into the list the adapter already holds, so notifyDataSetChanged is
                    // enough to show the new rows.
                    listadoNoticias.addAll(listadoNoticiasPaginaSiguiente);
                    adaptador.notifyDataSetChanged();
                } catch (Exception e) {}
            } else {
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
            // Runs after success and after failure, so the footer goes away and scrolling to the
            // end can start another request.
            listadoNoticiasView.removeFooterView(progressBar);
            cargandoNuevosDatos = false;
        }
    }

    /**
     * Sends the reply text as a new item or as an edit of identificadorNoticia. The server answers
     * with a fresh first page, which replaces the list.
     */
    public class EditarNoticiaTask extends AsyncTask<Object, Void, Boolean> {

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
            boolean exito = false;
            try {
                // Editar el mensaje de la noticia.
                JSONObject objetoJson = new JSONObject();
                objetoJson.put("idUsuario", sesion.getIdUsuario());
                objetoJson.put("usuarioLogueado", sesion.getUsuario());
                objetoJson.put("contrasena", sesion.getContrasena());
                objetoJson.put("idComunidad", sesion.getIdComunidad());
                // A null identifier is sent as an empty string.
                if (identificadorNoticia == null) {
                    objetoJson.put("identificador", "");
                } else {
                    objetoJson.put("identificador", identificadorNoticia);
                }
                // Line breaks become HTML breaks, so "a\nb" is sent as "a<br/>b"; the edit button
                // turns them back with Html.fromHtml.
                objetoJson.put("cuerpoNoticia", ((String) params[0]).replaceAll("\n", "<br/>"));
                objetoJson.put("pagina", "0");
                objetoJson.put("idioma", sesion.getIdioma());
                objetoJson.put("timeZoneOffset", sesion.getTimeZoneOffset());

                Type type = new TypeToken<List<NoticiaBean>>(){}.getType();
                // The updated page 0 replaces listadoNoticias, so the adapter is rebuilt in
                // onPostExecute.
                listadoNoticias = (ArrayList<NoticiaBean>) WSUtils.llamarWS("NoticiasWS/editarNoticia", type, objetoJson, activity.getApplicationContext());

                if (listadoNoticias != null) {
                    exito = true;
                }
            } catch (Exception e) {}
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean resultados) {
            if (resultados) {
                adaptador = new AdaptadorNoticias(activity, listadoNoticias);
                // Same footer step as the first load, so later paging can still attach its footer.
                listadoNoticiasView.addFooterView(progressBar);
                listadoNoticiasViewRefresher.setAdapter(adaptador);
                listadoNoticiasView.removeFooterView(progressBar);
                // After the reload only page 0 is shown, so paging starts again from page 1.
                paginaActual = 0;
                // Clearing the field and the identifier happen only on success, so a failed send
                // keeps the text for another try.
                responder.setText("");
                // Lo siguiente que se escriba es una noticia nueva, no otra edición de esta
                identificadorNoticia = null;
                LansaDexUtils.cerrarTeclado(activity);

                // *** Cargar el banner publicitario. ***
                BannersUtils.cargarBanner11(activity);
            } else {
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }

            // Here the dialog is dismissed after the list update, not before it as in the other
            // tasks.
            if (! activity.isFinishing() && loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    /**
     * Deletes noticiaSeleccionada on the server. Any non-null string reply counts as success.
     */
    public class EliminarNoticiaTask extends AsyncTask<Object, Void, Boolean> {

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
            boolean exito = false;
            try {
                // Eliminar una noticia del listado.
                JSONObject objetoJson = new JSONObject();
                objetoJson.put("idUsuario", sesion.getIdUsuario());
                objetoJson.put("usuarioLogueado", sesion.getUsuario());
                objetoJson.put("contrasena", sesion.getContrasena());
                objetoJson.put("idComunidad", sesion.getIdComunidad());
                // noticiaSeleccionada was set by Seleccionar before the dialog that starts this
                // task was shown.
                objetoJson.put("identificador", noticiaSeleccionada.getIdentificador());

                String respuesta = (String) WSUtils.llamarWS("NoticiasWS/eliminarNoticia", String.class, objetoJson, activity.getApplicationContext());

                if (respuesta != null) {
                    exito = true;
                }
            } catch (Exception e) {}
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean resultados) {
            if (! activity.isFinishing() && loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (resultados) {
                // The row is removed locally instead of reloading. The object came from this list,
                // so remove finds it.
                listadoNoticias.remove(noticiaSeleccionada);
                adaptador.notifyDataSetChanged();

                // *** Cargar el banner publicitario. ***
                BannersUtils.cargarBanner11(activity);
            } else {
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }

    /**
     * Marks noticiaSeleccionada on the server, then reloads section 0 through cargarSeccion
     * instead of updating the list locally.
     */
    public class MarcarNoticiaTask extends AsyncTask<Object, Void, Boolean> {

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
            boolean exito = false;
            try {
                // Marcar una noticia del listado.
                JSONObject objetoJson = new JSONObject();
                objetoJson.put("idUsuario", sesion.getIdUsuario());
                objetoJson.put("usuarioLogueado", sesion.getUsuario());
                objetoJson.put("contrasena", sesion.getContrasena());
                objetoJson.put("idComunidad", sesion.getIdComunidad());
                objetoJson.put("identificador", noticiaSeleccionada.getIdentificador());

                String respuesta = (String) WSUtils.llamarWS("NoticiasWS/marcarNoticia", String.class, objetoJson, activity.getApplicationContext());

                if (respuesta != null) {
                    exito = true;
                }
            } catch (Exception e) {}
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean resultados) {
            if (! activity.isFinishing() && loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (resultados) {
                // Reloading the section rebuilds the feed, so the new mark state is shown.
                LansaDexUtils.cargarSeccion(activity, 0);
            } else {
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }

    /**
     * Connects the three dialog buttons to the mark, delete and edit flows, all acting on
     * noticiaSeleccionada.
     */
    public class DialogListener implements SeleccionarNoticia.DialogListener  {

        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            // *** Marcar la noticia. ***
            new MarcarNoticiaTask().execute();
        }

        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {
            // *** Eliminar noticia ***
            new EliminarNoticiaTask().execute();
        }

        @Override
        public void onDialogNeutralClick(DialogFragment dialog) {
            // *** Editar la noticia seleccionada. ***
            identificadorNoticia = String.valueOf(noticiaSeleccionada.getIdentificador());
            // The stored text is HTML, so the <br/> breaks added on sending come back as line
            // breaks in the editor.
            Spanned mensajeParseado = Html.fromHtml(noticiaSeleccionada.getNoticia());
            responder.setText(mensajeParseado);
            responder.requestFocus();
            // Puts the cursor at the end of the loaded text.
            responder.setSelection(responder.getText().length());
            LansaDexUtils.abrirTeclado(activity);
        }

    }

    /**
     * Opens the action dialog for the tapped row. Authors get the variant with true,
     * administrators get it with false for other users' items, and other users get no dialog.
     */
    public class Seleccionar implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The row position is shifted down by one, so position 1 maps to index 0. A
                // position with no matching item throws and is ignored by the catch.
                noticiaSeleccionada = listadoNoticias.get(position - 1);
                SeleccionarNoticia newFragment = null;

                // Compares the item's author with the logged-in user name to choose the owner form
                // of the dialog.
                if (noticiaSeleccionada.getUsuario().equals(sesion.getUsuario())) {
                    newFragment = new SeleccionarNoticia(activity, true, noticiaSeleccionada.getMarcado());
                    newFragment.setDialogListener(new DialogListener());
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The dialog is added by tag only, with no container view.
                    fragmentTransaction.add(newFragment, "loading");
                    // Allows the commit even after the activity's state has been saved, where a
                    // plain commit would throw.
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    if (sesion.getRol().equals("administrador")) {
                        // Administrators get the non-owner form of the dialog for other users'
                        // items.
                        newFragment = new SeleccionarNoticia(activity, false, noticiaSeleccionada.getMarcado());
                        newFragment.setDialogListener(new DialogListener());
                        FragmentManager fragmentManager = activity.getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(newFragment, "loading");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            } catch (Exception e) {}
        }
    }

}
