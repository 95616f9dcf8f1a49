package com.lansadex.utils.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Listado (ListView) que se refresca tirando hacia abajo desde el principio de la lista.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// La lista no recibe los atributos del XML, para que no repita el id del contenedor
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lista = new ListView(context);
		lista.setId(android.R.id.list);
		// La fila 0 es la cabecera del refresco: quien escucha los toques resta una a la posición
		lista.addHeaderView(new View(context), null, false);
		return lista;
	}

	// Arriba del todo: lista vacía, o la cabecera (sin alto) o la fila que la sigue visible arriba y sin desplazar
	@Override
	protected boolean isReadyForPull() {
		ListView lista = getRefreshableView();
		if (lista.getAdapter() == null || lista.getAdapter().isEmpty() || lista.getChildCount() == 0) {
			return true;
		}
		View primera = lista.getChildAt(0);
		return lista.getFirstVisiblePosition() <= lista.getHeaderViewsCount() && primera.getTop() >= lista.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
