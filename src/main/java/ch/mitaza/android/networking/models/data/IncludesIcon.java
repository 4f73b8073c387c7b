/*
 * Maps JSON icon keys to enum constants, each carrying the drawable resource shown for it.
 */
package ch.mitaza.android.networking.models.data;

import ch.mitaza.android.R;

import com.google.gson.annotations.SerializedName;

public enum IncludesIcon {
    @SerializedName("24h_delivery")
    ONE_DAY_DELIVERY(R.drawable.ic_delivery),
    @SerializedName("bus")
    BUS(R.drawable.ic_bus),
    /**
     * The key is the single literal flight,boat, distinct from flight; the two words are matched
     * as one string, not as a list.
     */
    @SerializedName("flight,boat")
    FLIGHT_BOAT(R.drawable.ic_plane_boat),
    @SerializedName("flight")
    FLIGHT(R.drawable.ic_plane),
    @SerializedName("train")
    TRAIN(R.drawable.ic_train),
    @SerializedName("location")
    CITY(R.drawable.city_pin),
    @SerializedName("popular")
    POPULAR(R.drawable.ic_heart),
    @SerializedName("new")
    NEW(R.drawable.ic_star);

    private final int drawableRes;

    IncludesIcon(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
