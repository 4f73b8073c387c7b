/*
 * Describes one row of the navigation drawer; its type constant decides which fields matter and
 * how the adapter renders the row. Items can only be built through the static factories, since
 * every constructor is private. Each factory funnels into the full constructor, passing zeros and
 * nulls for the fields it does not use. The class has no setters. Equality and hashing cover the
 * type, image, id, title, subtitle, spinner list and selection.
 */
package ch.mitaza.android.presentation.main.data;

import java.util.List;

/**
 * CLass representing data for each drawer list item.
 */
public class DrawerListItem {

    /**
     * Row type codes; the adapter returns them as RecyclerView view types, so each value must stay
     * distinct.
     */
    public static final int HEADER_ITEM = 0;
    public static final int REGULAR_ITEM = 1;
    public static final int DIVIDER_ITEM = 2;
    public static final int SPINNER_ITEM = 3;
    public static final int CUSTOMER_SERVICE_ITEM = 4;
    public static final int VERSION_ITEM = 5;

    private int type;
    private int imageResource;
    private int id;
    private int resourceId;
    private String title;
    private String subTitle;
    private String extraInfo;
    private List<String> spinnerItems;
    private int selectedSpinnerItem;

    /**
     * The title becomes HTML. For hour text H and number N it yields "H : <b><br /><a
     * href='tel:N'>N</a></b>", putting the number in a tel: link. The label goes into the subtitle
     * and no image is set.
     */
    public static DrawerListItem createCustomerCare(String serviceHour, String phoneNumber, String label) {
        return new DrawerListItem(
            CUSTOMER_SERVICE_ITEM, 0,
            serviceHour + " : <b><br /><a href='tel:" + phoneNumber + "'>" + phoneNumber + "</a></b>", label
        );
    }

    public static DrawerListItem createDivider() {
        return new DrawerListItem(DrawerListItem.DIVIDER_ITEM, 0, null, null);
    }

    /**
     * The argument is passed as the image resource, not as resourceId, so a header carries only an
     * image.
     */
    public static DrawerListItem createHeader(int resourceId) {
        return new DrawerListItem(DrawerListItem.HEADER_ITEM, resourceId, null, null);
    }

    /**
     * Only factory that sets id and resourceId; id takes part in equality and resourceId becomes
     * the row view's id in the adapter.
     */
    public static DrawerListItem createRegular(int id, int resourceId, int imageResource, String title, String subTitle) {
        return new DrawerListItem(DrawerListItem.REGULAR_ITEM, id, resourceId, imageResource, title, subTitle, null, null, 0);
    }

    /**
     * Stores the given list and the index to preselect; no text or image is set.
     */
    public static DrawerListItem createSpinner(List<String> languageResourceId, int selectedIndex) {
        return new DrawerListItem(DrawerListItem.SPINNER_ITEM, languageResourceId, selectedIndex);
    }

    public static DrawerListItem createVersion() {
        return new DrawerListItem(DrawerListItem.VERSION_ITEM, null, null);
    }

    /**
     * Full constructor that every other constructor delegates to; the shown callers always pass
     * null for extraInfo.
     */
    private DrawerListItem(int type, int id, int resourceId, int imageResource, String title, String subTitle, String extraInfo, List<String> spinnerItems, int selectedSpinnerItem) {
        this.id = id;
        this.resourceId = resourceId;
        this.type = type;
        this.imageResource = imageResource;
        this.title = title;
        this.subTitle = subTitle;
        this.extraInfo = extraInfo;
        this.spinnerItems = spinnerItems;
        this.selectedSpinnerItem = selectedSpinnerItem;
    }

    private DrawerListItem(int type, int imageResource, String title, String subTitle) {
        this(type, 0, 0, imageResource, title, subTitle, null, null, 0);
    }

    private DrawerListItem(int type, String title, String subTitle) {
        this(type, 0, 0, 0, title, subTitle, null, null, 0);
    }

    private DrawerListItem(int type, List<String> array, int selected) {
        this(type, 0, 0, 0, null, null, null, array, selected);
    }

    /**
     * resourceId and extraInfo are left out, so two items that differ only in those fields compare
     * equal. hashCode leaves out the same two fields, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DrawerListItem that = (DrawerListItem) o;

        if (type != that.type) return false;
        if (imageResource != that.imageResource) return false;
        if (id != that.id) return false;
        if (selectedSpinnerItem != that.selectedSpinnerItem) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null) return false;
        return spinnerItems != null ? spinnerItems.equals(that.spinnerItems) : that.spinnerItems == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same fields that equals checks; a null
        // string or list contributes 0.
        int result = type;
        result = 31 * result + imageResource;
        result = 31 * result + id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
        result = 31 * result + (spinnerItems != null ? spinnerItems.hashCode() : 0);
        result = 31 * result + selectedSpinnerItem;
        return result;
    }

    @Override
    public String toString() {
        return "DrawerListItem{" +
            "type=" + type +
            ", imageResource=" + imageResource +
            ", id=" + id +
            ", title='" + title + '\'' +
            ", subTitle='" + subTitle + '\'' +
            ", spinnerItems=" + spinnerItems +
            ", selectedSpinnerItem=" + selectedSpinnerItem +
            '}';
    }

    public int getId() {
        return id;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getSelectedSpinnerItem() {
        return selectedSpinnerItem;
    }

    public List<String> getSpinnerItems() {
        return spinnerItems;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

}
