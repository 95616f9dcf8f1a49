package com.lansadex.utils.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansadex.utils.sliding.transformer.AlphaTransformer;

/**
 * Capa deslizante de MainActivity (menú overflow, overflow de jugador, overflow de usuario y
 * notificaciones). Cerrada no se ve (GONE); abierta se ve. El contenido se añade con addView.
 * Se abre y se cierra al momento: el parámetro smooth se acepta pero no hay animación, así que el
 * estado final es el que se ve nada más llamar.
 */
public class SlidingLayer extends FrameLayout {

	// Valor que usa MainActivity para pegar la capa arriba de la pantalla
	private static final int PEGADA_ARRIBA = -3;

	private boolean abierta = false;
	private int pegadaA = PEGADA_ARRIBA;
	private boolean deslizamientoActivo = true;
	private Drawable sombra;

	// Transformación que se aplica al abrir (1) y al cerrar (0)
	private LayerTransformer transformador = new AlphaTransformer();

	public SlidingLayer(Context context) {
		super(context);
		iniciar();
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniciar();
	}

	// La capa empieza cerrada
	private void iniciar() {
		setWillNotDraw(false);
		setVisibility(GONE);
	}

	public void openLayer(boolean smooth) {
		abierta = true;
		setVisibility(VISIBLE);
		transformador.internalTransform(this, 1f, 1f, 0);
		bringToFront();
	}

	public void closeLayer(boolean smooth) {
		abierta = false;
		transformador.internalTransform(this, 0f, 0f, -getHeight());
		setVisibility(GONE);
	}

	public void close() {
		closeLayer(true);
	}

	public boolean isOpened() {
		return abierta;
	}

	public void setStickTo(int stickTo) {
		pegadaA = stickTo;
		requestLayout();
	}

	// Sombra que se dibuja en el borde libre de la capa (abajo si está pegada arriba)
	public void setShadowDrawable(int resId) {
		sombra = getContext().getResources().getDrawable(resId);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), alturaSombra());
		invalidate();
	}

	// Sin arrastre táctil: sólo se guarda si se permite deslizar la capa
	public void setSlidingEnabled(boolean enabled) {
		deslizamientoActivo = enabled;
	}

	private int alturaSombra() {
		if (sombra == null) {
			return 0;
		}
		int altura = sombra.getIntrinsicHeight();
		if (altura <= 0) {
			altura = (int) (8 * getResources().getDisplayMetrics().density);
		}
		return altura;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		transformador.onMeasure(this, getMeasuredWidth());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sombra != null && pegadaA == PEGADA_ARRIBA) {
			sombra.setBounds(0, getHeight() - alturaSombra(), getWidth(), getHeight());
			sombra.draw(canvas);
		}
	}
}
