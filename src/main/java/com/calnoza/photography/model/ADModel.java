package com.calnoza.photography.model;

/**
 * One page of the index pager: a drawable and whether it shows the enter button.
 */
public class ADModel {

    /**
     * A drawable resource id, not a URL; it must exist in the app's resources.
     */
    private int adImageRes;
    private boolean showButton;

    public ADModel() {
    }

    public int getAdImageRes() {
        return adImageRes;
    }

    public void setAdImageRes(int adImageRes) {
        this.adImageRes = adImageRes;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }
}
