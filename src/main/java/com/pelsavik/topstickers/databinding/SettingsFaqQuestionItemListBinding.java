/*
 * Binds a FAQ question item: a LinearLayout root holding one question TextView. inflate builds the
 * layout and hands its root to bind, which requires that TextView to be present.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unused")
public final class SettingsFaqQuestionItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView faqQuestionListItem;

  private SettingsFaqQuestionItemListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView faqQuestionListItem) {
    this.rootView = rootView;
    this.faqQuestionListItem = faqQuestionListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFaqQuestionItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The item is inflated with attachToRoot false so its own root comes back, with parent used for
   * layout params; attachToParent true adds it via addView and needs a non-null parent.
   */
  @NonNull
  public static SettingsFaqQuestionItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_faq_question_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFaqQuestionItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.faq_question_list_item;
      TextView faqQuestionListItem = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestionListItem == null) {
        break missingId;
      }

      // Reached only after the one lookup succeeds; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new SettingsFaqQuestionItemListBinding((LinearLayout) rootView, faqQuestionListItem);
    }
    // The only lookup that can break is faq_question_list_item, so this message always names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
