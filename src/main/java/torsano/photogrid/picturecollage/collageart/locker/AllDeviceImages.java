/*
 * Shows the images of one media bucket in a grid and moves the ones the user ticks into a locker
 * folder on external storage. onCreate runs init, which reads the "path" (bucket name) and
 * "folder" extras, creates the images list and its adapter, and chooses the locker folder name.
 * loadImages then fills that list from MediaStore. Taps toggle positions in selectedIndexes. The
 * lock button copies each selected file under a ".lock" name, deletes the original, shows the
 * interstitial if it has loaded and finishes. Back reopens AllDeviceImagesAndVideos and passes the
 * "folder" value on.
 */
package torsano.photogrid.picturecollage.collageart.locker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import torsano.photogrid.picturecollage.collageart.R;

import unnamed.AdRequestFactory;
import unnamed.ImageGridAdapter;
import unnamed.ImageItem;
import unnamed.InterstitialAdHelper;
import unnamed.PinManager;

public class AllDeviceImages extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the bucket name from the "path" extra; it is both the toolbar title and the filter for
     * loadImages.
     */
    public String path = "";

    public InterstitialAdHelper interstitialAd;

    public Toolbar toolbar;
    public GridView grid;
    public ImageGridAdapter imageAdapter;
    /**
     * The same list object is held by imageAdapter, so adding to it and then calling
     * notifyDataSetChanged updates the grid.
     */
    public List<ImageItem> images;

    /**
     * The positions in images of the selected tiles.
     */
    public List<Integer> selectedIndexes;
    public String folderName;
    public String folderDir;
    public ImageView lock;


    public final void copyImage(int pos, String path) throws IOException {
        File sourceFile = new File(images.get(pos).getPath());
       // The file name is appended with ".lock" inside the target folder, so "/DCIM/IMG_1.jpg" is
       // copied as IMG_1.jpg.lock.
       String outputPath = path + "/" + images.get(pos).getPath().substring(images.get(pos).getPath().lastIndexOf("/")) + ".lock";
        File destinationFile = new File(outputPath);
        Log.d("Sourse",sourceFile.getAbsolutePath());
        Log.d("Target",destinationFile.getAbsolutePath());
        //The input/outputstreams are closed when the copy ends or fails
        try (InputStream inputStream = new FileInputStream(sourceFile);
             OutputStream outputStream = new FileOutputStream(destinationFile)) {
            byte[] buffer = new byte[1024];
            int length;
            /*copying the contents from input stream to
             * output stream using read and write methods
             */
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);

            }
        }
        Log.d("Dooone","File Copied to new Directory");
    }

    public final void loadImages(String folder) {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA};

        // Asks only for the file path column, for rows whose bucket name equals folder, newest
        // first.
        Cursor cursor = getContentResolver().query(uri, projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{folder}, MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(cursor
                        .getColumnIndex(projection[0]));

                File file = new File(absolutePathOfImage);
                // Rows whose file is gone are skipped, so the grid lists only existing files, each
                // one unselected at first.
                if(file.exists()){
                    images.add(new ImageItem(absolutePathOfImage, false,null));
                }
                Log.d("FileImage",absolutePathOfImage);
            }
            imageAdapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    public final void deleteImage(int i) {
        File file = new File(images.get(i).getPath());
        Log.d("AllDeviceImages", "check: mypath" + file);
        file.delete();
        // After the delete, the media scanner is asked to rescan the path so that the media index
        // drops the removed file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        sendBroadcast(intent);
    }

    /**
     * If the locker folder exists, the image is copied into it. If it is missing, the parent folder
     * (when missing too) and the locker folder are created and the method calls itself once more to
     * reach the copy branch. Returns whether the image was copied.
     */
    public final boolean moveImageToLocker(int i) {

        // folderDir is set in init, so init must run before any move.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.applocker.gallerylocker/" + folderDir);
        Log.d("Tryy", directory.getAbsolutePath());

        try {
            if (directory.exists()) {
                copyImage(i ,directory.getAbsolutePath());
                Log.d("AllDeviceImages", "movefile: path" + directory.getAbsolutePath());
                return true;
            } else {
                if (new File(Environment.getExternalStorageDirectory() + "/Android/data/com.applocker.gallerylocker").exists() || new File(Environment.getExternalStorageDirectory() + "/Android/data/com.applocker.gallerylocker").mkdir()) {
                    if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/com.applocker.gallerylocker/" + folderDir).exists()) {
                        // The recursive call happens only after mkdir succeeded, so it takes the
                        // copy branch; if either mkdir fails, or the folder appears between the
                        // checks, the method returns false.
                        if (new File(Environment.getExternalStorageDirectory() + "/Android/data/com.applocker.gallerylocker/" + folderDir).mkdir()) {
                            return moveImageToLocker(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A copy failure ends here with false, so onClick keeps the original file.
            e.printStackTrace();
        }
        return false;
    }

    public final void init() {
        toolbar = findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {

        }
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The bucket name from "path" becomes the toolbar title.
            path = getIntent().getStringExtra("path");
            getSupportActionBar().setTitle(path);
        } catch (Exception e) {

        }

        // The interstitial starts loading here, so it may be ready by the time the lock button is
        // pressed.
        interstitialAd = new InterstitialAdHelper(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen2));
        interstitialAd.loadAd(new AdRequestFactory.AdRequestBuilder().build());

        folderName = getIntent().getStringExtra("folder");
        Log.d("AllDeviceImages", "init: chakkpath  " + folderName);

        images = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        grid = findViewById(R.id.gridView);
        lock = findViewById(R.id.lock);
        imageAdapter = new ImageGridAdapter(this, images);
        grid.setAdapter(imageAdapter);
        // The PinManager setting picks between two folder names, one of them with a leading dot.
        if (PinManager.isVisibleFolder()) {
            folderDir = "MyImages";
        } else {
            folderDir = ".MyImages";
        }

    }

    public final void removeSelection(int position) {
        // On a List<Integer>, remove(int) removes by index, so the value's index is looked up
        // first; with [5, 2], removeSelection(2) finds index 1 and leaves [5].
        selectedIndexes.remove(selectedIndexes.indexOf(position));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_images2);
        init();
        // Must follow init, which sets path and creates images and imageAdapter.
        loadImages(path);

        grid.setOnItemClickListener(this);
        lock.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and starts a fresh bucket list rather than returning to an
        // earlier one, carrying the "folder" value along.
        finish();
        Intent i = new Intent(this, AllDeviceImagesAndVideos.class);
        i.putExtra("folder", folderName);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Stays true unless one move fails; the lock view is the only view given this listener.
        boolean secured = true;

        if (v.getId() == R.id.lock) {
            if (selectedIndexes.size() > 0) {
                // Each selected image is copied before its original is deleted; one not copied is kept.
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    if (moveImageToLocker(selectedIndexes.get(i))) {
                        deleteImage(selectedIndexes.get(i));
                    } else {
                        secured = false;
                    }
                }

            } else {
                Toast.makeText(this, "Select Image", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A single failed move makes the whole message an error, even if other images were moved.
        Toast.makeText(this, secured ? "Images secured" : "Error while moving file", Toast.LENGTH_SHORT).show();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped image's selection, its entry in selectedIndexes, and the "selction"
        // overlay on that tile.
        if (images.get(position).isSelected()) {
            removeSelection(position);
            images.get(position).setSelected(false);
            view.findViewById(R.id.selction).setVisibility(View.GONE);
        } else {
            selectedIndexes.add(position);
            images.get(position).setSelected(true);
            view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
