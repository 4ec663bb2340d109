/*
 * An image view that is always exactly as tall as it is wide, for square grid tiles.
 */
package torsano.photogrid.picturecollage.collageart.gallerylib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Gallery_Dev_Square_Dev_ImageView extends AppCompatImageView {
    public Gallery_Dev_Square_Dev_ImageView(Context context) {
        super(context);
    }

    public Gallery_Dev_Square_Dev_ImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Gallery_Dev_Square_Dev_ImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The superclass measures first, then the height is replaced by the measured width; a tile
        // measured 240 px wide becomes 240x240, whatever the height spec or the picture's aspect.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
