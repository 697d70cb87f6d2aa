/*
 * Holds one entry of the style grid: its name, thumbnail source, access type, selection flag and
 * model data. The adapter flips the select flag in place and matches styles by name, so the name
 * identifies a style for selection.
 */
package com.solvenor.photoediter.ui.deep.model;

import access.AccessType;

public class Style {
    private String name;
    private int position;
    /**
     * Zero means there is no resource, so the adapter loads the asset thumbnail named by thumbName
     * instead.
     */
    private int resId = 0;
    /**
     * A style is free unless a type is set.
     */
    private AccessType type = AccessType.FREE;
    private boolean select;

    // model info
    private String modelPath;
    private float[][][][] bottleneck;

    public String getThumbName() {
        return thumbName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    /**
     * May be null; the adapter's filter then matches the style on its name alone.
     */
    private String thumbName;

    public float[][][][] getBottleneck() {
        return bottleneck;
    }

    public void setBottleneck(float[][][][] bottleneck) {
        this.bottleneck = bottleneck;
    }

    /**
     * Gson builds styles through this constructor, so the field defaults above apply to JSON
     * entries that leave a field out.
     */
    public Style() {
    }

    /**
     * A positive resId makes the adapter load the thumbnail from that drawable resource.
     */
    public Style(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
    public Style(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public AccessType getType() {
        return type;
    }

    public void setType(AccessType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
