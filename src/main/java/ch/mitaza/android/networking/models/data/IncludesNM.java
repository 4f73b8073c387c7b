/*
 * Label and icon pair read from JSON. getIcon gives the IncludesIcon whose drawable callers can
 * fetch.
 */
package ch.mitaza.android.networking.models.data;

public class IncludesNM {
    private IncludesIcon icon;
    private String label;

    @Override
    public String toString() {
        return "IncludesNM{" +
                "icon=" + icon +
                ", label='" + label + '\'' +
                '}';
    }

    public IncludesIcon getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
