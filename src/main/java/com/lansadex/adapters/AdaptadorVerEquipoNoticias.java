/*
 * Fills the team news list: each row shows a title, a description rendered from HTML, a date and a
 * picture. DownloadImageTask fetches any picture the bean does not yet hold off the UI thread and
 * stores it back in the bean, so later binds of that item reuse it without downloading again.
 * Tapping the picture or the row frame opens the news link in an external viewer. The link is read
 * from the content description that getView sets.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.R;
import com.lansadex.beans.NoticiaEquipoBean;
import com.lansadex.utils.Sesion;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdaptadorVerEquipoNoticias extends ArrayAdapter<NoticiaEquipoBean> {

	Activity activity;
	ArrayList<NoticiaEquipoBean> listado;
	Sesion sesion;

	public AdaptadorVerEquipoNoticias(Activity context, List<NoticiaEquipoBean> items, Sesion sesion) {
		super(context, R.layout.ver_equipo_listado_noticias, items);
		activity = context;
		// The caller must pass an ArrayList; any other List type makes this cast throw
		// ClassCastException.
		listado = (ArrayList<NoticiaEquipoBean>) items;
		this.sesion = sesion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder;

		// Rows are inflated only when the ListView offers no recycled view. The holder stored as
		// the tag saves repeating findViewById on every bind.
		if (item == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			item = inflater.inflate(R.layout.ver_equipo_listado_noticias, parent, false);

			holder = new ViewHolder();
			holder.imagenNoticia = (ImageView) item.findViewById(R.id.ver_equipo_noticia_imagen);
			holder.titular = (TextView) item.findViewById(R.id.ver_equipo_noticia);
			holder.descripcion = (TextView) item.findViewById(R.id.ver_equipo_descripcion);
			holder.fecha = (TextView) item.findViewById(R.id.ver_equipo_fecha);
			holder.noticiaMarco = (View) item.findViewById(R.id.noticia_marco);

			item.setTag(holder);

		} else {
			holder = (ViewHolder) item.getTag();
		}

		NoticiaEquipoBean noticia = listado.get(position);

		// The tag marks which news item this ImageView currently shows, so a late download can
		// tell whether the row was rebound in the meantime.
		holder.imagenNoticia.setTag(noticia);
		if (noticia.getImagenBitmap() == null) {
			// Clearing first stops a recycled row from showing the previous item's picture while
			// its own loads. A failed download leaves the bean's bitmap null, so the next bind
			// tries again.
			holder.imagenNoticia.setImageBitmap(null);
			new DownloadImageTask(holder.imagenNoticia, noticia).execute();
		} else {
			holder.imagenNoticia.setImageBitmap(noticia.getImagenBitmap());
		}

		holder.titular.setText(noticia.getTitulo());
		holder.descripcion.setText(Html.fromHtml(noticia.getDescripcion()));
		holder.fecha.setText(noticia.getFecha());

		// The link is carried in the content description, so one listener type can serve both
		// views without holding the item.
		holder.imagenNoticia.setContentDescription(noticia.getEnlace());
		holder.imagenNoticia.setOnClickListener(new NoticiasListener());
		
		holder.noticiaMarco.setContentDescription(noticia.getEnlace());
		holder.noticiaMarco.setOnClickListener(new NoticiasListener());

		return item;
	}

	static class ViewHolder {
		ImageView imagenNoticia;
		TextView fecha;
		TextView titular;
		TextView descripcion;
		View noticiaMarco;
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		NoticiaEquipoBean noticia;

		public DownloadImageTask(ImageView bmImage, NoticiaEquipoBean noticia2) {
			this.bmImage = bmImage;
			this.noticia = noticia2;
		}

		/**
		 * The varargs are ignored because the URL comes from the bean. Any exception or
		 * undecodable data yields null.
		 */
		protected Bitmap doInBackground(String... urls) {
			Bitmap mIcon11 = null;
			String urldisplay = noticia.getUrl();
			InputStream in = null;
			try {
				in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}

			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			// This is an identity check: if the row has been recycled for another item, its
			// ImageView is left alone. The bitmap is still cached on the bean below.
			if (bmImage.getTag() == noticia) {
				bmImage.setImageBitmap(result);
			}
			noticia.setImagenBitmap(result);
		}
	}

	public class NoticiasListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// El enlace de la noticia se guarda en la descripción de contenido de la vista
			String enlace = view.getContentDescription().toString();
			
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(enlace));
			activity.startActivity(i);
		}
	}

}
