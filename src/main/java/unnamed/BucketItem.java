package unnamed;

/**
 * One media bucket: its name, the path of its first image and its number of images.
 */
public class BucketItem {
    public String bucketName;
    public String imagePath;
    int count;

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }
}
