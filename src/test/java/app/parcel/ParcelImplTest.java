/*
 * Checks ParcelImpl's tagged-field format against a Robolectric Parcel. A writer appends tagged
 * fields to one shared parcel, and reader() rewinds that parcel and wraps the written bytes.
 * Readers move forward through the fields by tag and return the caller's default when a tag is
 * absent or already passed. A nested reader sees only one field. findParcelizer is checked to find
 * a class by name without running its static initializer.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelImplTest {
    /**
     * Set only by SampleParcelizer's static initializer, so it stays false unless that class gets
     * initialized.
     */
    static boolean parcelizerInitialized;

    private final Parcel parcel = Parcel.obtain();
    private final ParcelImpl writer = new ParcelImpl(parcel, 0, 0, "");

    /** A reader over all that has been written, from its start. */
    private ParcelImpl reader() {
        // Writing leaves the parcel's position at the end of the data, so it must be rewound
        // before a reader starts.
        parcel.setDataPosition(0);
        return new ParcelImpl(parcel, 0, parcel.dataSize(), "");
    }

    @Test
    public void intFieldsReadBackInWrittenOrderAndGiveTheDefaultOnceBehind() {
        writer.writeInt(7, 1);
        writer.writeInt(8, 2);
        writer.writeInt(9, 3);
        writer.endBlock();
        assertEquals(3 * 12, parcel.dataSize());
        ParcelImpl reader = reader();
        assertEquals(7, reader.readInt(-1, 1));
        assertEquals(9, reader.readInt(-1, 3));
        // Reading tag 3 moved the reader past tag 2, so tag 2 is not found and the default -1
        // comes back.
        assertEquals(-1, reader.readInt(-1, 2));
    }

    @Test
    public void parcelableFieldReadsBackOrGivesTheDefault() {
        writer.startBlock(5);
        parcel.writeParcelable(new Rect(1, 2, 3, 4), 0);
        writer.endBlock();
        Rect missing = new Rect();
        ParcelImpl reader = reader();
        assertEquals(new Rect(1, 2, 3, 4), reader.readParcelable(missing, 5));
        // For an absent tag, the very default instance is returned, not a copy of it.
        assertSame(missing, reader.readParcelable(missing, 6));
    }

    @Test
    public void stringFieldReadsBackAfterSeekTag() {
        writer.startBlock(4);
        parcel.writeString("halo");
        writer.endBlock();
        ParcelImpl reader = reader();
        assertTrue(reader.seekTag(4));
        assertEquals("halo", reader.readString());
    }

    @Test
    public void nestedReaderSeesJustItsFieldOrTheRestOfAnUnreadRange() {
        writer.startBlock(2);
        AbstractParcel inner = writer.createNested();
        inner.writeInt(20, 1);
        inner.endBlock();
        writer.writeInt(3, 3);
        writer.endBlock();

        ParcelImpl reader = reader();
        assertTrue(reader.seekTag(2));
        // After seekTag(2), the nested reader covers only field 2: it finds tag 1 but not tag 3,
        // which the outer reader still reads.
        AbstractParcel nested = reader.createNested();
        assertEquals(20, nested.readInt(-1, 1));
        assertEquals(-1, nested.readInt(-1, 3));
        assertEquals(3, reader.readInt(-1, 3));

        AbstractParcel whole = reader().createNested();
        assertEquals(3, whole.readInt(-1, 3));
    }

    @Test
    public void findParcelizerLoadsTheClassBesideWithoutInitializingIt() throws Exception {
        // A class literal does not initialize SampleParcelizer, so the flag check below tests only
        // what findParcelizer does.
        assertEquals(SampleParcelizer.class.getName(), AbstractParcel.findParcelizer(Sample.class).getName());
        assertFalse(parcelizerInitialized);
        assertThrows(ClassNotFoundException.class, () -> AbstractParcel.findParcelizer(Lone.class));
    }
}

/** A caller's parcelizable class, and its parcelizer. */
class Sample implements Parcelizable {
}

class SampleParcelizer {
    static {
        ParcelImplTest.parcelizerInitialized = true;
    }
}

/** A parcelizable class with no parcelizer. */
class Lone implements Parcelizable {
}
