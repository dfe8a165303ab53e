/*
 * Image view that clips its drawing to a rectangle with 8 dp rounded corners before the image is
 * drawn.
 */
package eq.mn.sayatan.Activities.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose corners are rounded.
 */
public class RoundishImageView extends AppCompatImageView {
    private final Path path = new Path();

    public RoundishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Utils.dpToPx(8);
        // The Path field is reused on every draw, so reset clears the previous frame's shape;
        // without it, rounded rectangles would pile up in one path.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping must come before super.onDraw so that the image is drawn inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
