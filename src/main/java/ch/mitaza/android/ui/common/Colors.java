/*
 * Holds the shared palette for the common UI package as packed Compose color longs, each built
 * once by ColorKt.Color from an integer literal when the class is initialized. Java callers read a
 * value through INSTANCE and its getter, which returns the packed long. The public static Color
 * fields at the end expose the same values in boxed form. Every field is static final and is set
 * once during class initialization.
 */
package ch.mitaza.android.ui.common;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public final class Colors {
    public static final Colors INSTANCE = new Colors();

    /**
     * These static finals get their values from a method call, not from compile-time constants, so
     * Java initializes them in textual order. The boxed fields below depend on that order.
     */
    private static final long Green1 = ColorKt.Color(4278243217L);
    private static final long Green2 = ColorKt.Color(4282040351L);
    private static final long White = ColorKt.Color(4294967295L);
    private static final long Red1 = ColorKt.Color(4290780220L);
    private static final long Red2  = ColorKt.Color(4288484139L);
    private static final long Red5  = ColorKt.Color(4290780990L);
    /**
     * Blue1 here uses a different literal from Blue1 in ch.mitaza.android.ui.composables.Colors.
     * Every other name the two classes share has the same literal in both, so check which Colors
     * class is imported before swapping one for the other.
     */
    private static final long Blue1 = ColorKt.Color(4284782020L);
    private static final long Grey = ColorKt.Color(4294046193L);
    private static final long Grey1 = ColorKt.Color(4294111986L);
    private static final long Grey3 = ColorKt.Color(4287861651L);
    private static final long Grey6 = ColorKt.Color(4292664540L);
    private static final long FilterChipBackground = ColorKt.Color(4284446613L);
    private static final long TextGrey1 = ColorKt.Color(4288387995L);
    private static final long TextGrey3 = ColorKt.Color(4281282351L);
    private static final long TextGrey7 = ColorKt.Color(4289177511L);
    private static final long TextGrey8 = ColorKt.Color(4285493103L);

    private Colors() {
    }

    /**
     * Each getter returns the raw packed long rather than a Color object, so Java callers get the
     * value without needing a boxed Color.
     */
    public final long getGreen2_0d7_KjU() {
        return Green2;
    }

    public final long getWhite_0d7_KjU() {
        return White;
    }

    public final long getRed1_0d7_KjU() {
        return Red1;
    }

    public final long getRed2_0d7_KjU() {
        return Red2;
    }

    public final long getRed5_0d7_KjU() {
        return Red5;
    }

    public final long getBlue1_0d7_KjU() {
        return Blue1;
    }

    public final long getGreen1_0d7_KjU() {
        return Green1;
    }

    public final long getGrey_0d7_KjU() {
        return Grey;
    }

    public final long getGrey1_0d7_KjU() {
        return Grey1;
    }

    public final long getGrey3_0d7_KjU() {
        return Grey3;
    }

    public final long getGrey6_0d7_KjU() {
        return Grey6;
    }

    public final long getFilterChipBackground_0d7_KjU() {
        return FilterChipBackground;
    }

    public final long getTextGrey1_0d7_KjU() {
        return TextGrey1;
    }

    public final long getTextGrey3_0d7_KjU() {
        return TextGrey3;
    }

    public final long getTextGrey7_0d7_KjU() {
        return TextGrey7;
    }

    public final long getTextGrey8_0d7_KjU() {
        return TextGrey8;
    }

    /*
     * Kotlin-facing values: Kotlin callers read these as Colors.textGrey3 (boxed Color, same values
     * as the packed fields above).
     */
    public static final Color green1 = ComposeValues.boxColor(Green1);
    /**
     * This block must stay below the private longs. If it were moved above them, each boxColor
     * call would read a field that still holds zero during class initialization.
     */
    public static final Color green2 = ComposeValues.boxColor(Green2);
    public static final Color white = ComposeValues.boxColor(White);
    public static final Color red1 = ComposeValues.boxColor(Red1);
    public static final Color red2 = ComposeValues.boxColor(Red2);
    public static final Color red5 = ComposeValues.boxColor(Red5);
    public static final Color blue1 = ComposeValues.boxColor(Blue1);
    public static final Color grey = ComposeValues.boxColor(Grey);
    public static final Color grey1 = ComposeValues.boxColor(Grey1);
    public static final Color grey3 = ComposeValues.boxColor(Grey3);
    public static final Color grey6 = ComposeValues.boxColor(Grey6);
    public static final Color filterChipBackground = ComposeValues.boxColor(FilterChipBackground);
    public static final Color textGrey1 = ComposeValues.boxColor(TextGrey1);
    public static final Color textGrey3 = ComposeValues.boxColor(TextGrey3);
    public static final Color textGrey7 = ComposeValues.boxColor(TextGrey7);
    public static final Color textGrey8 = ComposeValues.boxColor(TextGrey8);
}
