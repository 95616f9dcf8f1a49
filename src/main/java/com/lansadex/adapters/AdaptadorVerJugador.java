/*
 * Lists a player's score per matchday. Each row numbers the matchday from its position and shows
 * the partial scores A to D allowed by the session's scoring type, plus the average. Below them is
 * a bar of three segments whose layout weights draw that average. The weights always add up to 28:
 * a fixed 8 before the zero point, then a grey segment for the points, then the rest of a 20-point
 * range. Negative averages eat into the leading 8.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lansadex.R;
import com.lansadex.beans.PuntuacionJugadorBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorVerJugador extends ArrayAdapter<PuntuacionJugadorBean> {

    Activity activity;
    ArrayList<PuntuacionJugadorBean> listado;
    Sesion sesion;
    String tipoPuntuacion;

    public AdaptadorVerJugador(Activity context, List<PuntuacionJugadorBean> items, Sesion sesion) {
        super(context, R.layout.ver_jugador_listado_puntos, items);
        activity = context;
        listado = (ArrayList<PuntuacionJugadorBean>) items;
        this.sesion = sesion;
        // Read once here, so every row of this adapter uses the same column set.
        this.tipoPuntuacion = sesion.getTipoPuntuacion();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = convertView;
        ViewHolder holder;

        if (item == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            item = inflater.inflate(R.layout.ver_jugador_listado_puntos, parent, false);

            holder = new ViewHolder();
            holder.jornada = (TextView) item.findViewById(R.id.ver_jugador_jornada);
            holder.puntosA = (TextView) item.findViewById(R.id.ver_jugador_puntos_a);
            holder.puntosB = (TextView) item.findViewById(R.id.ver_jugador_puntos_b);
            holder.puntosC = (TextView) item.findViewById(R.id.ver_jugador_puntos_c);
            holder.puntosD = (TextView) item.findViewById(R.id.ver_jugador_puntos_d);
            holder.puntosMedia = (TextView) item.findViewById(R.id.ver_jugador_puntos_media);
            holder.ver_jugador_barra1 = (TextView) item.findViewById(R.id.ver_jugador_barra1);
            holder.ver_jugador_barra2 = (TextView) item.findViewById(R.id.ver_jugador_barra2);
            holder.ver_jugador_barra3 = (TextView) item.findViewById(R.id.ver_jugador_barra3);
            item.setTag(holder);

        } else {
            holder = (ViewHolder) item.getTag();
        }

        // List index 0 is shown as matchday 1. String.valueOf is needed because setText(int) would
        // treat the number as a string resource ID.
        holder.jornada.setText(String.valueOf((position + 1)));

        // Each branch fills the columns its type names and hides the rest. Since the type is fixed
        // per adapter, all rows hide the same columns, so no branch ever has to make a column
        // visible again.
        if (tipoPuntuacion.equals("AB")) {
            holder.puntosA.setText(listado.get(position).getA());
            holder.puntosB.setText(listado.get(position).getB());
            holder.puntosC.setVisibility(View.GONE);
            holder.puntosD.setVisibility(View.GONE);

        } else if (tipoPuntuacion.equals("ABCD")) {
            holder.puntosA.setText(listado.get(position).getA());
            holder.puntosB.setText(listado.get(position).getB());
            holder.puntosC.setText(listado.get(position).getC());
            holder.puntosD.setText(listado.get(position).getD());

        } else if (tipoPuntuacion.equals("A")) {
            // Type "A" hides all four partial columns, leaving only the average.
            holder.puntosA.setVisibility(View.GONE);
            holder.puntosB.setVisibility(View.GONE);
            holder.puntosC.setVisibility(View.GONE);
            holder.puntosD.setVisibility(View.GONE);

        } else if (tipoPuntuacion.equals("AC")) {
            holder.puntosA.setText(listado.get(position).getA());
            holder.puntosB.setVisibility(View.GONE);
            holder.puntosC.setText(listado.get(position).getC());
            holder.puntosD.setVisibility(View.GONE);

        } else if (tipoPuntuacion.equals("AD")) {
            holder.puntosA.setText(listado.get(position).getA());
            holder.puntosB.setVisibility(View.GONE);
            holder.puntosC.setVisibility(View.GONE);
            holder.puntosD.setText(listado.get(position).getD());

        } else if (tipoPuntuacion.equals("BC")) {
            holder.puntosA.setVisibility(View.GONE);
            holder.puntosB.setText(listado.get(position).getB());
            holder.puntosC.setText(listado.get(position).getC());
            holder.puntosD.setVisibility(View.GONE);

        } else if (tipoPuntuacion.equals("BD")) {
            holder.puntosA.setVisibility(View.GONE);
            holder.puntosB.setText(listado.get(position).getB());
            holder.puntosC.setVisibility(View.GONE);
            holder.puntosD.setText(listado.get(position).getD());

        } else if (tipoPuntuacion.equals("CD")) {
            holder.puntosA.setVisibility(View.GONE);
            holder.puntosB.setVisibility(View.GONE);
            holder.puntosC.setText(listado.get(position).getC());
            holder.puntosD.setText(listado.get(position).getD());

        } else {
            // Any other type, including an unrecognised one, shows all four columns, like "ABCD".
            holder.puntosA.setText(listado.get(position).getA());
            holder.puntosB.setText(listado.get(position).getB());
            holder.puntosC.setText(listado.get(position).getC());
            holder.puntosD.setText(listado.get(position).getD());
        }

        String puntos = listado.get(position).getMedia();
        holder.puntosMedia.setText(puntos);

        // Pesos de los tres tramos de la barra que representa la puntuación media
        LayoutParams paramsBarra1;
        LayoutParams paramsBarra2;
        LayoutParams paramsBarra3;

        // No score ("-" or empty) draws no bar: the weights are 8, 0, 20 with a transparent middle
        // segment, the same as an average of exactly 0.
        if (puntos.equals("-") || puntos.equals("")) {
            paramsBarra1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 8);
            paramsBarra2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
            paramsBarra3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20);
            holder.ver_jugador_barra2.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

        } else {
            // Anything other than "-", empty or a whole-number string makes Integer.valueOf throw
            // NumberFormatException.
            int puntos_int = Integer.valueOf(puntos);
            if (puntos_int < 0) {
                // A negative average moves the grey segment to the left of the zero point: -3
                // gives weights 5, 3, 20. The leading weight reaches 0 at -8.
                paramsBarra1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) (8 + puntos_int));
                paramsBarra2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) (-puntos_int));
                paramsBarra3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20);
                // The grey background is set again in every nonzero branch because the zero
                // branches make the middle segment transparent and rows are recycled.
                holder.ver_jugador_barra2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_menu_gris"));

            } else if (puntos_int > 20) {
                // Averages above 20 are clamped to a full bar with weights 8, 20, 0.
                paramsBarra1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 8);
                paramsBarra2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20);
                paramsBarra3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
                holder.ver_jugador_barra2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_menu_gris"));

            } else if (puntos_int > 0) {
                // Between 1 and 20 the grey segment grows to the right: 12 gives weights 8, 12, 8.
                paramsBarra1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 8);
                paramsBarra2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, puntos_int);
                paramsBarra3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (20 - puntos_int));
                holder.ver_jugador_barra2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_menu_gris"));

            } else {
                paramsBarra1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 8);
                paramsBarra2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
                paramsBarra3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20);
                holder.ver_jugador_barra2.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            }
        }

        // New params replace the earlier ones on every bind, so a recycled row never keeps a
        // previous bar. They are LinearLayout params, so the weights apply only inside a
        // LinearLayout parent.
        holder.ver_jugador_barra1.setLayoutParams(paramsBarra1);
        holder.ver_jugador_barra2.setLayoutParams(paramsBarra2);
        holder.ver_jugador_barra3.setLayoutParams(paramsBarra3);

        return item;
    }

    static class ViewHolder {
        TextView jornada;
        TextView puntosA;
        TextView puntosB;
        TextView puntosC;
        TextView puntosD;
        TextView puntosMedia;
        TextView ver_jugador_barra1;
        TextView ver_jugador_barra2;
        TextView ver_jugador_barra3;
    }
}
