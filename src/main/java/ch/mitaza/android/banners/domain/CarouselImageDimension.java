/*
 * Immutable height and width pair compared by value. equals matches on both fields, and hashCode
 * combines the same two fields, so equal dimensions always hash alike.
 */
package ch.mitaza.android.banners.domain;

public final class CarouselImageDimension {
    private final int height;
    private final int width;

    public CarouselImageDimension(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public boolean equals(Object object) {

        // If the reference is the same, the method returns true at once. Null and other types fail
        // the instanceof check and return false.
        if (this != object) {
            if (object instanceof CarouselImageDimension) {
                CarouselImageDimension dimension = (CarouselImageDimension) object;
                if (this.height == dimension.height && this.width == dimension.width) {
                    return true;
                }
                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The fields are order-sensitive. Height 2 and width 3 give 2*31+3 = 65, while height 3
        // and width 2 give 95.
        return this.height * 31 + this.width;
    }

    public String toString() {
        return "CarouselImageDimension(height=" + this.height + ", " + "width=" + this.width + ')';
    }
}
