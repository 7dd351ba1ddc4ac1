package app.shell;

import l1.n1_2;

/**
 * Holds the shell's fixed color constants. Every member is static and the class is abstract, so it
 * is not instantiated directly. Each constant is computed once, at class initialization, by
 * passing its raw value to n1_2.d.
 */
public abstract class ColorPalette {

    /**
     * The raw values are larger than Integer.MAX_VALUE (4278218269 > 2147483647), so they must
     * stay long literals with the L suffix. An int literal of this size does not compile.
     */
    private static final long color1 = n1_2.d(4278218269L);
    /**
     * Several slots share one raw value. color2, color6, color10, color15 and color17 all use this
     * one. Other groups are color1/color28/color56, color18/color20/color49/color54 and
     * color27/color30/color47/color57/color60. Each is still its own field, so editing one leaves
     * its twins unchanged.
     */
    private static final long color2 = n1_2.d(4294967295L);
    private static final long color3 = n1_2.d(4286839940L);
    private static final long color4 = n1_2.d(4278198788L);
    private static final long color5 = n1_2.d(4283589455L);
    private static final long color6 = n1_2.d(4294967295L);
    private static final long color7 = n1_2.d(4292208847L);
    private static final long color8 = n1_2.d(4279312143L);
    private static final long color9 = n1_2.d(4281886058L);
    private static final long color10 = n1_2.d(4294967295L);
    private static final long color11 = n1_2.d(4290571248L);
    private static final long color12 = n1_2.d(4278198307L);
    private static final long color13 = n1_2.d(4290386458L);
    private static final long color14 = n1_2.d(4294957782L);
    private static final long color15 = n1_2.d(4294967295L);
    private static final long color16 = n1_2.d(4282449922L);
    private static final long color17 = n1_2.d(4294967295L);
    private static final long color18 = n1_2.d(4279901209L);
    private static final long color19 = n1_2.d(4294770166L);
    private static final long color20 = n1_2.d(4279901209L);
    private static final long color21 = n1_2.d(4292797912L);
    private static final long color22 = n1_2.d(4282534208L);
    private static final long color23 = n1_2.d(4285692271L);
    private static final long color24 = n1_2.d(4293980651L);
    private static final long color25 = n1_2.d(4281282861L);
    private static final long color26 = n1_2.d(4284931947L);
    private static final long color27 = n1_2.d(4278190080L);
    private static final long color28 = n1_2.d(4278218269L);
    /**
     * More repeated values: color3/color34, color7/color38, color11/color42, color14/color46,
     * color29/color52, color26/color31/color58, color22/color51/color59 and
     * color48/color50/color55.
     */
    private static final long color29 = n1_2.d(4290955709L);
    private static final long color30 = n1_2.d(4278190080L);
    private static final long color31 = n1_2.d(4284931947L);
    private static final long color32 = n1_2.d(4278204682L);
    private static final long color33 = n1_2.d(4278211347L);
    private static final long color34 = n1_2.d(4286839940L);
    private static final long color35 = n1_2.d(4290432179L);
    private static final long color36 = n1_2.d(4280628259L);
    private static final long color37 = n1_2.d(4282075960L);
    private static final long color38 = n1_2.d(4292208847L);
    private static final long color39 = n1_2.d(4288729044L);
    private static final long color40 = n1_2.d(4278203963L);
    private static final long color41 = n1_2.d(4280241490L);
    private static final long color42 = n1_2.d(4290571248L);
    private static final long color43 = n1_2.d(4294948011L);
    private static final long color44 = n1_2.d(4287823882L);
    private static final long color45 = n1_2.d(4285071365L);
    private static final long color46 = n1_2.d(4294957782L);
    private static final long color47 = n1_2.d(4278190080L);
    private static final long color48 = n1_2.d(4293059549L);
    private static final long color49 = n1_2.d(4279901209L);
    private static final long color50 = n1_2.d(4293059549L);
    private static final long color51 = n1_2.d(4282534208L);
    private static final long color52 = n1_2.d(4290955709L);
    private static final long color53 = n1_2.d(4287402888L);
    private static final long color54 = n1_2.d(4279901209L);
    private static final long color55 = n1_2.d(4293059549L);
    private static final long color56 = n1_2.d(4278218269L);
    private static final long color57 = n1_2.d(4278190080L);
    private static final long color58 = n1_2.d(4284931947L);
    private static final long color59 = n1_2.d(4282534208L);
    private static final long color60 = n1_2.d(4278190080L);
    private static final long color61 = n1_2.d(4280591416L);

    /**
     * The getters are not in numeric order, so look them up by name. The fields are static final,
     * so each call returns the value fixed at class load.
     */
    public static long getColor51() { return color51; }
    public static long getColor39() { return color39; }
    public static long getColor41() { return color41; }
    public static long getColor17() { return color17; }
    public static long getColor13() { return color13; }
    public static long getColor14() { return color14; }
    public static long getColor24() { return color24; }
    public static long getColor26() { return color26; }
    public static long getColor25() { return color25; }
    public static long getColor18() { return color18; }
    public static long getColor15() { return color15; }
    public static long getColor16() { return color16; }
    public static long getColor2() { return color2; }
    public static long getColor4() { return color4; }
    public static long getColor6() { return color6; }
    public static long getColor8() { return color8; }
    public static long getColor20() { return color20; }
    public static long getColor22() { return color22; }
    public static long getColor10() { return color10; }
    public static long getColor12() { return color12; }
    public static long getColor23() { return color23; }
    public static long getColor29() { return color29; }
    public static long getColor1() { return color1; }
    public static long getColor3() { return color3; }
    public static long getColor30() { return color30; }
    public static long getColor5() { return color5; }
    public static long getColor7() { return color7; }
    public static long getColor19() { return color19; }
    public static long getColor28() { return color28; }
    public static long getColor21() { return color21; }
    public static long getColor9() { return color9; }
    public static long getColor11() { return color11; }
    public static long getColor61() { return color61; }
    public static long getColor47() { return color47; }
    public static long getColor43() { return color43; }
    public static long getColor44() { return color44; }
    public static long getColor54() { return color54; }
    public static long getColor56() { return color56; }
    public static long getColor55() { return color55; }
    public static long getColor48() { return color48; }
    public static long getColor45() { return color45; }
    public static long getColor46() { return color46; }
    public static long getColor32() { return color32; }
    public static long getColor34() { return color34; }
    public static long getColor36() { return color36; }
    public static long getColor38() { return color38; }
    public static long getColor50() { return color50; }
    public static long getColor52() { return color52; }
    public static long getColor40() { return color40; }
    public static long getColor42() { return color42; }
    public static long getColor53() { return color53; }
    public static long getColor59() { return color59; }
    public static long getColor31() { return color31; }
    public static long getColor33() { return color33; }
    public static long getColor60() { return color60; }
    public static long getColor35() { return color35; }
    public static long getColor37() { return color37; }
    public static long getColor49() { return color49; }
    public static long getColor58() { return color58; }

}
