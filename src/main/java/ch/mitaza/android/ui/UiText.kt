/*
 * UiText is a sealed Parcelable that holds user-facing text in one of five forms: a literal
 * string, a string or plural resource id with format args, a string resource looked up by name, or
 * a list of other UiText parts. Each subclass writes its fields to a Parcel in a fixed order, and
 * its CREATOR reads them back in that same order. The two asString overloads resolve the text
 * either inside composition or with an explicit Context, recursing through MultiPart.
 */
package ch.mitaza.android.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

sealed class UiText : Parcelable {
    /**
     * As a data class it gets value-based equals and hashCode; value is non-null, so the
     * readString()!! in its CREATOR never sees a null.
     */
    data class DynamicString(val value: String) : UiText() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
        }

        companion object CREATOR : Parcelable.Creator<DynamicString> {
            override fun createFromParcel(parcel: Parcel): DynamicString {
                return DynamicString(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DynamicString?> = arrayOfNulls(size)
        }
    }

    /**
     * The args array is compared by content in equals and hashCode, so two instances with the same
     * id and equal arguments count as equal.
     */
    class StringResource(
        @StringRes val resId: Int,
        vararg val args: Any,
    ) : UiText() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as StringResource
            return resId == other.resId && args.contentEquals(other.args)
        }

        /**
         * With resId 5 and no args, the empty array's content hash is 1, giving 31 * 5 + 1 = 156.
         */
        override fun hashCode(): Int = 31 * resId + args.contentHashCode()

        override fun describeContents() = 0
        /**
         * Writes resId, then the arg count, then each arg; createFromParcel must read in exactly
         * this order. writeValue only handles types that Parcel supports.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeInt(args.size)
            args.forEach { dest.writeValue(it) }
        }

        companion object CREATOR : Parcelable.Creator<StringResource> {
            override fun createFromParcel(parcel: Parcel): StringResource {
                val resId = parcel.readInt()
                val size = parcel.readInt()
                // The count read first sizes the array, so exactly that many values are read back.
                val args = Array<Any?>(size) { parcel.readValue(StringResource::class.java.classLoader) }
                // The cast lets the array be spread into the non-null vararg parameter.
                @Suppress("UNCHECKED_CAST")
                return StringResource(resId, *(args as Array<Any>))
            }

            override fun newArray(size: Int): Array<StringResource?> = arrayOfNulls(size)
        }
    }

    class PluralResource(
        @PluralsRes val resId: Int,
        val count: Int,
        vararg val args: Any,
    ) : UiText() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PluralResource
            return resId == other.resId && count == other.count && args.contentEquals(other.args)
        }

        /**
         * With resId 2, count 3 and no args: 31 * (31 * 2 + 3) + 1 = 31 * 65 + 1 = 2016.
         */
        override fun hashCode(): Int = 31 * (31 * resId + count) + args.contentHashCode()

        override fun describeContents() = 0
        /**
         * Same layout as StringResource, with count inserted after resId; the reader mirrors this
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeInt(count)
            dest.writeInt(args.size)
            args.forEach { dest.writeValue(it) }
        }

        companion object CREATOR : Parcelable.Creator<PluralResource> {
            override fun createFromParcel(parcel: Parcel): PluralResource {
                val resId = parcel.readInt()
                val count = parcel.readInt()
                val size = parcel.readInt()
                val args = Array<Any?>(size) { parcel.readValue(PluralResource::class.java.classLoader) }
                @Suppress("UNCHECKED_CAST")
                return PluralResource(resId, count, *(args as Array<Any>))
            }

            override fun newArray(size: Int): Array<PluralResource?> = arrayOfNulls(size)
        }
    }

    // Wie StringResource, löst die Ressource aber erst zur Laufzeit über ihren Namen auf.
    class StringResourceByName(
        val resName: String,
        vararg val args: Any,
    ) : UiText() {
        /**
         * Compares by resource name rather than id, plus the args content.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as StringResourceByName
            return resName == other.resName && args.contentEquals(other.args)
        }

        override fun hashCode(): Int = 31 * resName.hashCode() + args.contentHashCode()

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(resName)
            dest.writeInt(args.size)
            args.forEach { dest.writeValue(it) }
        }

        companion object CREATOR : Parcelable.Creator<StringResourceByName> {
            override fun createFromParcel(parcel: Parcel): StringResourceByName {
                // resName is non-null, so writeString never wrote a null here.
                val resName = parcel.readString()!!
                val size = parcel.readInt()
                val args = Array<Any?>(size) { parcel.readValue(StringResourceByName::class.java.classLoader) }
                @Suppress("UNCHECKED_CAST")
                return StringResourceByName(resName, *(args as Array<Any>))
            }

            override fun newArray(size: Int): Array<StringResourceByName?> = arrayOfNulls(size)
        }
    }

    /**
     * List equality calls each part's equals, so this relies on the content-based overrides in the
     * other subclasses.
     */
    data class MultiPart(val parts: List<UiText>) : UiText() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(parts.size)
            // writeParcelable records each part's class along with its contents, so parts of any
            // subclass, including nested MultiPart, can be read back.
            parts.forEach { dest.writeParcelable(it, flags) }
        }

        companion object CREATOR : Parcelable.Creator<MultiPart> {
            override fun createFromParcel(parcel: Parcel): MultiPart {
                val size = parcel.readInt()
                val parts = ArrayList<UiText?>(size)
                for (i in 0 until size) {
                    // readParcelable uses that stored class name to find the matching CREATOR,
                    // loaded through this class's loader.
                    parts.add(parcel.readParcelable(MultiPart::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                return MultiPart(parts as List<UiText>)
            }

            override fun newArray(size: Int): Array<MultiPart?> = arrayOfNulls(size)
        }
    }

    /**
     * Resolves within composition by reading resources through Compose, so it can only be called
     * from a composable.
     */
    @Composable
    fun asString(): String {
        return when (this) {
            is DynamicString -> value
            is StringResource -> stringResource(resId, *args)
            is PluralResource -> pluralStringResource(resId, count, *args)
            is StringResourceByName -> {
                val ctx = LocalContext.current
                // getIdentifier returns 0 when no string resource has this name.
                val id = ctx.resources.getIdentifier(resName, "string", ctx.packageName)
                // An unknown name yields an empty string instead of throwing.
                if (id > 0) stringResource(id, *args) else ""
            }
            is MultiPart -> parts.map { it.asString() }.joinToString("")
        }
    }

    /**
     * Resolves the same cases outside composition, using the given Context's resources.
     */
    fun asString(context: Context): String {
        return when (this) {
            is DynamicString -> value
            is StringResource -> context.getString(resId, *args)
            is PluralResource -> context.resources.getQuantityString(resId, count, *args)
            is StringResourceByName -> {
                val id = context.resources.getIdentifier(resName, "string", context.packageName)
                // As in the composable version, an unknown name resolves to an empty string.
                if (id > 0) context.getString(id, *args) else ""
            }
            is MultiPart -> parts.map { it.asString(context) }.joinToString("")
        }
    }
}
