/*
 * Static helpers around Android View.MeasureSpec. Mode tests and spec builders use the raw mode
 * constants: 1073741824 (1 << 30) is EXACTLY, Integer.MIN_VALUE (1 << 31) is AT_MOST and 0 is
 * UNSPECIFIED. The observing and vetoable factories build property delegates, each with a
 * default-argument variant.
 */
package widget.layout;

import android.view.View;

import fe.l_2;

public abstract class MeasureSpecKt {

    public static final kotlin.properties.d_2 observing(Object obj, l_2 function) {
        return new ObservingProperty(obj, function);
    }

    // Default-argument variant: bit 2 of the mask drops the function
    public static kotlin.properties.d_2 observing$default(Object obj, l_2 function, int mask, Object marker) {
        return observing(obj, (mask & 2) != 0 ? null : function);
    }

    public static final kotlin.properties.d_2 vetoable(Object obj, l_2 function) {
        return new VetoableProperty(obj, function);
    }

    // Default-argument variant: bit 2 of the mask drops the function
    public static kotlin.properties.d_2 vetoable$default(Object obj, l_2 function, int mask, Object marker) {
        return vetoable(obj, (mask & 2) != 0 ? null : function);
    }

    public static final boolean isExactMode(int spec) {
        // getMode keeps only the top two bits, so any size packed with EXACTLY matches.
        return View.MeasureSpec.getMode(spec) == 1073741824;
    }

    public static final boolean isUnspecifiedMode(int spec) {
        return View.MeasureSpec.getMode(spec) == 0;
    }

    public static final int makeAtMostSpec(int size) {
        // Integer.MIN_VALUE sets only the top mode bit; for example, makeAtMostSpec(100) keeps 100
        // in the low bits under AT_MOST.
        return View.MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE);
    }

    public static final int makeExactSpec(int size) {
        // For example, makeExactSpec(100) gives 1073741824 + 100 = 1073741924.
        return View.MeasureSpec.makeMeasureSpec(size, 1073741824);
    }

    public static final int makeUnspecifiedSpec() {
        // Size 0 with mode 0 yields the spec value 0.
        return View.MeasureSpec.makeMeasureSpec(0, 0);
    }
}
