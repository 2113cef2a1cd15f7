/*
 * Draws an optional bitmap stretched to fill the view's own width and height. onMeasure falls back
 * to the bitmap's pixel size when either dimension is not positive, and onDraw scales into
 * whatever size is set.
 */
package unnamed;

import com.evtanix.android.component.curve.view.CurveView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A painter that draw bitmaps to the canvas
 */
public class BitmapDrawer extends CurveView {
    /**
     * Image to draw
     */
    Bitmap bitmap;
    /**
     * Cached rectangle bounds
     */
    RectF bounds;

    public BitmapDrawer() {
    }

    public BitmapDrawer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(int parentX, int parentY, Canvas canvas) {
        super.onDraw(parentX, parentY, canvas);

        // Drawing happens only when mode is 0; for any other mode only the superclass drawing
        // runs.
        if (mode != 0) {
            return;
        }

        // Saving and restoring keeps the translation from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        if (bitmap != null) {
            // Bounds start at 0,0 because the canvas is already translated. A null source
            // rectangle draws the whole bitmap, so a 20x20 bitmap in a 100x50 view is stretched to
            // 100x50.
            updateBounds(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int maxWidth, int maxHeight) {
        super.onMeasure(maxWidth, maxHeight);
        // Use bitmap dimensions if no explicit size is set
        if ((mode != 4) && (bitmap != null) && (width <= 0 || height <= 0)) {
            // If either side is zero or less, both sides are replaced, so a set width of 100 with
            // height 0 still becomes the bitmap's full size.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    /**
     * Allocates the rectangle once and then overwrites it, so repeated draws create no new
     * rectangles.
     */
    private void updateBounds(float left, float top, float right, float bottom) {
        if (bounds == null) {
            bounds = new RectF();
        }
        bounds.set(left, top, right, bottom);
    }

    @Override
    public int getWidth() {
        return width;
    }
}
