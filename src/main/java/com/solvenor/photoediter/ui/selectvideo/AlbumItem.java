package com.solvenor.photoediter.ui.selectvideo;

/**
 * One video folder (MediaStore bucket): its id, name and the path of its cover video.
 */
public class AlbumItem {
    private final long bucketId;
    private final String name;
    private final String path;

    public AlbumItem(long bucketId, String name, String path) {
        this.bucketId = bucketId;
        this.name = name;
        this.path = path;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
