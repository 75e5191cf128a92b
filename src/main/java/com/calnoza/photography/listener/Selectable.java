/*
 * Tracks which Photo objects are selected: checking, toggling, clearing and counting them.
 */
package com.calnoza.photography.listener;

import com.calnoza.photography.model.Photo;

public interface Selectable {

    boolean isSelected(Photo photo);

    void toggleSelection(Photo photo);

    void clearSelection();

    int getSelectedItemCount();
}
