/*
 * Lists two device kinds, DESKTOP and MOBILE, and keeps a static entries list built from values().
 */
package ch.mitaza.android.presentation.myaccount.mydevices;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings("unused")
public enum DeviceType {
    DESKTOP, MOBILE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
