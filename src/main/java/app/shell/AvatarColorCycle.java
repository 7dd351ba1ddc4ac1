package app.shell;

import java.util.List;

import kotlin.collections.j_2;
import l1.l1_2;
import l1.n1_2;

public final class AvatarColorCycle {

    public static final AvatarColorCycle INSTANCE = new AvatarColorCycle();

    private AvatarColorCycle() {
    }

    private static final long avatarColor1 = n1_2.d(4294362858L);
    private static final long avatarColor2 = n1_2.d(4290112234L);
    private static final long avatarColor3 = n1_2.d(4294950076L);
    private static final long avatarColor4 = n1_2.d(4292209858L);
    private static final long avatarColor5 = n1_2.d(4294955956L);
    private static final long avatarColor6 = n1_2.d(4291072228L);
    private static final long avatarColor7 = n1_2.d(4292725400L);
    private static final long avatarColor8 = n1_2.d(4294151071L);

    private static final List palette = j_2.q(new l1_2[]{
            l1_2.h(avatarColor1),
            l1_2.h(avatarColor2),
            l1_2.h(avatarColor3),
            l1_2.h(avatarColor4),
            l1_2.h(avatarColor5),
            l1_2.h(avatarColor6),
            l1_2.h(avatarColor7),
            l1_2.h(avatarColor8)
    });


    /**
     * This field is static, so every caller of INSTANCE shares one position. nextColor advances it
     * and reset sets it back to 0.
     */
    private static int index = 0;
    /**
     * Must stay below palette, because static fields initialize in textual order. Evaluates to 8.
     */
    public static final int COUNT = palette.size();

    /**
     * Returns the next color in the cycle.
     * Consecutive calls return different colors.
     */
    public final long nextColor() {
        long color = ((l1_2) palette.get(index % palette.size())).v();
        index++;
        return color;
    }

    /**
     * Returns a specific color by index (wraps around).
     */
    public final long colorAt(int i) {
        // i must not be negative, since a negative remainder makes get throw. For example,
        // colorAt(10) picks index 10 % 8 = 2.
        return ((l1_2) palette.get(i % palette.size())).v();
    }

    /**
     * Resets the cycle back to the first color.
     */
    public final void reset() {
        index = 0;
    }
}
