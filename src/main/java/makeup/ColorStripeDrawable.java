/*
 * Paints its bounds as a column of equal-height solid bands, one per color in array order. All
 * bands share a single Paint whose alpha setAlpha controls.
 */
package makeup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ColorStripeDrawable extends Drawable {
    private final int[] colors;
    private final Paint paint = new Paint(1);
    /**
     * Reused on every draw; only its edges change.
     */
    private final Rect stripeRect;

    public ColorStripeDrawable(int[] colors) {
        this.colors = colors;
        this.stripeRect = new Rect();
    }

    // Draws one horizontal stripe of equal height per color, top to bottom
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        this.stripeRect.left = bounds.left;
        this.stripeRect.right = bounds.right;
        float height = ((float) bounds.height()) / ((float) this.colors.length);
        for (int i = 0; i < this.colors.length; i++) {
            // Top and bottom use the same truncated formula, so each band's bottom equals the next
            // band's top and no gap appears. Example: bounds 0..100 with three colors gives bands
            // 0–33, 33–66 and 66–100. An empty array draws nothing.
            this.stripeRect.top = (int) (((float) bounds.top) + (((float) i) * height));
            this.stripeRect.bottom = (int) (((float) bounds.top) + (((float) (i + 1)) * height));
            this.paint.setColor(this.colors[i]);
            canvas.drawRect(this.stripeRect, this.paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return -3;
    }
}
