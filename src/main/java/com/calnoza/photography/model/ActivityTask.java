package com.calnoza.photography.model;

import org.parceler.Parcel;

/**
 * A task of a special activity (the current and next task of an ActivityModel). Nothing in the
 * app reads its content; Parceler carries it through the generated ActivityTask$$Parcelable.
 */
@Parcel
public class ActivityTask {

    /**
     * Parceler needs this public no-argument constructor to rebuild the object.
     */
    public ActivityTask() {
    }
}
