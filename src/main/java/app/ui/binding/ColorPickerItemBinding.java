/*
 * Binds one color picker list item whose FrameLayout root holds a swatch view and a premium star
 * icon. inflate builds the item and bind looks up both children, returning a binding that holds
 * them or throwing if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsavik.topstickers.R;

import views.ViewFinder;

public final class ColorPickerItemBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View colorPickerView;

    @NonNull
    public final ImageView iconPremiumStar;

    private ColorPickerItemBinding(@NonNull FrameLayout rootView, @NonNull View colorPickerView,
            @NonNull ImageView iconPremiumStar) {
        this.rootView = rootView;
        this.colorPickerView = colorPickerView;
        this.iconPremiumStar = iconPremiumStar;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent only supplies layout params; the item is added to parent
        // below only when attachToParent is true.
        View root = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPickerItemBinding bind(@NonNull View rootView) {
        // id holds the first required view that was not found.
        int id;
        missingId: {
            id = R.id.color_picker_view;
            // Kept as a plain View with no cast, so any view type with this id is accepted.
            View colorPickerView = ViewFinder.findChildViewById(rootView, id);
            if (colorPickerView == null) {
                break missingId;
            }

            id = R.id.icon_premium_star;
            ImageView iconPremiumStar = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconPremiumStar == null) {
                break missingId;
            }

            return new ColorPickerItemBinding((FrameLayout) rootView, colorPickerView,
                    iconPremiumStar);
        }
        // If the swatch is missing, id still holds R.id.color_picker_view and the star is never
        // looked up; that id's resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
