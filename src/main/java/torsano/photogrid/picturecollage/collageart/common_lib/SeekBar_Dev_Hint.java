/*
 * A seek bar that keeps the drawable last passed to setThumb, so that getSeekBarThumb can return
 * it.
 */
package torsano.photogrid.picturecollage.collageart.common_lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBar_Dev_Hint extends AppCompatSeekBar {
    public Drawable thumb;

    public SeekBar_Dev_Hint(Context context) {
        super(context);
    }

    public SeekBar_Dev_Hint(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SeekBar_Dev_Hint(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public Drawable getSeekBarThumb() {
        return this.thumb;
    }

    @Override
    public void setThumb(Drawable drawable) {
        super.setThumb(drawable);
        // The field is set only here, so getSeekBarThumb returns null until a thumb has been set.
        this.thumb = drawable;
    }
}
