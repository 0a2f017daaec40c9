/*
 * Keeps a circle path sized to the view and clips the canvas to it before the ImageView draws, so
 * nothing outside that circle is painted.
 */
package com.lorlavex.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView cut to the largest circle that fits it.
 */
public class CustomCircleImageView extends ImageView {
    private final Path circle = new Path();

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Center-crop fills the view's whole bounds, so every part of the circle has image under
        // it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // Example: a 200×120 view gets a circle centered at (100, 60) with radius 60.
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
