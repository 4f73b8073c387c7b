/*
 * Holds one category filter entry: a numeric id, a displayable name, an identifier string and
 * whether the filter is applied, and lets it travel in a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, because fields are read back by position.
 */
package ch.mitaza.android.presentation.customviews.categoryfilter.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ch.mitaza.android.ui.UiText;

public class CategoryFilterData implements Parcelable {

    private long id;
    private UiText name;
    private String apiId;
    private boolean isApplied;

    public CategoryFilterData(long id, UiText name, boolean isApplied, String apiId) {
        this.id = id;
        this.name = name;
        this.isApplied = isApplied;
        this.apiId = apiId;
    }

    @NonNull
    @Override
    public String toString() {
        return "CategoryFilterData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isApplied=" + isApplied +
                '}';
    }

    public long getId() {
        return id;
    }
    public UiText getName() {
        return name;
    }
    public boolean isApplied() {
        return isApplied;
    }
    public String getApiId() {
        return apiId;
    }

    /**
     * The only setter; the other fields are assigned only by the constructors.
     */
    public void setApplied(boolean applied) {
        isApplied = applied;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.name, flags);
        // The flag is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.isApplied ? (byte) 1 : (byte) 0);
        dest.writeString(this.apiId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, name, applied flag, apiId.
     */
    protected CategoryFilterData(Parcel in) {
        this.id = in.readLong();
        // The class loader of UiText is passed so the name object can be rebuilt.
        this.name = in.readParcelable(UiText.class.getClassLoader());
        this.isApplied = in.readByte() != 0;
        this.apiId = in.readString();
    }

    public static final Creator<CategoryFilterData> CREATOR = new Creator<CategoryFilterData>() {
        @Override
        public CategoryFilterData createFromParcel(Parcel source) {
            return new CategoryFilterData(source);
        }

        @Override
        public CategoryFilterData[] newArray(int size) {
            return new CategoryFilterData[size];
        }
    };
}
