/*
 * Base for a field-tagged parcel format in which each field is a block opened by startBlock and
 * found on read by seekTag. readInt, readParcelable and writeInt cast this to ParcelImpl and use
 * its Parcel, so they work only on that subclass.
 */
package app.parcel;

import android.os.Parcelable;

public abstract class AbstractParcel {
    public abstract AbstractParcel createNested();

    public abstract void endBlock();

    /**
     * Loads, without initializing it, the class named after cls's package and simple name plus
     * Parcelizer, using cls's loader. For example, a.b.Foo gives a.b.FooParcelizer.
     */
    public static Class findParcelizer(Class<? extends Parcelizable> cls) throws ClassNotFoundException {
        return Class.forName(String.format("%s.%sParcelizer", cls.getPackage().getName(), cls.getSimpleName()), false, cls.getClassLoader());
    }

    public abstract String readString();

    public int readInt(int defaultValue, int fieldId) {
        // Falls back to defaultValue when no field with this id lies ahead of the read cursor.
        return seekTag(fieldId) ? ((ParcelImpl) this).parcel.readInt() : defaultValue;
    }

    public <T extends Parcelable> T readParcelable(T defaultValue, int fieldId) {
        return !seekTag(fieldId) ? defaultValue : ((ParcelImpl) this).parcel.readParcelable(ParcelImpl.class.getClassLoader());
    }

    public abstract void startBlock(int fieldId);

    public void onCompleted() {
    }

    public abstract boolean seekTag(int fieldId);

    public void writeInt(int value, int fieldId) {
        startBlock(fieldId);
        ((ParcelImpl) this).parcel.writeInt(value);
    }
}
