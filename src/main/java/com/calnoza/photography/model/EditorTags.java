/*
 * Pairs a tag's numeric code with its display text for an editor evaluation.
 */
package com.calnoza.photography.model;

/**
 * An evaluation tag of an editor; selected lives only in the list.
 */
public class EditorTags {

    private int tagCode;
    private String tagValue;
    /**
     * False by default, so every tag starts unselected, whether it is built in code or filled from
     * data without this key.
     */
    private boolean selected;

    public EditorTags() {
    }

    public int getTagCode() {
        return tagCode;
    }

    public void setTagCode(int tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
