package com.solvenor.photoediter.ui.selectvideo;

/**
 * One video of a folder: its display name and file path.
 */
public class VideoItem {
    private final String name;
    private final String path;

    public VideoItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
