package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import torsano.photogrid.picturecollage.collageart.R;

/**
 * Tiles of media buckets: the bucket's first image, its name and its count.
 */
public class BucketAdapter extends BaseAdapter {
    private final Context context;
    private final List<BucketItem> buckets;

    /**
     * folderType is false at the only caller and changes nothing here.
     */
    public BucketAdapter(Context context, List<BucketItem> buckets, Boolean folderType) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.bucket_item, parent, false);
        BucketItem bucket = buckets.get(position);
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(bucket.imagePath));
        ((TextView) view.findViewById(R.id.name)).setText(bucket.bucketName);
        ((TextView) view.findViewById(R.id.count)).setText(String.valueOf(bucket.count));
        return view;
    }
}
