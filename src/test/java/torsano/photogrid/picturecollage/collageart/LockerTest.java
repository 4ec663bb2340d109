package torsano.photogrid.picturecollage.collageart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photogrid.picturecollage.collageart.Screens.next;
import static torsano.photogrid.picturecollage.collageart.Screens.open;
import static torsano.photogrid.picturecollage.collageart.Screens.tap;
import static torsano.photogrid.picturecollage.collageart.Screens.toast;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torsano.photogrid.picturecollage.collageart.activities.Full_Image_view;
import torsano.photogrid.picturecollage.collageart.locker.AllDeviceImages;
import torsano.photogrid.picturecollage.collageart.locker.AllDeviceImagesAndVideos;
import torsano.photogrid.picturecollage.collageart.locker.SecuredImages;

import unnamed.ImageItem;
import unnamed.PinManager;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {

    /** The device's MediaStore images table, over the files that the test writes. */
    public static class MediaStoreProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_data TEXT, bucket_display_name TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("images", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    File storage;
    File locker;
    MediaStoreProvider media;

    @Before
    public void setUp() {
        storage = Screens.storage();
        locker = new File(storage, "Android/data/com.applocker.gallerylocker/.MyImages");
        locker.mkdirs();
        new PinManager(RuntimeEnvironment.getApplication());
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static File image(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private File galleryImage(String bucket, String name, long added) throws IOException {
        File file = image(new File(storage, "DCIM/" + bucket + "/" + name), 8, 8);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("bucket_display_name", bucket);
        row.put("date_added", added);
        media.insert(Uri.parse("content://media/external/images/media"), row);
        return file;
    }

    private static View tile(GridView grid, int position) {
        View tile = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(tile, position, position);
        return tile;
    }

    private static boolean overlay(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.selction).getVisibility() == View.VISIBLE;
    }

    private static String[] names(File folder) {
        String[] names = folder.list();
        Arrays.sort(names);
        return names;
    }

    /** The locker lists its files; a tap opens one, edit and select all select, Up deselects. */
    @Test
    public void lockerGridSelectsAndOpens() throws IOException {
        image(new File(locker, "a.jpg.lock"), 8, 8);
        image(new File(locker, "b.jpg.lock"), 8, 8);
        SecuredImages screen = open(SecuredImages.class, new Intent());
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(grid.getHeight() > 0);

        tile(grid, 1);
        assertEquals(((ImageItem) grid.getAdapter().getItem(1)).getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("imgpath"));

        tap(screen, R.id.edit);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_layout).getVisibility());
        tap(screen, R.id.selectall);
        assertTrue(overlay(grid, 0) && overlay(grid, 1));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertFalse(overlay(grid, 0) || overlay(grid, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.edit_layout).getVisibility());
    }

    /** Delete removes the selected file; the selection does not outlive the reload. */
    @Test
    public void deletesSelectedFiles() throws IOException {
        image(new File(locker, "a.jpg.lock"), 8, 8);
        SecuredImages screen = open(SecuredImages.class, new Intent());
        tap(screen, R.id.delete);
        assertEquals("Selecte a file first", toast());
        tap(screen, R.id.edit);
        tile(screen.findViewById(R.id.gridView), 0);
        tap(screen, R.id.delete);
        Screens.answerDialog(Screens.YES);
        assertEquals("File's Deleted Successfully", toast());
        assertEquals(0, locker.list().length);
        assertEquals(0, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
        tap(screen, R.id.recover);
        assertEquals("Selecte a file first", toast());
    }

    /** Export moves everything selected, the unlock folder included, to DCIM without ".lock". */
    @Test
    public void exportsSelectedFiles() throws IOException {
        image(new File(locker, "a.jpg.lock"), 8, 8);
        new File(locker, "MyImages").mkdir();
        SecuredImages screen = open(SecuredImages.class, new Intent());
        tap(screen, R.id.selectall);
        tap(screen, R.id.recover);
        Screens.answerDialog(Screens.YES);
        assertArrayEquals(new String[] {"MyImages", "a.jpg"}, names(new File(storage, "DCIM/Photo Locker")));
        assertEquals(0, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** Lock opens one tile per bucket with its first image, name and count. */
    @Test
    public void listsGalleryBuckets() throws IOException {
        galleryImage("Camera", "a.jpg", 1);
        galleryImage("Beach", "b.jpg", 2);
        galleryImage("Camera", "c.jpg", 3);
        galleryImage("Zoo", "d.jpg", 4);
        galleryImage("Camera", "e.jpg", 5);
        SecuredImages locked = open(SecuredImages.class, new Intent());
        tap(locked, R.id.lock);
        AllDeviceImagesAndVideos buckets = next(locked, AllDeviceImagesAndVideos.class);
        GridView grid = buckets.findViewById(R.id.gridView);
        assertTrue(grid.getHeight() > 0);
        String[] tiles = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < tiles.length; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            tiles[i] = ((TextView) tile.findViewById(R.id.name)).getText() + "=" + ((TextView) tile.findViewById(R.id.count)).getText();
            assertTrue(((ImageView) tile.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        }
        assertArrayEquals(new String[] {"Beach=1", "Camera=3", "Zoo=1"}, tiles);
        tile(grid, 1);
        assertEquals("Camera", shadowOf(buckets).getNextStartedActivity().getStringExtra("path"));
        assertTrue(buckets.isFinishing());
    }

    /** The bucket's images, newest first; selected ones move into the locker as ".lock". */
    @Test
    public void locksSelectedImages() throws IOException {
        File old = galleryImage("Camera", "old.jpg", 1);
        File recent = galleryImage("Camera", "new.jpg", 2);
        galleryImage("Camera", "gone.jpg", 3).delete();
        galleryImage("Beach", "b.jpg", 4);
        locker.delete();
        AllDeviceImages screen = open(AllDeviceImages.class, new Intent().putExtra("path", "Camera"));
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        tap(screen, R.id.lock);
        assertEquals("Select Image", toast());

        tile(grid, 1);
        assertEquals(View.VISIBLE, tile(grid, 0).findViewById(R.id.selction).getVisibility());
        assertEquals(View.GONE, tile(grid, 0).findViewById(R.id.selction).getVisibility());
        tap(screen, R.id.lock);
        assertEquals("Images secured", toast());
        assertArrayEquals(new String[] {"old.jpg.lock"}, names(locker));
        assertFalse(old.exists());
        assertTrue(recent.exists());

        new File(locker, "new.jpg.lock").mkdir();
        AllDeviceImages failing = open(AllDeviceImages.class, new Intent().putExtra("path", "Camera"));
        tile(failing.findViewById(R.id.gridView), 0);
        tap(failing, R.id.lock);
        assertEquals("Error while moving file", toast());
        assertTrue(recent.exists());
    }

    /** The viewer turns the photo upright by its EXIF orientation. */
    @Test
    public void viewerTurnsPhotoUpright() throws IOException {
        File photo = image(new File(locker, "a.jpg.lock"), 40, 20);
        assertEquals(40, shown(photo.getPath()).getWidth());
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Bitmap upright = shown(photo.getPath());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        Full_Image_view missing = open(Full_Image_view.class, new Intent().putExtra("imgpath", locker + "/none.jpg"));
        assertNull(((ImageView) missing.findViewById(R.id.img_view)).getDrawable());
    }

    private static Bitmap shown(String path) {
        Full_Image_view viewer = open(Full_Image_view.class, new Intent().putExtra("imgpath", path));
        return ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.img_view)).getDrawable()).getBitmap();
    }
}
