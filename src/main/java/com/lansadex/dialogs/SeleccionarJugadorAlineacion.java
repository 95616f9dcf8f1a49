/*
 * Lets the user pick a free player for one square of a line-up. The dialog lists a copy of
 * listadoLibres. Tapping a row writes the chosen name and team shield into the square view cuadro
 * and moves that player from listadoLibres to listadoAlineados. If the square already held a
 * player, that player is moved back to listadoLibres, which is then re-sorted. Both lists are the
 * caller's own objects, so the caller sees every change.
 */
package com.lansadex.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorSeleccionarJugadorAlineacion;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.LansaDexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;


public class SeleccionarJugadorAlineacion extends DialogFragment {

    MainActivity activity;
    ArrayList<JugadorBean> listadoLibres;
    ArrayList<JugadorBean> listadoAlineados;
    View cuadro;
    ImageView escudo;
    TextView textView;
    String nombreJugadorCuadroSeleccionado;

    public SeleccionarJugadorAlineacion() {
    }

    public SeleccionarJugadorAlineacion(Activity activity, ArrayList<JugadorBean> listadoLibres, ArrayList<JugadorBean> listadoAlineados, View cuadro) {
        this.activity = (MainActivity) activity;
        this.listadoLibres = listadoLibres;
        this.listadoAlineados = listadoAlineados;
        this.cuadro = cuadro;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null activity or square means the fragment was built with the no-argument constructor.
        // In that case the activity is fetched from the fragment and sesionCaducada is called, and
        // the dialog is still built afterwards.
        if(activity==null || cuadro==null){
            activity=(MainActivity)getActivity();
            activity.sesionCaducada();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.cargar_alineacion_usuario_listado_libres, null);
        builder.setView(dialogView);

        // The adapter gets a copy whose positions match listadoLibres at creation time; a null
        // listadoLibres gives an empty list.
        ArrayList<JugadorBean> listado = new ArrayList();
        if(listadoLibres!=null){
            listado.addAll(listadoLibres);
        }

        AdaptadorSeleccionarJugadorAlineacion adaptadorListadoSeguimientos = new AdaptadorSeleccionarJugadorAlineacion(activity, listado);
        ListView listView = (ListView) dialogView.findViewById(R.id.cargar_alineacion_usuario_listado_libres);
        listView.setAdapter(adaptadorListadoSeguimientos);
        listView.setOnItemClickListener(new SeleccionarNuevoJugadorListener());

        // The previous occupant's name is captured here, before onItemClick overwrites the content
        // description, so the swap below searches for the old player rather than the new one.
        if(cuadro!=null && cuadro.getContentDescription()!=null){
            nombreJugadorCuadroSeleccionado=cuadro.getContentDescription().toString();
        }

        if(cuadro!=null){
            textView = (TextView)cuadro.findViewById(R.id.nombre);
            escudo = (ImageView)cuadro.findViewById(R.id.escudo);
        }

        ImageView cancelar = (ImageView)dialogView.findViewById(R.id.cancelar);
        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        return builder.create();
    }

    public class SeleccionarNuevoJugadorListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes listadoLibres directly, which works because the adapter's copy was
            // made from it in the same order.
            JugadorBean seleccionado=listadoLibres.get(position);

            textView.setText(seleccionado.getNombre());

            cuadro.setContentDescription(seleccionado.getNombre());

            // For any team other than "Sin Equipo", the shield image is looked up in the session's
            // listadoEquipos by the equipo value. Otherwise the "vacio" drawable is shown.
            if(seleccionado.getEquipo()!=null && !seleccionado.getEquipo().equals("Sin Equipo")){
                escudo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, activity.getSesion().getListadoEquipos().get(seleccionado.getEquipo()).getImagen()));

            }else{
                escudo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "vacio"));
            }

            listadoAlineados.add(seleccionado);
            listadoLibres.remove(seleccionado);

            // Example: the square showed "A" and the user taps "B". B moves to alineados, then the
            // first aligned player named "A" moves back to libres and libres is sorted. Only that
            // first match moves, because encontrado stops the loop.
            if(nombreJugadorCuadroSeleccionado !=null && !nombreJugadorCuadroSeleccionado.equals("")){

                boolean encontrado=false;
                Iterator<JugadorBean> iterator = listadoAlineados.iterator();
                while(iterator.hasNext() && !encontrado){
                    JugadorBean jugador = iterator.next();
                    if(jugador.getNombre().equals(nombreJugadorCuadroSeleccionado)){

                        listadoLibres.add(jugador);
                        iterator.remove();
                        encontrado=true;

                    }
                }

                // Sorting relies on JugadorBean's natural ordering, so a returning player does not
                // stay at the end of the list.
                Collections.sort(listadoLibres);
            }


            getDialog().cancel();

        }

    }

}
