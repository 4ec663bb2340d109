package unnamed;

/**
 * One image file of a grid and whether it is selected.
 */
public class ImageItem {
    private final String path;
    private boolean selected;

    /**
     * The third argument is null at every caller and is not kept.
     */
    public ImageItem(String path, boolean selected, Object extra) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
