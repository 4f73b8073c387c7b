package ch.mitaza.android.util;

/**
 * Source of an action
 */
public enum Source
{
    /**
     * OTHER covers every origin that is not SEARCH.
     */
    SEARCH,
    OTHER
}
