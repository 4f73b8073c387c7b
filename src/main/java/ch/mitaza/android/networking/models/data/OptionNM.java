/*
 * Parcelable product option carrying an id, name, size and attribute/option ids, quantities and an
 * availability label. writeToParcel and the protected Parcel constructor must write and read
 * fields in the same order, and CREATOR relies on this to rebuild instances. The nullable
 * attribute and option ids are stored with a presence byte, and their getters map null to -1.
 */
package ch.mitaza.android.networking.models.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ch.mitaza.android.networking.models.LabelValueTypeNM;

public class OptionNM implements Parcelable {

    /**
     * Android uses this to rebuild an OptionNM from a Parcel through the protected constructor.
     */
    public static final Creator<OptionNM> CREATOR = new Creator<OptionNM>() {
        @Override
        public OptionNM createFromParcel(Parcel source) {
            return new OptionNM(source);
        }

        @Override
        public OptionNM[] newArray(int size) {
            return new OptionNM[size];
        }
    };

    private LabelValueTypeNM availability;
    private Long attributeId;
    private long id;
    private String name;
    private String sizeId;
    private String sizeFilterByLabelId;
    private Long optionId;
    private int qty;
    private int maxSaleQty;

    public OptionNM(long id, String name, Long attributeId, Long optionId, int qty, int maxSaleQty, LabelValueTypeNM availability) {
        this.id = id;
        this.name = name;
        this.attributeId = attributeId;
        this.optionId = optionId;
        this.qty = qty;
        this.maxSaleQty = maxSaleQty;
        this.availability = availability;
    }

    /**
     * A null attributeId becomes -1, so callers get a primitive. isUniqueSize checks the same
     * null.
     */
    public long getAttributeId() {
        return attributeId != null ? attributeId : -1;
    }

    /**
     * Same null-to-minus-one mapping for optionId.
     */
    public long getOptionId() {
        return optionId != null ? optionId : -1;
    }

    @Override
    public String toString() {
        return "OptionNM{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", attributeId=" + attributeId +
                ", optionId=" + optionId +
                ", qty=" + qty +
                ", availability=" + availability +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: id, name, sizeId, attributeId, optionId, qty,
        // maxSaleQty, availability. The Parcel constructor reads in exactly this order, so any
        // change must be mirrored there.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sizeId);
        // A leading byte 0 marks null, and byte 1 means a long follows. For example, attributeId
        // 42 writes 1 then 42, while null writes only 0.
        if (this.attributeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.attributeId);
        }
        if (this.optionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.optionId);
        }
        dest.writeInt(this.qty);
        dest.writeInt(this.maxSaleQty);
        dest.writeParcelable(this.availability, flags);
    }

    protected OptionNM(@NonNull final Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.sizeId = in.readString();
        // Reads the presence byte written above; 0 restores null without consuming a long.
        if (in.readByte() == 0) {
            this.attributeId = null;
        } else {
            this.attributeId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.optionId = null;
        } else {
            this.optionId = in.readLong();
        }
        this.qty = in.readInt();
        this.maxSaleQty = in.readInt();
        // Uses LabelValueTypeNM's class loader so the nested Parcelable can be instantiated.
        this.availability = in.readParcelable(LabelValueTypeNM.class.getClassLoader());
    }

    public LabelValueTypeNM getAvailability() {
        return availability;
    }

    public long getId() {
        return id;
    }

    public int getMaxSaleQty() {
        return maxSaleQty;
    }

    public String getName() {
        return name;
    }

    public int getQty() {
        return qty;
    }

    public String getSizeFilterByLabelId() {
        return sizeFilterByLabelId;
    }

    public String getSizeId() {
        return sizeId;
    }

    /**
     * An option without an attribute id counts as a unique size.
     */
    public boolean isUniqueSize() {
        return attributeId == null;
    }
}
