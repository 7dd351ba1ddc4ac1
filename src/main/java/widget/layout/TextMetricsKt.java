/*
 * The public getters return the float from the view's d() and i() calls through private one-line
 * readers.
 */
package widget.layout;

public abstract class TextMetricsKt {

    public static final float getAscent(com.yandex.div.internal.widget.c_2 view) {
        return readAscent(view);
    }


    public static final float getDescent(com.yandex.div.internal.widget.c_2 view) {
        return readDescent(view);
    }

    private static final float readAscent(com.yandex.div.internal.widget.c_2 view) {
        return view.d();
    }

    private static final float readDescent(com.yandex.div.internal.widget.c_2 view) {
        return view.i();
    }
}
