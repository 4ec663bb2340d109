/*
 * Lists the entries of the main locker directory as a grid and lets the user view, delete or
 * export them. A tap opens the full-size viewer unless selection mode is on, in which case taps
 * toggle each item's selected flag and its position in selectedIndexes. The delete and export
 * dialogs act on those positions in the current imageItems, then reload the directory and clear
 * the selection. lockerPath is set only when PinManager reports that the main pin was used.
 */
package torsano.photogrid.picturecollage.collageart.locker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import torsano.photogrid.picturecollage.collageart.R;
import torsano.photogrid.picturecollage.collageart.activities.Full_Image_view;
import torsano.photogrid.picturecollage.collageart.activities.SequrityQuestion;

import unnamed.AdRequestFactory;
import unnamed.ImageGridAdapter;
import unnamed.ImageItem;
import unnamed.InterstitialAdHelper;
import unnamed.PinManager;

public class SecuredImages extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    Toolbar toolbar;
    ImageView lockButton, editButton, deleteButton, recoverButton, selectAllButton;
    GridView imageGrid;
    LinearLayout editLayout;
    /**
     * Filled by loadImages; positions in this list are what selectedIndexes stores.
     */
    List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Positions into imageItems of the selected items, in the order picked; they hold only until
     * the next loadImages.
     */
    List<Integer> selectedIndexes;
    ImageGridAdapter imageAdapter;
    String folderPath;
    Boolean isLockerImages = false;
    String lockerPath;
    /**
     * Set by the edit and select-all buttons and cleared by the toolbar home button; decides
     * whether a grid tap selects or opens.
     */
    boolean selectionMode = false;
    private InterstitialAdHelper interstitialAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_locker);
        initViews();

        interstitialAdHelper = new InterstitialAdHelper(SecuredImages.this);
        interstitialAdHelper.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        interstitialAdHelper.loadAd(new AdRequestFactory.AdRequestBuilder().build());
        AdView mAdView = findViewById(R.id.adView);
        AdRequestFactory.AdRequestBuilder adRequestBuilder = new AdRequestFactory.AdRequestBuilder();
        mAdView.loadAd(adRequestBuilder.build());

        // After a second-pin unlock lockerPath is null and new File(null) throws
        // NullPointerException, caught here so the screen still opens with an empty grid.
        try {
            isLockerImages = getIntent().getBooleanExtra("isLockerImages", true);
            Log.d("SecuredImages", "onCreate: chakpath " + lockerPath);

            loadImages(lockerPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        lockButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        imageGrid.setOnItemClickListener(this);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photo Locker");
        lockButton = findViewById(R.id.lock);
        editButton = findViewById(R.id.edit);
        deleteButton = findViewById(R.id.delete);
        recoverButton = findViewById(R.id.recover);
        selectAllButton = findViewById(R.id.selectall);
        editLayout = findViewById(R.id.edit_layout);
        imageGrid = findViewById(R.id.gridView);
        selectedIndexes = new ArrayList<>();
        // The adapter is given the imageItems list that loadImages later refills.
        imageAdapter = new ImageGridAdapter(this, imageItems);
        imageGrid.setAdapter(imageAdapter);

        // Only a main-pin unlock gets a path; otherwise lockerPath stays null.
        if (!PinManager.isSecondPinUnlocked()) {
            lockerPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.applocker.gallerylocker/" + ".MyImages";
            Log.d("SecuredImages", "init: my path " + lockerPath);
        }

    }

    private void showDeleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SecuredImages.this);
        dialogBuilder.setTitle("Delete Photo(s)?");
        dialogBuilder.setMessage("Are you sure you wanna delete photo(s)?");
        dialogBuilder.setNegativeButton("No", null);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every selected file is deleted by position before the list is reloaded, since
                // reloading earlier would shift positions and point the remaining indexes at other
                // files. With selection [0, 2] of three items, both files go and the reload on the
                // last pass leaves one.
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    deleteFile(selectedIndexes.get(i));
                    if (i == selectedIndexes.size() - 1) {
                        loadImages(lockerPath);
                        selectedIndexes.clear();
                        Toast.makeText(SecuredImages.this, "File's Deleted Successfully", Toast.LENGTH_SHORT).show();
                        if (interstitialAdHelper.isLoaded()) {
                            interstitialAdHelper.show();
                        }
                    }
                }
            }
        });
        dialogBuilder.show();
    }

    /**
     * List.remove(int) removes by position, so the value's position is looked up first. With
     * selectedIndexes [5, 2], deselecting item 2 finds it at position 1 and removes it, leaving
     * [5].
     */
    private void removeSelection(int index) {
        int removeIndex = selectedIndexes.indexOf(index);
        selectedIndexes.remove(removeIndex);
        Log.d("SecuredImages", "removeIndex: romveIndex" + selectedIndexes);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lock:
                Intent intent = new Intent(SecuredImages.this, AllDeviceImagesAndVideos.class);
                intent.putExtra("folder", folderPath);
                intent.putExtra("folderType", false);
                startActivity(intent);
                break;
            case R.id.edit:
                // Edit only swaps the toolbar controls; items are picked afterwards by tapping.
                selectionMode = true;
                editLayout.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
                break;
            case R.id.delete:
                if (selectedIndexes.size() > 0) {
                    showDeleteDialog();
                } else {
                    Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.recover:
                if (selectedIndexes.size() > 0) {
                    showExportDialog();
                } else {
                    Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.selectall:

                // Clearing first keeps each position listed once even if some were already
                // selected; 0 to size-1 are then added.
                selectedIndexes.clear();
                selectionMode = true;
                for (int i = 0; i < imageItems.size(); i++) {
                    imageItems.get(i).setSelected(true);
                    selectedIndexes.add(i);
                }
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void showExportDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SecuredImages.this);
        dialogBuilder.setTitle("Export to the phone");
        dialogBuilder.setMessage("Export the selected photo(s) to your phone?");
        dialogBuilder.setNegativeButton("No", null);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same order as delete: all files are moved by their current positions, and only
                // on the last pass is the directory reloaded so the moved files leave the grid.
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    moveImageToDcim(selectedIndexes.get(i));
                    if (i == selectedIndexes.size() - 1) {
                        loadImages(lockerPath);
                        selectedIndexes.clear();
                        Toast.makeText(SecuredImages.this, "File Recovered Successfully", Toast.LENGTH_SHORT).show();
                        if (interstitialAdHelper.isLoaded()) {
                            interstitialAdHelper.show();
                        }
                    }
                }
            }
        });
        dialogBuilder.show();
    }

    /**
     * Every folder entry, file or directory, becomes an unselected item; both branches add the
     * same item and differ only in the log tag. The list is cleared and refilled in place, then
     * notifyDataSetChanged redraws. If listFiles returns null the grid stays empty.
     */
    private void loadImages(String path) {
        imageItems.clear();
        Log.d("Directory", path);
        File imagesFolder = new File(path);
        File[] files = imagesFolder.listFiles();
        Log.d("SecuredImages", "createGridItems:length " + (files != null ? files.length : 0));
        if (files != null) {
            for (File fileName : files) {
                if (fileName.isDirectory() && fileName.listFiles().length > 0) {
                    imageItems.add(new ImageItem(fileName.getAbsolutePath(), false, null));
                    Log.d("FilePath", fileName.getAbsolutePath());

                } else {
                    Log.d("FilePath2", fileName.getAbsolutePath());
                    imageItems.add(new ImageItem(fileName.getAbsolutePath(), false, null));
                }
            }

        }
        imageAdapter.notifyDataSetChanged();
    }

    private void deleteFile(int index) {
        // The path is looked up by position in imageItems, so this must run before the next
        // loadImages.
        File file = new File(imageItems.get(index).getPath());
        file.delete();
    }

    private void moveFileTo(int index, String newDirectoryAddress) throws IOException {
        Log.d("Directory", "Moving File");

        File move = new File(imageItems.get(index).getPath());
        String name = imageItems.get(index).getPath().substring(imageItems.get(index).getPath().lastIndexOf("/") + 1);
        Log.d("Directory", imageItems.get(index).getPath());
        Log.d("Directory", name);
        // Drop the last extension of the locked file name; a folder name without one stays whole
        name = name.substring(0, name.contains(".") ? name.lastIndexOf(".") : name.length());
        // For ".../.MyImages/photo.jpg.tmp" the name is "photo.jpg.tmp", trimmed to "photo.jpg",
        // and the target becomes the export folder plus "/photo.jpg".
        File to = new File(newDirectoryAddress + "/" + name);
        Log.d("SecuredImages", "MoveFileToNewDirectory: " + to);

        // On success a media-scanner broadcast for the new file lets gallery apps index it; on
        // failure only a toast is shown and the file stays in the locker.
        boolean success = move.renameTo(to);
        if (!success) {
            Toast.makeText(this, "Error while moving file", Toast.LENGTH_SHORT).show();
        } else {

            Log.d("SecuredImages", "MoveFileToNewDirectory: ");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(to);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Exports to DCIM/<app name>. A missing folder is created and the method calls itself once to
     * do the move; if mkdir fails only a log line is written.
     */
    private void moveImageToDcim(Integer index) {
        Log.d("Directory", "Creating");
        File exportFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + getResources().getString(R.string.app_name));
        if (exportFolder.exists()) {
            Log.d("Directory", "Exist");
            try {
                moveFileTo(index, exportFolder.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (exportFolder.mkdir()) {
                Log.d("Directory", "Created");
                moveImageToDcim(index);
            } else {
                Log.d("Directory", "Not Created");
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // In selection mode the overlay on the tapped cell is shown or hidden directly, with the
        // item's flag and selectedIndexes kept in step.
        if (selectionMode) {
            if (imageItems.get(index).isSelected()) {
                Log.d("Teststep", "here1");
                view.findViewById(R.id.selction).setVisibility(View.GONE);
                removeSelection(index);
                imageItems.get(index).setSelected(false);
            } else {
                Log.d("Teststep", "here2");
                view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
                imageItems.get(index).setSelected(true);
                selectedIndexes.add(index);

            }

        } else {
            // Outside selection mode the viewer gets the file's absolute path in "imgpath".
            Intent intent = new Intent(SecuredImages.this, Full_Image_view.class);
            intent.putExtra("imgpath", imageItems.get(index).getPath());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home first leaves selection mode, clearing every flag and index and restoring the
            // buttons; only when not selecting does it act as back.
            if (selectionMode) {
                selectionMode = false;
                lockButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                for (int i = 0; i < imageItems.size(); i++) {
                    imageItems.get(i).setSelected(false);
                }
                selectedIndexes.clear();
                imageAdapter.notifyDataSetChanged();
                if (interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show();
                }
            } else {
                onBackPressed();
            }
        } else if (item.getItemId() == R.id.security_question) {
            startActivity(new Intent(this, SequrityQuestion.class).putExtra("isUpdate", true));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.secured_images, menu);
        // Returning true shows the menu inflated from secured_images.
        return true;
    }

    @Override
    protected void onResume() {
        // Reloads on each return so files changed by other screens, such as the one the lock
        // button opens, show up.
        super.onResume();
        // The second pin's locker has no folder (lockerPath stays null) and stays empty
        if (lockerPath != null) {
            loadImages(lockerPath);
        }
    }
}
