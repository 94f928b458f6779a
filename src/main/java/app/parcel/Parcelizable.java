package app.parcel;

/** Marks a class whose fields a "<SimpleName>Parcelizer" beside it writes and reads. */
public interface Parcelizable {
}
