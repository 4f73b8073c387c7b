/*
 * Holds one choice of the sort list and carries it through Bundles and Intents as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order: long, string, byte.
 * Only the checked state can change after construction.
 */
package ch.mitaza.android.presentation.sort.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of the sort list; at most one row is checked.
 */
public class SortRowDisplayData implements Parcelable {

    private final long id;
    private final String name;
    /**
     * The only mutable field, changed through setChecked.
     */
    private boolean isChecked;

    public SortRowDisplayData(long id, String name, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.isChecked = isChecked;
    }

    /**
     * Reads back in write order; a mismatch would shift the fields that follow.
     */
    protected SortRowDisplayData(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // A non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        isChecked = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework looks up this static CREATOR to rebuild rows from a Parcel.
     */
    public static final Creator<SortRowDisplayData> CREATOR = new Creator<SortRowDisplayData>() {
        @Override
        public SortRowDisplayData createFromParcel(Parcel in) {
            return new SortRowDisplayData(in);
        }

        @Override
        public SortRowDisplayData[] newArray(int size) {
            return new SortRowDisplayData[size];
        }
    };
}
