/*
 * Shows a list of photo directories, binding each to an album item view through init with the
 * directory and this adapter. An old row view is reused only when it is already an album item.
 * Item ids are simply positions.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calnoza.photography.items.SelectPhotoAlbumItem;
import com.calnoza.photography.items.SelectPhotoAlbumItem_;
import com.calnoza.photography.model.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The albums of the picker's drop-down list: cover, name and photo count of each.
 */
@EBean
public class PopupDirectoryListAdapter extends BaseAdapter {

    private final Context context;
    private List<PhotoDirectory> directories = new ArrayList<>();

    public PopupDirectoryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself: the caller changes it later and calls
     * notifyDataSetChanged.
     */
    public void setDirectories(List<PhotoDirectory> directories) {
        // The list must be non-null, since getCount reads its size directly.
        this.directories = directories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a directory when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView, or one of another type, leads to a new item being built. A reused
        // item is bound again through init every time.
        SelectPhotoAlbumItem item = convertView instanceof SelectPhotoAlbumItem
                ? (SelectPhotoAlbumItem) convertView : SelectPhotoAlbumItem_.build(context);
        item.init(getItem(position), this, null, null);
        return item;
    }
}
