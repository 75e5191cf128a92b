/*
 * Carries an ActivityModel across an Android Parcel using Parceler's IdentityCollection, which
 * maps each object already seen to an int key. write emits an identity int and, the first time a
 * model is seen, its seventeen fields in a fixed order. read consumes the same sequence and
 * rebuilds the model through its seventeen-argument constructor. Nested ActivityTask values go
 * through ActivityTask$$Parcelable with the same identity map, so both classes share one key space
 * within a parcel. writeToParcel and CREATOR each start a new map for every top-level call.
 */
package com.calnoza.photography.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class ActivityModel$$Parcelable
        implements Parcelable, ParcelWrapper<com.calnoza.photography.model.ActivityModel>
{

    private com.calnoza.photography.model.ActivityModel activityModel$$0;

    public ActivityModel$$Parcelable(com.calnoza.photography.model.ActivityModel activityModel$$2)
    {
        activityModel$$0 = activityModel$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags)
    {
        // A fresh IdentityCollection per call restarts the keys for every top-level parcel, so
        // keys from one parcel never resolve in another.
        write(activityModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.calnoza.photography.model.ActivityModel activityModel$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0)
    {
        // getKey yields -1 for an object not yet in the map. Any other value means this instance
        // was already written earlier in the same parcel, so only its key goes out and read
        // returns the earlier instance.
        int key$$0 = identityMap$$0.getKey(activityModel$$1);
        if (key$$0 != -1)
        {
            parcel$$1.writeInt(key$$0);
        }
        else
        {
            // put assigns and returns a new key, and writing it before the fields lets read store
            // the rebuilt model under that same number. The field order below must match read
            // exactly.
            parcel$$1.writeInt(identityMap$$0.put(activityModel$$1));
            parcel$$1.writeInt(activityModel$$1.id);
            parcel$$1.writeString(activityModel$$1.name);
            parcel$$1.writeLong(activityModel$$1.startTime);
            parcel$$1.writeLong(activityModel$$1.endTime);
            parcel$$1.writeString(activityModel$$1.submitEventCode);
            parcel$$1.writeInt(activityModel$$1.status);
            parcel$$1.writeString(activityModel$$1.specialCooperationCode);
            parcel$$1.writeFloat(activityModel$$1.materialLimit);
            parcel$$1.writeLong(activityModel$$1.createTime);
            parcel$$1.writeLong(activityModel$$1.updateTime);
            // Both tasks are written inline through the shared identity map rather than as
            // separate Parcelables, keeping one key space for the whole parcel.
            ActivityTask$$Parcelable.write(activityModel$$1.activityTask, parcel$$1, flags, identityMap$$0);
            ActivityTask$$Parcelable.write(activityModel$$1.nextActivityTask, parcel$$1, flags, identityMap$$0);
            // orders takes the framework's own Parcelable path instead of the identity map, so
            // OrderItem must implement Parcelable, and read casts it back.
            parcel$$1.writeParcelable(activityModel$$1.orders, flags);
            parcel$$1.writeLong(activityModel$$1.materialSize);
            // The boolean travels as an int, 1 for true and 0 for false, and read treats only 1 as
            // true.
            parcel$$1.writeInt(activityModel$$1.joinActivity ? 1 : 0);
            parcel$$1.writeString(activityModel$$1.htmlUrl);
            parcel$$1.writeInt(activityModel$$1.selected);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public com.calnoza.photography.model.ActivityModel getParcel()
    {
        return activityModel$$0;
    }

    public static final Parcelable.Creator<ActivityModel$$Parcelable> CREATOR = new Creator<ActivityModel$$Parcelable>()
    {


        @Override
        public ActivityModel$$Parcelable createFromParcel(android.os.Parcel parcel$$3)
        {
            return new ActivityModel$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }

        @Override
        public ActivityModel$$Parcelable[] newArray(int size)
        {
            return new ActivityModel$$Parcelable[size];
        }
    };

    public static com.calnoza.photography.model.ActivityModel read(android.os.Parcel parcel$$4, org.parceler.IdentityCollection identityMap$$1)
    {
        int identity$$0 = parcel$$4.readInt();
        if (identityMap$$1.containsKey(identity$$0))
        {
            // A reserved key marks a model that is still being read. The model can only be built
            // after all its constructor arguments exist, so a back-reference to it cannot be
            // satisfied and reading stops with an exception.
            if (identityMap$$1.isReserved(identity$$0))
            {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.calnoza.photography.model.ActivityModel) identityMap$$1.get(identity$$0));
        }
        // Reserving a key before the nested task reads means any reference back to this model
        // inside them reaches the reserved check above instead of recursing forever.
        int key$$1 = identityMap$$1.reserve();
        int id$$1 = parcel$$4.readInt();
        String name$$0 = parcel$$4.readString();
        long startTime$$0 = parcel$$4.readLong();
        long endTime$$0 = parcel$$4.readLong();
        String submitEventCode$$0 = parcel$$4.readString();
        int status$$0 = parcel$$4.readInt();
        String specialCooperationCode$$0 = parcel$$4.readString();
        float materialLimit$$0 = parcel$$4.readFloat();
        long createTime$$0 = parcel$$4.readLong();
        long updateTime$$0 = parcel$$4.readLong();
        com.calnoza.photography.model.ActivityTask activityTask$$1 = ActivityTask$$Parcelable.read(parcel$$4, identityMap$$1);
        com.calnoza.photography.model.ActivityTask nextActivityTask$$1 = ActivityTask$$Parcelable.read(parcel$$4, identityMap$$1);
        // The wrapper class's loader is passed to readParcelable so it can find OrderItem's
        // creator.
        com.calnoza.photography.model.OrderItem orders$$0 = (com.calnoza.photography.model.OrderItem) parcel$$4.readParcelable(ActivityModel$$Parcelable.class.getClassLoader());
        long materialSize$$0 = parcel$$4.readLong();
        boolean joinActivity$$0 = parcel$$4.readInt() == 1;
        String htmlUrl$$0 = parcel$$4.readString();
        int selected$$0 = parcel$$4.readInt();
        com.calnoza.photography.model.ActivityModel activityModel$$3 = new ActivityModel(id$$1, name$$0, startTime$$0, endTime$$0, submitEventCode$$0, status$$0, specialCooperationCode$$0, materialLimit$$0, createTime$$0, updateTime$$0, activityTask$$1, nextActivityTask$$1, orders$$0, materialSize$$0, joinActivity$$0, htmlUrl$$0, selected$$0);
        // The model is stored under both the reserved key and the identity read from the parcel,
        // so a later back-reference using that identity returns this same instance.
        identityMap$$1.put(key$$1, activityModel$$3);
        identityMap$$1.put(identity$$0, activityModel$$3);
        return activityModel$$3;
    }

}
