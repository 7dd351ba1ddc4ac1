/*
 * Binds a tool item, an icon and a text label under a LinearLayout root. Only bind exists here, so
 * the caller must pass an already inflated view, as the sticker editor binding does for its two
 * tool items.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelsavik.topstickers.R;

import views.ViewFinder;

public final class ToolItemBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView toolIcon;

    @NonNull
    public final TextView toolText;

    private ToolItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolIcon,
            @NonNull TextView toolText) {
        this.rootView = rootView;
        this.toolIcon = toolIcon;
        this.toolText = toolText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the icon first and then the text; if the icon is absent, the text is never searched
     * and the exception names R.id.imgToolIcon.
     */
    @NonNull
    public static ToolItemBinding bind(@NonNull View rootView) {
        // id holds the first required view that was not found.
        int id;
        missingId: {
            id = R.id.imgToolIcon;
            ImageView toolIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (toolIcon == null) {
                break missingId;
            }

            id = R.id.txtTool;
            TextView toolText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (toolText == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new ToolItemBinding((LinearLayout) rootView, toolIcon, toolText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
