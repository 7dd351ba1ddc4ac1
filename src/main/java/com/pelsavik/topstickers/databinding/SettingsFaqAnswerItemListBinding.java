/*
 * Binds a FAQ answer item: a LinearLayout root holding the answer TextView, a LinearLayout of
 * feedback buttons, a feedback message TextView, and no and yes Buttons. inflate builds the layout
 * and passes its root to bind. bind looks up the five children in declaration order and throws on
 * the first absent one. A returned binding therefore has all of them set, each in a final field.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unused")
public final class SettingsFaqAnswerItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView faqAnswerListItem;

  @NonNull
  public final LinearLayout faqFeedbackButtons;

  @NonNull
  public final TextView faqFeedbackMessage;

  @NonNull
  public final Button faqFeedbackNoButton;

  @NonNull
  public final Button faqFeedbackYesButton;

  private SettingsFaqAnswerItemListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView faqAnswerListItem, @NonNull LinearLayout faqFeedbackButtons,
      @NonNull TextView faqFeedbackMessage, @NonNull Button faqFeedbackNoButton,
      @NonNull Button faqFeedbackYesButton) {
    this.rootView = rootView;
    this.faqAnswerListItem = faqAnswerListItem;
    this.faqFeedbackButtons = faqFeedbackButtons;
    this.faqFeedbackMessage = faqFeedbackMessage;
    this.faqFeedbackNoButton = faqFeedbackNoButton;
    this.faqFeedbackYesButton = faqFeedbackYesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFaqAnswerItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to LayoutInflater returns the item's own root with parent-derived layout params;
   * when attachToParent is true, addView attaches it and parent must not be null.
   */
  @NonNull
  public static SettingsFaqAnswerItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_faq_answer_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFaqAnswerItemListBinding bind(@NonNull View rootView) {
    // id records the lookup under way, so a break leaves it pointing at the first child not found.
    int id;
    missingId: {
      id = R.id.faq_answer_list_item;
      TextView faqAnswerListItem = ViewBindings.findChildViewById(rootView, id);
      if (faqAnswerListItem == null) {
        break missingId;
      }

      id = R.id.faq_feedback_buttons;
      LinearLayout faqFeedbackButtons = ViewBindings.findChildViewById(rootView, id);
      if (faqFeedbackButtons == null) {
        break missingId;
      }

      id = R.id.faq_feedback_message;
      TextView faqFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (faqFeedbackMessage == null) {
        break missingId;
      }

      // The two buttons are looked up separately from faq_feedback_buttons; finding the container
      // does not by itself satisfy these checks.
      id = R.id.faqFeedbackNoButton;
      Button faqFeedbackNoButton = ViewBindings.findChildViewById(rootView, id);
      if (faqFeedbackNoButton == null) {
        break missingId;
      }

      id = R.id.faqFeedbackYesButton;
      Button faqFeedbackYesButton = ViewBindings.findChildViewById(rootView, id);
      if (faqFeedbackYesButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all five lookups have passed; a root of another
      // type throws ClassCastException.
      return new SettingsFaqAnswerItemListBinding((LinearLayout) rootView, faqAnswerListItem,
          faqFeedbackButtons, faqFeedbackMessage, faqFeedbackNoButton, faqFeedbackYesButton);
    }
    // If only faqFeedbackYesButton is missing, the four earlier lookups pass and the message names
    // that last id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
