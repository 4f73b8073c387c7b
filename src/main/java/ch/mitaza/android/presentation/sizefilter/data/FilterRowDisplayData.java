/*
 * Holds one row of the size filter list and carries it through Bundles and Intents as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair whose field order must match.
 * Only the checked state can change after construction.
 */
package ch.mitaza.android.presentation.sizefilter.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the size filter list: either a section title or a checkable size.
 */
public class FilterRowDisplayData implements Parcelable {

    private final long id;
    private final String name;
    private final boolean isSectionTitle;
    /**
     * The only mutable field, changed through setChecked as the row is ticked or unticked.
     */
    private boolean isChecked;

    public FilterRowDisplayData(long id, String name, boolean isSectionTitle, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.isSectionTitle = isSectionTitle;
        this.isChecked = isChecked;
    }

    /**
     * Reads in the order writeToParcel writes: long, string, then two bytes. Reordering either
     * side shifts every later field.
     */
    protected FilterRowDisplayData(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // Any byte other than 0 reads as true, matching the 1 or 0 written for each boolean.
        isSectionTitle = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSectionTitle() {
        return isSectionTitle;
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
        dest.writeByte((byte) (isSectionTitle ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Android framework looks up this static CREATOR to rebuild rows, or arrays of them, from
     * a Parcel.
     */
    public static final Creator<FilterRowDisplayData> CREATOR = new Creator<FilterRowDisplayData>() {
        @Override
        public FilterRowDisplayData createFromParcel(Parcel in) {
            return new FilterRowDisplayData(in);
        }

        @Override
        public FilterRowDisplayData[] newArray(int size) {
            return new FilterRowDisplayData[size];
        }
    };
}
