/*
 * Hands out avatar colors from a fixed eight-entry palette, either round-robin through a static
 * counter or directly by position. The counter is shared by every caller, so all nextColor calls
 * advance one sequence until reset.
 */
package app.shell;

import java.util.List;

import java.util.Arrays;

import androidx.compose.ui.graphics.ColorKt;

public final class AvatarColorCycle {

    public static final AvatarColorCycle INSTANCE = new AvatarColorCycle();

    private AvatarColorCycle() {
    }

    private static final long avatarColor1 = ColorKt.Color(4294362858L);
    private static final long avatarColor2 = ColorKt.Color(4290112234L);
    private static final long avatarColor3 = ColorKt.Color(4294950076L);
    private static final long avatarColor4 = ColorKt.Color(4292209858L);
    private static final long avatarColor5 = ColorKt.Color(4294955956L);
    private static final long avatarColor6 = ColorKt.Color(4291072228L);
    private static final long avatarColor7 = ColorKt.Color(4292725400L);
    private static final long avatarColor8 = ColorKt.Color(4294151071L);

    /**
     * The order of this list is the cycle order, and nextColor and colorAt both index into it
     * modulo its size.
     */
    private static final List<Long> palette = Arrays.asList(new Long[]{
            avatarColor1,
            avatarColor2,
            avatarColor3,
            avatarColor4,
            avatarColor5,
            avatarColor6,
            avatarColor7,
            avatarColor8
    });


    /**
     * Counts nextColor calls since the last reset and is reduced modulo the palette size only when
     * read.
     */
    private static int index = 0;
    public static final int COUNT = palette.size();

    /**
     * Returns the next color in the cycle.
     * Consecutive calls return different colors.
     */
    public static long nextColor() {
        // On the tenth call, index is 9 and 9 % 8 = 1, which gives the second palette color.
        long color = palette.get(index % palette.size());
        index++;
        return color;
    }

    /**
     * Returns a specific color by index (wraps around).
     */
    public static long colorAt(int i) {
        // colorAt(10) reads position 2, the third color, and leaves the cycle counter unchanged.
        return palette.get(i % palette.size());
    }

    /**
     * Resets the cycle back to the first color.
     */
    public static void reset() {
        index = 0;
    }
}
