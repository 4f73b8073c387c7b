/*
 * Read-only holder for one sort option: field, label, direction and a selected flag. No code here
 * assigns the fields, so they stay null or false unless filled reflectively; toString prints all
 * four.
 */
package ch.mitaza.android.networking.models.filtersort;

public class SortingNM {
    private String field;
    private String label;
    private String direction;
    private boolean selected;

    @Override
    public String toString() {
        return "SortingNM{" +
                "field='" + field + '\'' +
                ", label='" + label + '\'' +
                ", direction='" + direction + '\'' +
                ", selected=" + selected +
                '}';
    }

    public String getDirection() {
        return direction;
    }

    public String getField() {
        return field;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

}
