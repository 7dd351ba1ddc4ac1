/*
 * Binds a one-button settings layout: a FrameLayout root holding an AppCompatButton. inflate
 * builds the layout and passes its root to bind, which checks that the button is there before
 * creating the binding.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unused")
public final class PlusVersionSettingsCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton plusVersionSettingsButton;

  private PlusVersionSettingsCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton plusVersionSettingsButton) {
    this.rootView = rootView;
    this.plusVersionSettingsButton = plusVersionSettingsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusVersionSettingsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView, not by LayoutInflater, so the returned root is this layout's
   * own; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static PlusVersionSettingsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plus_version_settings_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single required child, binding succeeds when the button is found and the root is a
   * FrameLayout; otherwise it throws.
   */
  @NonNull
  public static PlusVersionSettingsCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.plus_version_settings_button;
      AppCompatButton plusVersionSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (plusVersionSettingsButton == null) {
        break missingId;
      }

      return new PlusVersionSettingsCategoryBinding((FrameLayout) rootView, plusVersionSettingsButton);
    }
    // Only the button's lookup can break out of the block, so the message always names
    // plus_version_settings_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
