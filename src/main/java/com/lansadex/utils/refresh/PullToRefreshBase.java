package com.lansadex.utils.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Contenedor que tira para refrescar: un LinearLayout con la vista refrescable dentro. Si se
 * arrastra hacia abajo estando la vista arriba del todo y se suelta pasado el umbral, se avisa al
 * OnRefreshListener. Mientras se arrastra, la vista baja la mitad de lo arrastrado.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	// Distancia (dp) que hay que arrastrar hacia abajo para refrescar
	private static final int UMBRAL_DP = 80;

	private T vistaRefrescable;
	private OnRefreshListener<T> listener;

	private int umbral;
	private int margenToque;
	private float inicioY;
	private boolean arrastrando = false;

	public PullToRefreshBase(Context context) {
		super(context);
		iniciar(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar(context, attrs);
	}

	private void iniciar(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		umbral = (int) (UMBRAL_DP * context.getResources().getDisplayMetrics().density);
		margenToque = ViewConfiguration.get(context).getScaledTouchSlop();

		vistaRefrescable = createRefreshableView(context, attrs);
		addView(vistaRefrescable, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// Crea la vista que se refresca
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// Indica si la vista está arriba del todo y se puede tirar de ella
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return vistaRefrescable;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	// El refresco ha terminado: la vista vuelve a su sitio
	public final void onRefreshComplete() {
		arrastrando = false;
		vistaRefrescable.setTranslationY(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				inicioY = event.getY();
				arrastrando = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() - inicioY > margenToque && isReadyForPull()) {
					arrastrando = true;
				}
				break;
			default:
				break;
		}
		return arrastrando;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float distancia = event.getY() - inicioY;

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Nadie ha recogido el toque: se sigue si la vista está arriba del todo
				inicioY = event.getY();
				return isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				if (!arrastrando && distancia > margenToque && isReadyForPull()) {
					arrastrando = true;
				}
				if (arrastrando) {
					vistaRefrescable.setTranslationY(Math.max(0, distancia) / 2);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean refrescar = arrastrando && event.getActionMasked() == MotionEvent.ACTION_UP && distancia >= umbral;
				arrastrando = false;
				vistaRefrescable.setTranslationY(0);
				if (refrescar && listener != null) {
					listener.onRefresh(this);
				}
				return true;
			default:
				return false;
		}
	}
}
