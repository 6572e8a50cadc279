/*
 * Draws a darkened screen with one round see-through hole whose centre and size come from setters
 * an animation can drive. Once the view has been laid out, updateLayout builds three static
 * bitmaps sized to it. Each onDraw clears the frame bitmap, copies the dark layer in, erases a
 * scaled disc from it and draws the frame to the screen. The setters only store a value and
 * invalidate, so they can be called on every animation frame. The bitmaps are static, so an
 * updateLayout on one instance replaces the bitmaps every other instance draws.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The solved screen's spotlight: a dark layer with a round clear hole at maskX, maskY, whose
 * radius is maskScale times that of the hole bitmap.
 */
public class SpotlightView extends View {

    /**
     * The dark layer, the hole at scale 1, and the frame drawn: the layer with the hole cut out.
     */
    public static Bitmap layerBitmap;
    public static Bitmap holeBitmap;
    public static Bitmap frameBitmap;

    public SpotlightReadyListener readyListener;
    private float maskX;
    private float maskY;
    private float maskScale = 1f;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque disc
        // cuts a clear hole in the layer.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * The listener is told once the first layout has sized the view.
     */
    public void setAnimationSetupCallback(SpotlightReadyListener listener) {
        readyListener = listener;
        getViewTreeObserver().addOnGlobalLayoutListener(new SpotlightLayoutListener(this));
    }

    /**
     * Makes the bitmaps at the view's size. The hole is a quarter of the shorter side across.
     */
    public void updateLayout() {
        int width = getWidth();
        int height = getHeight();
        layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerBitmap.eraseColor(0xE6000000);
        // Integer division: a 1080 x 1920 view gives a 270 pixel hole. A view less than 4 pixels
        // on its shorter side gives 0, and createBitmap throws on a zero size.
        int diameter = Math.min(width, height) / 4;
        holeBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Canvas(holeBitmap).drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    public void setMaskY(float maskY) {
        this.maskY = maskY;
        invalidate();
    }

    public void setMaskScale(float maskScale) {
        this.maskScale = maskScale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before updateLayout or after the solved screen recycled the bitmaps.
        if (frameBitmap == null) {
            return;
        }
        Canvas frame = new Canvas(frameBitmap);
        // The frame bitmap is reused across draws, so the previous hole has to be cleared before
        // the layer is copied back in.
        frame.drawColor(0, PorterDuff.Mode.CLEAR);
        frame.drawBitmap(layerBitmap, 0, 0, null);
        // Example: a 270 pixel hole bitmap at maskScale 3 gives a radius of 405, so the disc is
        // stretched into an 810 pixel square around the centre.
        float radius = holeBitmap.getWidth() / 2f * maskScale;
        frame.drawBitmap(holeBitmap, null, new RectF(maskX - radius, maskY - radius, maskX + radius, maskY + radius), holePaint);
        canvas.drawBitmap(frameBitmap, 0, 0, null);
    }
}
