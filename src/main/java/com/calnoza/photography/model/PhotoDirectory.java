/*
 * Groups the media of one album: its id, name, cover and folder path, date added, and a list of
 * MaterialBean items that addPhoto fills one call at a time. equals and hashCode use only id, so
 * an album can be found in a list or hash set by id while its other fields differ. Two directories
 * whose ids are both null count as equal.
 */
package com.calnoza.photography.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the device's media store (one bucket) with its pictures or videos. Two directories
 * are equal when their bucket ids are, so an album is found again while the media are listed.
 */
public class PhotoDirectory {

    private String id;
    private String name;
    private String coverPath;
    private String foldPath;
    private long dateAdded;
    /**
     * Starts as an empty list. getPhotos hands out this same list and setPhotos stores the
     * caller's list as given. Passing null to setPhotos makes getPhotoPaths and addPhoto throw.
     */
    private List<MaterialBean> photos = new ArrayList<>();

    public PhotoDirectory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getFoldPath() {
        return foldPath;
    }

    public void setFoldPath(String foldPath) {
        this.foldPath = foldPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<MaterialBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<MaterialBean> photos) {
        this.photos = photos;
    }

    /**
     * Paths of the album's media, in the order they were added.
     */
    public List<String> getPhotoPaths() {
        // Presized to the item count. An item with a null path adds a null entry, so the result
        // always has one entry per item.
        List<String> paths = new ArrayList<>(photos.size());
        for (MaterialBean photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public void addPhoto(int id, String path, String name, long dateTime, boolean isVideo, long size, int duration,
                         String folderPath, String ext, boolean isActivity) {
        // Builds a new MaterialBean on each call and appends it. Nothing compares ids, so two
        // calls with the same id leave two entries.
        MaterialBean bean = new MaterialBean();
        bean.setMaterialId(id);
        bean.setPath(path);
        bean.setName(name);
        bean.setDate(dateTime);
        bean.setVideo(isVideo);
        bean.setSize(size);
        bean.setDuration(duration);
        bean.setFolderPath(folderPath);
        bean.setExt(ext);
        bean.setActivity(isActivity);
        photos.add(bean);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoDirectory)) {
            return false;
        }
        PhotoDirectory other = (PhotoDirectory) o;
        // Null-aware id comparison: a null id equals only another null id, otherwise String.equals
        // decides. This matches hashCode, which returns 0 for a null id.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
