/*
 * Binds one FAQ answer row: the answer text, a feedback message and a row holding yes and no
 * buttons, all under a LinearLayout root. inflate builds the row and passes it to bind. bind looks
 * up the five children in order and throws on the first one absent, so a returned binding has all
 * of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsavik.topstickers.R;

import views.ViewFinder;

public final class SettingsFaqAnswerItemBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView answerListItem;

    @NonNull
    public final LinearLayout feedbackButtons;

    @NonNull
    public final TextView feedbackMessage;

    @NonNull
    public final Button noButton;

    @NonNull
    public final Button yesButton;

    /**
     * Private; bind is the only path that creates it, after null checks on each child.
     */
    private SettingsFaqAnswerItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView answerListItem, @NonNull LinearLayout feedbackButtons,
            @NonNull TextView feedbackMessage, @NonNull Button noButton,
            @NonNull Button yesButton) {
        this.rootView = rootView;
        this.answerListItem = answerListItem;
        this.feedbackButtons = feedbackButtons;
        this.feedbackMessage = feedbackMessage;
        this.noButton = noButton;
        this.yesButton = yesButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsFaqAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Any parent gives the row its layout params, but the row joins that parent only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.settings_faq_answer_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsFaqAnswerItemBinding bind(@NonNull View rootView) {
        // id holds the first required view that was not found.
        int id;
        // On success the block ends in the return; a break skips to the throw with id naming the
        // missing child. If feedbackMessage were absent, id would hold R.id.faq_feedback_message
        // and the two buttons would never be searched.
        missingId: {
            id = R.id.faq_answer_list_item;
            TextView answerListItem = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (answerListItem == null) {
                break missingId;
            }

            id = R.id.faq_feedback_buttons;
            LinearLayout feedbackButtons = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (feedbackButtons == null) {
                break missingId;
            }

            id = R.id.faq_feedback_message;
            TextView feedbackMessage = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (feedbackMessage == null) {
                break missingId;
            }

            id = R.id.faqFeedbackNoButton;
            Button noButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (noButton == null) {
                break missingId;
            }

            id = R.id.faqFeedbackYesButton;
            Button yesButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (yesButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new SettingsFaqAnswerItemBinding((LinearLayout) rootView, answerListItem,
                    feedbackButtons, feedbackMessage, noButton, yesButton);
        }
        // getResourceName turns the numeric id into its name so the NullPointerException message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
