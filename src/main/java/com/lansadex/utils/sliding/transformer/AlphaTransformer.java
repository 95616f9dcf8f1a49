/*
 * Sets a view's alpha from the larger of position and fraction, scaled by a multiplier and clamped
 * to 0..1.
 */
package com.lansadex.utils.sliding.transformer;

import android.view.View;

import com.lansadex.utils.sliding.LayerTransformer;

public final class AlphaTransformer extends LayerTransformer {

    private static final int DEFAULT_MULTIPLIER = 1;

    private final float mMultiplier;

    public AlphaTransformer() {
        this(DEFAULT_MULTIPLIER);
    }

    public AlphaTransformer(float multiplier) {
        mMultiplier = multiplier;
    }

    @Override
    public void transform(View view, float position, float fraction) {
        // For example, position 0.3, fraction 0.6 and multiplier 2 give 1.2, which is clamped to
        // 1; if both inputs are negative the result is 0.
        float alpha = Math.max(Math.max(position, fraction) * mMultiplier, 0.0f);
        alpha = Math.min(alpha, 1.0f);
        view.setAlpha(alpha);
    }
}
