/*
 * Maps link-target kinds from JSON strings to enum constants. PerfectStay is matched with that
 * exact casing.
 */
package ch.mitaza.android.networking.models.data;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Jumptype {
    @SerializedName("url")
    URL,
    @SerializedName("product")
    PRODUCT,
    @SerializedName("category")
    CATEGORY,
    @SerializedName("PerfectStay")
    PERFECT_STAY;

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntries<Jumptype> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Jumptype> getEntries() {
        return $ENTRIES;
    }
}
