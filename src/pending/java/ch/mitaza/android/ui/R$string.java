/*
 * Holds int constants named after texts for filter buttons, app bar titles, the search and
 * password hints, and sort options. The abstract class has only static fields.
 */
package ch.mitaza.android.ui;

public abstract class R$string {
    public static final int all_categories_btn = 2131951658;
    public static final int app_bar_filters_title = 2131951661;
    public static final int app_bar_price_title = 2131951662;
    public static final int btn_apply_filter = 2131951683;
    public static final int btn_apply_filter_no_selection = 2131951684;
    public static final int btn_validate_filter = 2131951696;
    public static final int filter_btn_text = 2131951980;
    public static final int filter_only_discounted = 2131951982;
    public static final int filter_only_discounted_short = 2131951983;
    public static final int password_hint = 2131952270;
    public static final int search_bar_hint = 2131952355;
    /**
     * The sort constants form one group: ascending, by relevance and descending, plus the sort_by
     * label above them.
     */
    public static final int sort_asc_option_text = 2131952387;
    public static final int sort_by_relevance_option_text = 2131952388;
    public static final int sort_by_text = 2131952389;
    public static final int sort_desc_option_text = 2131952390;
}
