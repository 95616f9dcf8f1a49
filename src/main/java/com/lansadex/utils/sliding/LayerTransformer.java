/*
 * Base for view transforms: internalTransform drops the pixel offset and calls the subclass
 * transform, and onMeasure does nothing unless overridden.
 */
package com.lansadex.utils.sliding;

import android.view.View;

public abstract class LayerTransformer {

    protected void onMeasure(View view, int width) {}

    public abstract void transform(View view, float position, float fraction);

    protected void internalTransform(View view, float position, float fraction, int positionPx) {
        transform(view, position, fraction);
    }
}
