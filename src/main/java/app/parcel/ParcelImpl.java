/*
 * Stores fields in an android.os.Parcel as blocks of an int size, an int id and the payload, where
 * the size counts the 8-byte header too. On write, startBlock closes the previous block through
 * endBlock, then writes a zero size that endBlock later patches. On read, seekTag scans forward
 * from nextRead within offset..end, and createNested bounds a child reader to the field just
 * found.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

public class ParcelImpl extends AbstractParcel {
    public final Parcel parcel;
    public final int offset;
    public final int end;
    /**
     * Holds each field id's header position, so endBlock knows where to patch the size.
     */
    public final SparseIntArray positionLookup = new SparseIntArray();
    public int currentField = -1;
    public int nextRead = 0;
    public final String prefix;

    @Override
    public AbstractParcel createNested() {
        // The child starts at the current payload. If the parent has not sought any field yet
        // (nextRead still equals offset), the child inherits the parent's end; otherwise it ends
        // where the found field ends.
        int position = this.parcel.dataPosition();
        int nestedEnd;
        if (this.nextRead == this.offset) {
            nestedEnd = this.end;
        } else {
            nestedEnd = this.nextRead;
        }
        return new ParcelImpl(this.parcel, position, nestedEnd, this.prefix + "  ");
    }

    // Writes the final size of the open field into its header.
    @Override
    public void endBlock() {
        if (this.currentField >= 0) {
            int fieldStart = this.positionLookup.get(this.currentField);
            int position = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            // For example, a block started at 0 that holds one int ends at 12, so 12 is written as
            // its size.
            this.parcel.writeInt(position - fieldStart);
            this.parcel.setDataPosition(position);
        }
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    // Walks the size/id headers until the field with the given id is found.
    @Override
    public boolean seekTag(int fieldId) {
        int dataPosition;
        while (true) {
            if (this.nextRead >= this.end) {
                dataPosition = -1;
                break;
            }
            this.parcel.setDataPosition(this.nextRead);
            int fieldSize = this.parcel.readInt();
            int readFieldId = this.parcel.readInt();
            // The cursor only moves forward, so fields must be sought in stored order; a field
            // skipped on the way can't be found later.
            this.nextRead += fieldSize;
            if (readFieldId == fieldId) {
                dataPosition = this.parcel.dataPosition();
                break;
            }
        }
        if (dataPosition == -1) {
            return false;
        }
        this.parcel.setDataPosition(dataPosition);
        return true;
    }

    @Override
    public void startBlock(int fieldId) {
        endBlock();
        this.currentField = fieldId;
        this.positionLookup.put(fieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    public ParcelImpl(Parcel parcel, int offset, int end, String prefix) {
        this.parcel = parcel;
        this.offset = offset;
        this.end = end;
        this.nextRead = this.offset;
        this.prefix = prefix;
    }
}
