/*
 * Holds direct references to the add-text dialog's views so callers need no lookups. inflate
 * builds the view tree and passes it to bind, which finds each required child in a fixed order.
 * bind then either builds the binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.topstickers.R;

import views.ViewFinder;

public final class AddTextDialogBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelTextView;

    @NonNull
    public final RecyclerView colorPickerRecyclerView;

    @NonNull
    public final TextView doneTextView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final FrameLayout navigationBar;

    /**
     * Private, so instances come only from bind, which has already checked every child for null.
     */
    private AddTextDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelTextView, @NonNull RecyclerView colorPickerRecyclerView,
            @NonNull TextView doneTextView, @NonNull EditText editText,
            @NonNull FrameLayout navigationBar) {
        this.rootView = rootView;
        this.cancelTextView = cancelTextView;
        this.colorPickerRecyclerView = colorPickerRecyclerView;
        this.doneTextView = doneTextView;
        this.editText = editText;
        this.navigationBar = navigationBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddTextDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching the root; the addView
        // below attaches it only when asked, and bind runs in both cases.
        View root = inflater.inflate(R.layout.fragment_add_text_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddTextDialogBinding bind(@NonNull View rootView) {
        // id holds the first required view that was not found.
        int id;
        // Each step stores its id before searching, so a break out of this labeled block leaves id
        // naming the missing view; finding all five reaches the return instead.
        missingId: {
            id = R.id.text_editor_cancel_tv;
            TextView cancelTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (cancelTextView == null) {
                break missingId;
            }

            id = R.id.text_editor_color_picker_recycler_view;
            RecyclerView colorPickerRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (colorPickerRecyclerView == null) {
                break missingId;
            }

            id = R.id.text_editor_done_tv;
            TextView doneTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (doneTextView == null) {
                break missingId;
            }

            id = R.id.text_editor_edit_text;
            EditText editText = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.text_editor_navigation_bar;
            FrameLayout navigationBar = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout; the child
            // casts above do the same for a view of the wrong type.
            return new AddTextDialogBinding((ConstraintLayout) rootView, cancelTextView,
                    colorPickerRecyclerView, doneTextView, editText, navigationBar);
        }
        // Reached only through a break. If editText is absent, id still holds
        // R.id.text_editor_edit_text, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
