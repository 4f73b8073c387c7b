/*
 * Defines the palette for the composables package as packed Compose color longs, plus one two-stop
 * gradient list, all set once during class initialization. Java callers go through INSTANCE and
 * the getters, which return the packed long. Other callers read the boxed Color static fields at
 * the bottom, which are built from the same private longs. Several packed colors, such as
 * RedCountDown, Blue1 and TextBlue1, have no getter and can be reached only through their boxed
 * field. Some names share one value: Red4 copies Red2, TextBlue2 has the same literal as
 * FilterChipBackground, and Black2 has the same literal as TextGrey3.
 */
package ch.mitaza.android.ui.composables;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import ch.mitaza.android.ui.common.ComposeValues;

import kotlin.collections.CollectionsKt;

public final class Colors {
    public static final Colors INSTANCE = new Colors();
    /**
     * Each literal goes to ColorKt.Color. Values at or above 2^31 need the L suffix, because an
     * unsuffixed Java int literal cannot hold them.
     */
    private static final long Black1 = ColorKt.Color(4278190080L);
    private static final long Black2 = ColorKt.Color(4281282351L);
    private static final long BlackTransparent1 = ColorKt.Color(2583691263L);
    private static final long RedCountDown = ColorKt.Color(4006359113L);
    private static final long LightGray = ColorKt.Color(4293324269L);
    /**
     * Grey, Grey1, Grey3 and Grey6, together with Red1, Red2, Red5, White, FilterChipBackground
     * and TextGrey1, 3, 7 and 8, use the same literals as ch.mitaza.android.ui.common.Colors. A
     * change in one class is not seen by the other, so edit both to keep them alike.
     */
    private static final long Grey = ColorKt.Color(4294046193L);
    private static final long Grey1 = ColorKt.Color(4294111986L);
    private static final long Grey2 = ColorKt.Color(4292269782L);
    private static final long Grey3 = ColorKt.Color(4287861651L);
    private static final long Grey4 = ColorKt.Color(4293322470L);
    private static final long Grey5 = ColorKt.Color(4288124823L);
    private static final long Grey6 = ColorKt.Color(4292664540L);
    private static final long Grey7 = ColorKt.Color(4292467161L);
    /**
     * GreyTransparent1 and Red5Disabled use unsuffixed literals small enough for an int, so Java
     * resolves those calls to the int overload of ColorKt.Color instead of the long one.
     */
    private static final long GreyTransparent1 = ColorKt.Color(1082163328);
    private static final long Red1 = ColorKt.Color(4290780220L);
    private static final long Red2 = ColorKt.Color(4288484139L);
    private static final long Red3 = ColorKt.Color(4291567676L);
    private static final long Red5 = ColorKt.Color(4290780990L);
    private static final long Red6 = ColorKt.Color(4288549931L);
    private static final long Red5Disabled = ColorKt.Color(1304436542);
    private static final long RedDisabled = ColorKt.Color(4290925930L);
    private static final long RedErrorDark = ColorKt.Color(4289724448L);
    private static final long RedErrorLight = ColorKt.Color(4293874512L);
    private static final long TextGrey = ColorKt.Color(4289703855L);
    private static final long TextGrey1 = ColorKt.Color(4288387995L);
    private static final long TextGrey2 = ColorKt.Color(4283058762L);
    private static final long TextGrey3 = ColorKt.Color(4281282351L);
    private static final long TextGrey4 = ColorKt.Color(4290690750L);
    private static final long TextGrey5 = ColorKt.Color(4284637794L);
    private static final long TextGrey6 = ColorKt.Color(4289440683L);
    private static final long TextGrey7 = ColorKt.Color(4289177511L);
    private static final long TextGrey8 = ColorKt.Color(4285493103L);
    private static final long TextGrey9 = ColorKt.Color(4289309097L);
    private static final long TransparentGray = ColorKt.Color(3874681586L);
    private static final long TextGreyDefault = ColorKt.Color(4286611584L);
    private static final long TextBlue1 = ColorKt.Color(4282289125L);
    private static final long TextBlue2 = ColorKt.Color(4284446613L);
    /**
     * FilterChipBackground uses the same literal as TextBlue2, but each is its own field, so
     * changing one does not change the other.
     */
    private static final long FilterChipBackground = ColorKt.Color(4284446613L);
    private static final long YellowLabelBackground = ColorKt.Color(4294836112L);
    private static final long Yellow1 = ColorKt.Color(4294954007L);
    private static final long Yellow2 = ColorKt.Color(4294901705L);
    private static final long BackgroundGrey = ColorKt.Color(4294506744L);
    /**
     * Red4 copies Red2, which is already initialized at this point, so Red4 must stay declared
     * after Red2. Placed earlier, it would copy zero.
     */
    private static final long Red4 = Red2;
    private static final long WhiteTransparent = ColorKt.Color(3875536895L);
    private static final long White = ColorKt.Color(4294967295L);
    /**
     * This differs from the Blue1 literal in ch.mitaza.android.ui.common.Colors. Both classes are
     * named Colors, so the import decides which blue a caller gets.
     */
    private static final long Blue1 = ColorKt.Color(4278222794L);
    /**
     * Builds a two-element list of boxed Color stops in the given order. getCrossSellingGradient
     * and the public crossSellingGradient field both hand out this one list object, so the
     * gradient is defined in a single place.
     */
    private static final List<Color> CrossSellingGradient = CollectionsKt.listOf(ComposeValues.boxColor(ColorKt.Color(0)), ComposeValues.boxColor(ColorKt.Color(1140850688)));
    public static final int $stable = 8;

    private Colors() {
    }

    /**
     * The getters return the packed long form, so Java callers can pass the value on without a
     * Color object. getCrossSellingGradient is the only getter that returns an object.
     */
    public final long getBlack1_0d7_KjU() {
        return Black1;
    }

    public final long getBlack2_0d7_KjU() {
        return Black2;
    }

    public final long getBlackTransparent1_0d7_KjU() {
        return BlackTransparent1;
    }

    public final List<Color> getCrossSellingGradient() {
        return CrossSellingGradient;
    }

    public final long getFilterChipBackground_0d7_KjU() {
        return FilterChipBackground;
    }

    public final long getGrey_0d7_KjU() {
        return Grey;
    }

    public final long getGrey1_0d7_KjU() {
        return Grey1;
    }

    public final long getGrey2_0d7_KjU() {
        return Grey2;
    }

    public final long getGrey3_0d7_KjU() {
        return Grey3;
    }

    public final long getGrey4_0d7_KjU() {
        return Grey4;
    }

    public final long getGrey5_0d7_KjU() {
        return Grey5;
    }

    public final long getGrey6_0d7_KjU() {
        return Grey6;
    }

    public final long getGrey7_0d7_KjU() {
        return Grey7;
    }

    public final long getGreyTransparent1_0d7_KjU() {
        return GreyTransparent1;
    }

    public final long getRed1_0d7_KjU() {
        return Red1;
    }

    public final long getRed2_0d7_KjU() {
        return Red2;
    }

    public final long getRed3_0d7_KjU() {
        return Red3;
    }

    public final long getRed5_0d7_KjU() {
        return Red5;
    }

    public final long getRed6_0d7_KjU() {
        return Red6;
    }

    public final long getTextBlue2_0d7_KjU() {
        return TextBlue2;
    }

    public final long getTextGrey1_0d7_KjU() {
        return TextGrey1;
    }

    public final long getTextGrey2_0d7_KjU() {
        return TextGrey2;
    }

    public final long getTextGrey3_0d7_KjU() {
        return TextGrey3;
    }

    public final long getTextGrey5_0d7_KjU() {
        return TextGrey5;
    }

    public final long getTextGrey6_0d7_KjU() {
        return TextGrey6;
    }

    public final long getTextGrey7_0d7_KjU() {
        return TextGrey7;
    }

    public final long getTextGrey8_0d7_KjU() {
        return TextGrey8;
    }

    public final long getTextGrey9_0d7_KjU() {
        return TextGrey9;
    }

    public final long getTextGreyDefault_0d7_KjU() {
        return TextGreyDefault;
    }

    public final long getTransparentGray_0d7_KjU() {
        return TransparentGray;
    }

    /**
     * RippleThemeWhite reads this getter for its ripple color and getBlack1_0d7_KjU for its ripple
     * alpha.
     */
    public final long getWhite_0d7_KjU() {
        return White;
    }

    public final long getWhiteTransparent_0d7_KjU() {
        return WhiteTransparent;
    }

    public final long getYellow2_0d7_KjU() {
        return Yellow2;
    }

    public final long getYellowLabelBackground_0d7_KjU() {
        return YellowLabelBackground;
    }

    /*
     * Kotlin-facing values: Kotlin callers read these as Colors.textGrey3 (boxed Color, same values
     * as the packed fields above).
     */
    public static final Color black1 = ComposeValues.boxColor(Black1);
    public static final Color black2 = ComposeValues.boxColor(Black2);
    public static final Color blackTransparent1 = ComposeValues.boxColor(BlackTransparent1);
    public static final Color redCountDown = ComposeValues.boxColor(RedCountDown);
    public static final Color lightGray = ComposeValues.boxColor(LightGray);
    public static final Color grey = ComposeValues.boxColor(Grey);
    public static final Color grey1 = ComposeValues.boxColor(Grey1);
    public static final Color grey2 = ComposeValues.boxColor(Grey2);
    public static final Color grey3 = ComposeValues.boxColor(Grey3);
    public static final Color grey4 = ComposeValues.boxColor(Grey4);
    public static final Color grey5 = ComposeValues.boxColor(Grey5);
    public static final Color grey6 = ComposeValues.boxColor(Grey6);
    public static final Color grey7 = ComposeValues.boxColor(Grey7);
    public static final Color greyTransparent1 = ComposeValues.boxColor(GreyTransparent1);
    public static final Color red1 = ComposeValues.boxColor(Red1);
    public static final Color red2 = ComposeValues.boxColor(Red2);
    public static final Color red3 = ComposeValues.boxColor(Red3);
    public static final Color red5 = ComposeValues.boxColor(Red5);
    public static final Color red6 = ComposeValues.boxColor(Red6);
    public static final Color red5Disabled = ComposeValues.boxColor(Red5Disabled);
    public static final Color redDisabled = ComposeValues.boxColor(RedDisabled);
    public static final Color redErrorDark = ComposeValues.boxColor(RedErrorDark);
    public static final Color redErrorLight = ComposeValues.boxColor(RedErrorLight);
    public static final Color textGrey = ComposeValues.boxColor(TextGrey);
    public static final Color textGrey1 = ComposeValues.boxColor(TextGrey1);
    public static final Color textGrey2 = ComposeValues.boxColor(TextGrey2);
    public static final Color textGrey3 = ComposeValues.boxColor(TextGrey3);
    public static final Color textGrey4 = ComposeValues.boxColor(TextGrey4);
    public static final Color textGrey5 = ComposeValues.boxColor(TextGrey5);
    public static final Color textGrey6 = ComposeValues.boxColor(TextGrey6);
    public static final Color textGrey7 = ComposeValues.boxColor(TextGrey7);
    public static final Color textGrey8 = ComposeValues.boxColor(TextGrey8);
    public static final Color textGrey9 = ComposeValues.boxColor(TextGrey9);
    public static final Color transparentGray = ComposeValues.boxColor(TransparentGray);
    public static final Color textGreyDefault = ComposeValues.boxColor(TextGreyDefault);
    /**
     * textBlue1 and textBlue further down box the same TextBlue1 value under two names.
     */
    public static final Color textBlue1 = ComposeValues.boxColor(TextBlue1);
    public static final Color textBlue2 = ComposeValues.boxColor(TextBlue2);
    public static final Color filterChipBackground = ComposeValues.boxColor(FilterChipBackground);
    public static final Color yellowLabelBackground = ComposeValues.boxColor(YellowLabelBackground);
    public static final Color yellow1 = ComposeValues.boxColor(Yellow1);
    public static final Color yellow2 = ComposeValues.boxColor(Yellow2);
    public static final Color backgroundGrey = ComposeValues.boxColor(BackgroundGrey);
    /**
     * Boxes the Red4 alias, which holds Red2's value.
     */
    public static final Color red4 = ComposeValues.boxColor(Red4);
    public static final Color whiteTransparent = ComposeValues.boxColor(WhiteTransparent);
    public static final Color white = ComposeValues.boxColor(White);
    public static final Color blue1 = ComposeValues.boxColor(Blue1);
    /**
     * This is not a copy: the public field refers to the same list the getter returns.
     */
    public static final List<Color> crossSellingGradient = CrossSellingGradient;
    /** TextBlue1, read by callers as textBlue. */
    public static final Color textBlue = ComposeValues.boxColor(TextBlue1);
    /** No packed field holds it: a dark violet for the sale information icon. */
    public static final Color violetDark = ComposeValues.boxColor(ColorKt.Color(4283246724L));
}
