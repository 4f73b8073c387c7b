/*
 * Base UI event for a dialog whose title and message come either as text or as resource ids.
 */
package ch.mitaza.android.presentation.uievents.toui

public abstract class ShowDialog(
    public val title: String?,
    public val message: String?,
    public val titleRes: Int?,
    public val messageRes: Int?
) : ToUiEvent {
    /**
     * Sets both resource ids to null, so the message must be given as text here.
     */
    public constructor(title: String?, message: String) : this(title, message, null, null)
}
