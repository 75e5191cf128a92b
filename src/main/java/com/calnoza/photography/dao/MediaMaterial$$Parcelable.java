/*
 * Parceler wrapper that lets a MediaMaterial pass through an Android Parcel. write puts an
 * identity number and then the fields, and read rebuilds the object from the same sequence. An
 * IdentityCollection for each parcel maps objects to numbers, so a MediaMaterial referenced twice
 * is written once and comes back as one shared instance. The field order in write and read must
 * match exactly. Fields are accessed directly, so MediaMaterial's fields must stay visible within
 * the package.
 */
package com.calnoza.photography.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("ALL")
public class MediaMaterial$$Parcelable implements Parcelable, ParcelWrapper<MediaMaterial>
{
    private MediaMaterial mediaMaterial;

    public MediaMaterial$$Parcelable(MediaMaterial mediaMaterial) {
        this.mediaMaterial = mediaMaterial;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(mediaMaterial, parcel, flags, new IdentityCollection());
    }

    public static void write(MediaMaterial object, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this object was already written to this parcel, so only its
        // number is written. Example: writing the same instance twice gives its number plus eleven
        // field values, then just the number again.
        int identity = identityMap.getKey(object);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(object));
            // Eleven values in this order, and read takes them back in the same order.
            parcel.writeString(object.remoteUrl);
            parcel.writeString(object.filePath);
            parcel.writeString(object.orderNo);
            parcel.writeString(object.folderUrl);
            parcel.writeString(object.bucketName);
            parcel.writeInt(object.state);
            parcel.writeInt(object.materialType);
            parcel.writeString(object.fileName);
            parcel.writeInt(object.duration);
            parcel.writeLong(object.size);
            parcel.writeInt(object.currentProgress);
        }
    }

    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MediaMaterial getParcel() {
        return mediaMaterial;
    }

    /**
     * Android looks up this public static field to rebuild the wrapper, and each parcel read
     * starts with a new IdentityCollection.
     */
    public static final Creator<MediaMaterial$$Parcelable> CREATOR = new Creator<MediaMaterial$$Parcelable>() {
        @Override
        public MediaMaterial$$Parcelable createFromParcel(Parcel parcel) {
            return new MediaMaterial$$Parcelable(read(parcel, new IdentityCollection()));
        }

        
        @Override
        public MediaMaterial$$Parcelable[] newArray(int size) {
            return new MediaMaterial$$Parcelable[size];
        }
    };

    public static MediaMaterial read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();

        MediaMaterial object = null;

        if (identityMap.containsKey(identity)) {
            // A number that is reserved but not yet filled means the object refers back to itself
            // while still being built, and that cannot be resolved.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            object = (MediaMaterial) identityMap.get(identity);
        } else {
            // The slot is reserved before the fields are read, so the check above catches a
            // reference back to this object during construction.
            int reservation = identityMap.reserve();
            String remoteUrl = parcel.readString();
            String filePath = parcel.readString();
            String orderNo = parcel.readString();
            String folderUrl = parcel.readString();
            String bucketName = parcel.readString();
            int state = parcel.readInt();
            int materialType = parcel.readInt();
            String fileName = parcel.readString();
            int duration = parcel.readInt();
            long size = parcel.readLong();
            // currentProgress is not a constructor argument, so it is read after construction and
            // set directly on the field.
            object = new MediaMaterial(remoteUrl, filePath, orderNo, folderUrl, bucketName, state, materialType, fileName, duration, size);
            identityMap.put(reservation, object);
            object.currentProgress = parcel.readInt();
            identityMap.put(identity, object);
        }

        return object;
    }
}
