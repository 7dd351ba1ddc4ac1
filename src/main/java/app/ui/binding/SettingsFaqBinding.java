package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.topstickers.R;

import views.ViewFinder;

/**
 * View binding for activity_settings_faq. The root must be a FrameLayout, and all three child
 * views are required.
 */
public final class SettingsFaqBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView faqList;

    @NonNull
    public final LinearLayout faqSendUsEmail;

    @NonNull
    public final TextView faqSendUsText;

    private SettingsFaqBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView faqList,
            @NonNull LinearLayout faqSendUsEmail, @NonNull TextView faqSendUsText) {
        this.rootView = rootView;
        this.faqList = faqList;
        this.faqSendUsEmail = faqSendUsEmail;
        this.faqSendUsText = faqSendUsText;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without a parent view.
     * @param inflater for the view hierarchy
     * @return binding object
     */
    @NonNull
    public static SettingsFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout using a given layout inflater.
     * @param inflater The inflater to use
     * @param root The root view to attach to (default: null for no root)
     * @param attachToRoot Whether to attach to the root (default: false)
     * @return binding object
     */
    @NonNull
    public static SettingsFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The root is always inflated unattached, so the parent only supplies layout params, and
        // the view is added by hand afterwards. If attachToRoot is true with a null root, addView
        // throws NullPointerException.
        View view = inflater.inflate(R.layout.activity_settings_faq, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SettingsFaqBinding bind(@NonNull View rootView) {
        // id holds the first required view that was not found.
        int id;
        // id is set before each lookup, so after a break it names the first view not found. Only a
        // complete set of views returns from inside the block.
        missingId: {
            id = R.id.faq_list;
            RecyclerView faqList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (faqList == null) {
                break missingId;
            }

            id = R.id.faq_send_us_email;
            LinearLayout faqSendUsEmail = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (faqSendUsEmail == null) {
                break missingId;
            }

            id = R.id.faq_send_us_text;
            TextView faqSendUsText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (faqSendUsText == null) {
                break missingId;
            }

            // If the root is not a FrameLayout, this throws ClassCastException rather than the
            // missing-view exception.
            return new SettingsFaqBinding((FrameLayout) rootView, faqList, faqSendUsEmail, faqSendUsText);
        }
        // The full resource name of the missing id goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
