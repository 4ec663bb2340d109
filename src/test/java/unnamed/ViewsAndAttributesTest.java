/*
 * Checks AttributeReader against layouts compiled into the app, and checks two custom views.
 * Attributes are fetched with obtainAttributes using ATTRS. Each read names the attribute, gives
 * its index in ATTRS and supplies a fallback for when the attribute is absent. The context is the
 * application themed with AppTheme, so references through the theme can resolve.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import torsano.photogrid.picturecollage.collageart.R;
import torsano.photogrid.picturecollage.collageart.common_lib.SeekBar_Dev_Hint;
import torsano.photogrid.picturecollage.collageart.gallerylib.Gallery_Dev_Square_Dev_ImageView;

/** Attribute reading on the app's compiled layouts, and the custom views. */
@RunWith(RobolectricTestRunner.class)
public class ViewsAndAttributesTest {

    /**
     * Order matters: background is index 0, visibility is 1 and minHeight is 2, the indices passed
     * to the read methods.
     */
    static final int[] ATTRS = {android.R.attr.background, android.R.attr.visibility, android.R.attr.minHeight};
    final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    final Resources resources = context.getResources();

    private XmlResourceParser tag(int layout, String name) throws Exception {
        XmlResourceParser parser = resources.getLayout(layout);
        // Advances to the first start tag named name and returns the parser positioned on it, so
        // the reads that follow see that element's attributes.
        while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals(name)) {
        }
        return parser;
    }

    private ComplexColor background(XmlResourceParser parser) {
        TypedArray attributes = AttributeReader.obtainAttributes(resources, context.getTheme(), parser, ATTRS);
        // Reads the background at index 0, falling back to opaque black 0xFF000000 when it is
        // absent.
        return AttributeReader.readDimension(attributes, parser, context.getTheme(), "background", 0, 0xFF000000);
    }

    @Test
    public void readsPresentAttributesAndDefaultsForAbsentOnes() throws Exception {
        XmlResourceParser overlay = tag(R.layout.grid_item, "View");
        // With a null theme, values are read without theme resolution.
        TypedArray attributes = AttributeReader.obtainAttributes(resources, null, overlay, ATTRS);
        // Expects the layout's raw value 2 rather than the View.VISIBLE fallback.
        assertEquals(2, AttributeReader.readInt(attributes, overlay, "visibility", 1, View.VISIBLE));
        // minHeight is absent on this tag, so the fallback 7 comes back.
        assertEquals(7, AttributeReader.readInt(attributes, overlay, "minHeight", 2, 7));
        assertEquals(0x993F51B5, background(overlay).color);
    }

    @Test
    public void readDimensionResolvesColourReferences() throws Exception {
        // A colour reference on the splash root resolves to the primary colour, while grid_item's
        // FrameLayout has no background and gets the black fallback.
        assertEquals(resources.getColor(R.color.primary), background(tag(R.layout.activity_splash, "FrameLayout")).color);
        assertEquals(0xFF000000, background(tag(R.layout.grid_item, "FrameLayout")).color);
        // A drawable resource is not a colour, so fromResource returns null.
        assertNull(ComplexColor.fromResource(resources, R.drawable.ic_lock, context.getTheme()));
    }

    @Test
    public void seekBarReturnsCurrentThumb() {
        SeekBar_Dev_Hint seekBar = new SeekBar_Dev_Hint(context);
        assertNotNull(seekBar.getSeekBarThumb());
        assertSame(seekBar.getThumb(), seekBar.getSeekBarThumb());
        ColorDrawable thumb = new ColorDrawable(0xFFFF0000);
        // After setThumb, getSeekBarThumb returns the new drawable, not the one it returned
        // before.
        seekBar.setThumb(thumb);
        assertSame(thumb, seekBar.getSeekBarThumb());
    }

    @Test
    public void galleryImageViewIsSquare() {
        Gallery_Dev_Square_Dev_ImageView image = new Gallery_Dev_Square_Dev_ImageView(context);
        // Width is exactly 240 and height exactly 100, yet the measured height equals the width:
        // the view is squared from its width.
        image.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(240, image.getMeasuredWidth());
        assertEquals(240, image.getMeasuredHeight());
    }
}
