/*
 * Shows one image file full screen, turned upright by the EXIF orientation stored in it. onCreate
 * reads the "imgpath" extra and hands it, with the layout's ImageView, to showImage. If the file
 * exists, showImage calls loadRotatedBitmap, which decodes the file and reads its Orientation tag.
 * For a 90, 180 or 270 degree tag it returns a rotated copy made by rotateBitmap, and for any
 * other tag the decoded bitmap. The toolbar's up arrow acts as Back.
 */
package torsano.photogrid.picturecollage.collageart.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;

import torsano.photogrid.picturecollage.collageart.R;

public class Full_Image_view extends AppCompatActivity {

    /**
     * Draws source through a matrix holding only a rotation, with filtering on, into a new bitmap;
     * for 90 or 270 the sides swap, so a 400x300 source gives a 300x400 result.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public Bitmap loadRotatedBitmap(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ExifInterface exif = null;
        try {
            // An IOException here is only printed; exif stays null, so the image is shown as
            // decoded.
            exif = new ExifInterface(new File(imagePath).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ORIENTATION_NORMAL means no rotation. It is used when the EXIF data cannot be read or has
        // no Orientation tag.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        int rotate = 0;
        // Only the three rotations are handled. Every other value, mirrored ones included, returns
        // the bitmap as decoded.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                // No EXIF rotation needed
                return bitmap;
        }
        return rotateBitmap(bitmap, rotate);
    }

    public void showImage(ImageView imageView, String imagePath) {
        File file = new File(imagePath);
        // When the path does not exist, nothing is decoded and the ImageView keeps what it already
        // shows.
        if (file.exists()) {
            Bitmap myBitmap = loadRotatedBitmap(imagePath);
            imageView.setImageBitmap(myBitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full__image_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        // The caller must put the file path under the "imgpath" extra.
        String imgpath = getIntent().getStringExtra("imgpath");
        ImageView imageView = findViewById(R.id.img_view);
        showImage(imageView, imgpath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the toolbar's up arrow and is handled as Back; the item is still passed on to
        // the superclass afterwards.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
