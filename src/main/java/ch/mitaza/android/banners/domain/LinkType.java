/*
 * Two-constant enum marking a link as either external or internal.
 */
package ch.mitaza.android.banners.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LinkType {
    EXTERNAL,
    INTERNAL;

    /**
     * Kotlin entry list, built once from values() when the class loads.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
