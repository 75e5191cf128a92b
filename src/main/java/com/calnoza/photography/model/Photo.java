package com.calnoza.photography.model;

/**
 * A picked picture of the photo picker (Selectable works on these).
 */
public class Photo {

    private int id;
    /**
     * Unset until setPath is called, and id reads 0 until setId is called.
     */
    private String path;

    public Photo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
