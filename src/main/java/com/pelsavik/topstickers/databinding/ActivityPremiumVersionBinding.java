/*
 * View binding for the activity_premium_version layout, a ScrollView root holding a close image
 * button, a continue button and a price label. inflate creates the view tree and bind resolves
 * those three children by id, in the order listed. bind gives up at the first one it cannot find,
 * with a NullPointerException that names the missing resource.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

public final class ActivityPremiumVersionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton premiumVersionCloseButton;

  @NonNull
  public final Button premiumVersionContinueButton;

  @NonNull
  public final TextView premiumVersionPriceTextview;

  private ActivityPremiumVersionBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton premiumVersionCloseButton,
      @NonNull Button premiumVersionContinueButton, @NonNull TextView premiumVersionPriceTextview) {
    this.rootView = rootView;
    this.premiumVersionCloseButton = premiumVersionCloseButton;
    this.premiumVersionContinueButton = premiumVersionContinueButton;
    this.premiumVersionPriceTextview = premiumVersionPriceTextview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_premium_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumVersionBinding bind(@NonNull View rootView) {
    // id tracks the lookup under way; for example, a tree that lacks
    // premium_version_continue_button passes the close-button check, breaks at the second one, and
    // the message reports that id.
    int id;
    missingId: {
      id = R.id.premium_version_close_button;
      ImageButton premiumVersionCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumVersionCloseButton == null) {
        break missingId;
      }

      id = R.id.premium_version_continue_button;
      Button premiumVersionContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumVersionContinueButton == null) {
        break missingId;
      }

      id = R.id.premium_version_price_textview;
      TextView premiumVersionPriceTextview = ViewBindings.findChildViewById(rootView, id);
      if (premiumVersionPriceTextview == null) {
        break missingId;
      }

      // Runs only once all three views are non-null, so every public field of the result is set;
      // the ScrollView cast fails if the root is of another type.
      return new ActivityPremiumVersionBinding((ScrollView) rootView, premiumVersionCloseButton,
          premiumVersionContinueButton, premiumVersionPriceTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
