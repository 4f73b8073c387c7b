/*
 * UI event asking the screen to show a message, given either as text or as a resource id. Each
 * single-argument constructor fills one field and leaves the other null. Equality and hashing use
 * both fields, so two events with the same content are treated as equal.
 */
package ch.mitaza.android.presentation.uievents.toui

public class ShowMessage(
    public val message: String?,
    public val messageRes: Int?
) : ToUiEvent {

    constructor(message: String) : this(message, null)

    constructor(messageRes: Int) : this(null, messageRes)

    /**
     * Equal only to another ShowMessage whose message and messageRes both match, with null
     * matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }
        val result: Boolean;
        if (other !is ShowMessage) {
            result = false;
        } else if (!(this.message == other.message)) {
            result = false;
        } else {
            result = this.messageRes == other.messageRes;
        }

        return result;
    }

    override fun hashCode(): Int {
        var messageHash: Int;
        if (this.message == null) {
            messageHash = 0;
        } else {
            messageHash = this.message.hashCode();
        }

        var messageResHash: Int;
        if (this.messageRes == null) {
            messageResHash = 0;
        } else {
            messageResHash = this.messageRes.hashCode();
        }

        // A null field counts as 0, so ShowMessage(5) hashes to 0 * 31 + 5 = 5.
        return messageHash * 31 + messageResHash;
    }

    override fun toString(): String {
        return "ShowMessage(message=" + this.message + ", messageRes=" + this.messageRes + ")";
    }
}
