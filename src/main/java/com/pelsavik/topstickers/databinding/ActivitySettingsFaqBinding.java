/*
 * Binds the settings FAQ screen layout to typed view references. Both inflate overloads build the
 * tree from R.layout.activity_settings_faq and pass its root to bind. bind looks up the FAQ list,
 * the email row and its text by ID, then wraps them together with the root. If any of the three
 * IDs is absent from the tree, binding stops with a NullPointerException that names that ID, so a
 * layout change that drops or renames one of them fails as soon as the screen is inflated.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unchecked")
public final class ActivitySettingsFaqBinding implements ViewBinding {
  /**
   * Root of the inflated tree, which bind casts to FrameLayout. getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView faqList;

  @NonNull
  public final LinearLayout faqSendUsEmail;

  @NonNull
  public final TextView faqSendUsText;

  private ActivitySettingsFaqBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView faqList, @NonNull LinearLayout faqSendUsEmail,
      @NonNull TextView faqSendUsText) {
    this.rootView = rootView;
    this.faqList = faqList;
    this.faqSendUsEmail = faqSendUsEmail;
    this.faqSendUsText = faqSendUsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so inflate returns the layout root itself rather than
    // the parent. Attaching is done by hand below. When attachToParent is true, parent must be
    // non-null, otherwise addView is called on null.
    View root = inflater.inflate(R.layout.activity_settings_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsFaqBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path, with id still set to
    // the view that was not found. Only when every lookup succeeds does the method return from
    // inside the block.
    missingId: {
      id = R.id.faq_list;
      RecyclerView faqList = ViewBindings.findChildViewById(rootView, id);
      if (faqList == null) {
        break missingId;
      }

      id = R.id.faq_send_us_email;
      LinearLayout faqSendUsEmail = ViewBindings.findChildViewById(rootView, id);
      if (faqSendUsEmail == null) {
        break missingId;
      }

      id = R.id.faq_send_us_text;
      TextView faqSendUsText = ViewBindings.findChildViewById(rootView, id);
      if (faqSendUsText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type throws
      // ClassCastException here.
      return new ActivitySettingsFaqBinding((FrameLayout) rootView, faqList, faqSendUsEmail,
          faqSendUsText);
    }
    // Converts the numeric ID into its full resource name, so the message shows a readable
    // identifier instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
