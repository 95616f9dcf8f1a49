package com.lansadex.utils.expandable;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lansadex.MainActivity;

/**
 * Animación que expande (tipo 0) o contrae (tipo 1) una vista cambiando su altura.
 * Al expandir la vista pasa a VISIBLE y crece de 0 a su altura medida; al contraer baja de su
 * altura actual a 0 y al final pasa a GONE. Al terminar, la altura vuelve a WRAP_CONTENT.
 */
public class ExpandCollapseAnimation extends Animation {

	private View vista;
	private int tipo;
	private int alturaFinal;

	public ExpandCollapseAnimation(View view, int duracion, int tipo, MainActivity activity) {
		this.vista = view;
		this.tipo = tipo;
		setDuration(duracion);

		if (tipo == 0) {
			// Se mide con el ancho del padre (o el de la pantalla si aún no tiene) para saber la altura final
			int ancho = activity.getResources().getDisplayMetrics().widthPixels;
			if (view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0) {
				ancho = ((View) view.getParent()).getWidth();
			}
			view.measure(View.MeasureSpec.makeMeasureSpec(ancho, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			alturaFinal = view.getMeasuredHeight();

			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		} else {
			alturaFinal = view.getHeight();
		}
	}

	@Override
	protected void applyTransformation(float tiempo, Transformation t) {
		super.applyTransformation(tiempo, t);

		if (tiempo < 1.0f) {
			if (tipo == 0) {
				vista.getLayoutParams().height = (int) (alturaFinal * tiempo);
			} else {
				vista.getLayoutParams().height = alturaFinal - (int) (alturaFinal * tiempo);
			}
		} else {
			vista.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (tipo != 0) {
				vista.setVisibility(View.GONE);
			}
		}
		vista.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
