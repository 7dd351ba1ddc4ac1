package views;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * Child view lookup used by the binding classes in app.ui.binding; the same search as the
 * view-binding library's ViewBindings.findChildViewById.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    @Nullable
    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
