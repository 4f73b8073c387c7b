/*
 * Describes the attribute set for DTPLPlaceholderEditText. The int[] lists thirteen attribute IDs
 * in ascending order, and each index constant gives one attribute's position in that array and in
 * the TypedArray that obtainStyledAttributes returns for it.
 */
package ch.datatrans.payment;

public abstract class R$styleable {

    /**
     * Declaration order is irrelevant and only the value counts: android_autofillHints = 3 reads
     * slot 3.
     */
    public static final int DTPLPlaceholderEditText_android_autofillHints = 0x00000003;

    public static final int DTPLPlaceholderEditText_android_inputType = 0x00000002;

    public static final int DTPLPlaceholderEditText_android_maxLength = 0x00000001;

    public static final int DTPLPlaceholderEditText_android_text = 0x00000000;

    public static final int DTPLPlaceholderEditText_clearButton = 0x00000004;

    public static final int DTPLPlaceholderEditText_clearButtonContentDescription = 0x00000005;

    public static final int DTPLPlaceholderEditText_clearOnClick = 0x00000006;

    public static final int DTPLPlaceholderEditText_concealInput = 0x00000007;

    public static final int DTPLPlaceholderEditText_dividerSpaces = 0x00000008;

    public static final int DTPLPlaceholderEditText_dividerSymbol = 0x00000009;

    public static final int DTPLPlaceholderEditText_dividerWidth = 0x0000000a;

    public static final int DTPLPlaceholderEditText_inputContentDescription = 0x0000000b;

    public static final int DTPLPlaceholderEditText_placeholder = 0x0000000c;

    /**
     * Reordering these entries without updating the index constants makes every read hit the wrong
     * attribute. For example, placeholder = 12 relies on its ID being the last of the 13.
     */
    public static final int[] DTPLPlaceholderEditText = { 0x0101014f, 0x01010160, 0x01010220,
            0x01010556, 0x7f0400e5, 0x7f0400e6, 0x7f0400e7, 0x7f04013d, 0x7f040192, 0x7f040193,
            0x7f040196, 0x7f040263, 0x7f0403bb };
}
