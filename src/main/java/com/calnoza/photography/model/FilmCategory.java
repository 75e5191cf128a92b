package com.calnoza.photography.model;

/**
 * An option of the order dictionaries (film type, duration, lead time). iconRes, colorRes and selected
 * live only in the app.
 */
public class FilmCategory implements Cloneable {

    private int dictId;
    private int dictCode;
    private String dictName;
    private String dictValue;
    private int sort;
    private int iconRes;
    private int colorRes;
    private boolean isSelected;

    public FilmCategory() {
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public int getDictCode() {
        return dictCode;
    }

    public void setDictCode(int dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Shallow copy, so a list can be edited without changing the shared one.
     */
    @Override
    public FilmCategory clone() {
        try {
            return (FilmCategory) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return dictName == null ? super.toString() : dictName;
    }
}
