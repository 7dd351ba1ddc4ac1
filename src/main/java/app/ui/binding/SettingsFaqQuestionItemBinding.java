/*
 * Binds one FAQ question row, a single text view under a LinearLayout root. inflate builds the
 * row, and bind returns a binding holding that text view or throws if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsavik.topstickers.R;

import views.ViewFinder;

public final class SettingsFaqQuestionItemBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView questionListItem;

    private SettingsFaqQuestionItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView questionListItem) {
        this.rootView = rootView;
        this.questionListItem = questionListItem;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsFaqQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching; the row is added to parent below only
        // on request, and bind runs in both cases.
        View root = inflater.inflate(R.layout.settings_faq_question_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsFaqQuestionItemBinding bind(@NonNull View rootView) {
        // id holds the first required view that was not found.
        int id;
        // With one required child, the only way to reach the throw is a missing question text, so
        // id there is always R.id.faq_question_list_item.
        missingId: {
            id = R.id.faq_question_list_item;
            TextView questionListItem = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (questionListItem == null) {
                break missingId;
            }

            return new SettingsFaqQuestionItemBinding((LinearLayout) rootView, questionListItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
