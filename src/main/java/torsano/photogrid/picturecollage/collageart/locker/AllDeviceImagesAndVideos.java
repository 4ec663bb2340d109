/*
 * Lists the device's image buckets in a grid, each with one sample image path and its image count,
 * and opens AllDeviceImages for the bucket that is tapped. onCreate reads the "folderType" and
 * "folder" extras and loads a banner ad. initViews then creates the shared buckets list and
 * adapter before loadBuckets fills it from a single MediaStore query sorted by bucket name. A tap
 * passes the bucket name as "path" together with the "folder" value, then finishes this screen.
 */
package torsano.photogrid.picturecollage.collageart.locker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import torsano.photogrid.picturecollage.collageart.R;

import unnamed.AdRequestFactory;
import unnamed.BucketAdapter;
import unnamed.BucketItem;

public class AllDeviceImagesAndVideos extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public GridView grid;
    public BucketAdapter bucketAdapter;
    public List<BucketItem> buckets;
    public Toolbar toolbar;

    public String folderName;
    /**
     * Holds the bucket name of the row loadBuckets read last; only loadBuckets writes it.
     */
    public String bucket;

    /**
     * Read from the "folderType" extra before initViews, which hands it to BucketAdapter.
     */
    public Boolean folderType = false;

    /**
     * Adds one BucketItem per distinct bucket name, using the path of its first row as the image.
     * Rows come sorted by bucket name, so a bucket's count is the number of rows read from its first
     * row until the next new name; the last bucket's count is set after the loop.
     */
    public void loadBuckets() {
        HashSet<String> set = new HashSet<String>();
        String[] cProjection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        Log.d("AllDeviceImagesAndVideo", "getAllMedia: cProjection" + cProjection);
        // No selection, so every image row is returned; sorting by bucket name keeps rows with the
        // same name next to each other, which the counting relies on.
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cProjection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        Log.d("AllDeviceImagesAndVideo", "getAllMedia: cCursor" + cursor);
        boolean first = true;


        // A null or empty cursor throws inside this block and is caught, which leaves the list
        // empty; the cursor is closed either way.
        try {
            cursor.moveToFirst();
            int counter = 1;
            do {
                BucketItem bucketItem = new BucketItem();
                bucket = cursor.getString(cursor.getColumnIndexOrThrow(cProjection[1]));
                bucketItem.bucketName = bucket;
                Log.d("AllDeviceImagesAndVideo", "getAllMedia: cBucket" + bucketItem.bucketName);

                String datapath = cursor.getString(cursor.getColumnIndexOrThrow(cProjection[0]));
                bucketItem.imagePath = datapath;
                Log.d("AllDeviceImagesAndVideo", "getAllMedia: cFI" + bucketItem.imagePath);


                // Worked trace for rows A, A, B: the first A adds an item with counter 1, the
                // second A raises counter to 2, B sets A's count to 2 and adds B with counter 1,
                // and after the loop B's count is set to 1.
                if (set.contains(bucketItem.bucketName)) {
                    counter++;
                } else {
                    // The first new bucket has no earlier item whose count needs closing.
                    if (first) {
                        first = false;
                    } else {
                        buckets.get(buckets.size() - 1).setCount(counter);
                        Log.d("AllDeviceImagesAndVideo", "getAllMedia: chakbucket" + buckets);
                    }
                    set.add(bucketItem.bucketName);
                    buckets.add(bucketItem);
                    counter = 1;
                }
                Log.d("Video", cursor.getString(cursor.getColumnIndexOrThrow(cProjection[1])));

            } while (cursor.moveToNext());
            buckets.get(buckets.size() - 1).setCount(counter);
            bucketAdapter.notifyDataSetChanged();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



    public final void initViews() {

        toolbar = findViewById(R.id.appbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        grid = findViewById(R.id.gridView);
        // buckets is created here, so initViews has to run before loadBuckets adds to it.
        buckets = new ArrayList<>();

        bucketAdapter = new BucketAdapter(this, buckets, folderType);
        grid.setAdapter(bucketAdapter);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_images);

        folderType = getIntent().getBooleanExtra("folderType", false);
        folderName = getIntent().getStringExtra("folder");
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequestFactory.AdRequestBuilder().build());
        initViews();
        loadBuckets();

        grid.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AllDeviceImages.class);
        intent.putExtra("folder", folderName);
        intent.putExtra("path", buckets.get(position).getBucketName());
        startActivity(intent);
        // This screen is finished because Back in AllDeviceImages starts a new instance of it,
        // which avoids two copies on the back stack.
        finish();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
