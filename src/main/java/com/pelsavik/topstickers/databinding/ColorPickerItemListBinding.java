/*
 * Binds one color swatch item layout: the swatch view and a premium star icon inside a FrameLayout
 * root. inflate builds R.layout.color_picker_item_list and calls bind, which finds both children
 * by ID and wraps them with the root. If either child is missing, bind throws a
 * NullPointerException naming the ID it could not find.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unchecked")
public final class ColorPickerItemListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain View, so the layout can use any widget under this ID.
   */
  @NonNull
  public final View colorPickerView;

  @NonNull
  public final ImageView iconPremiumStar;

  private ColorPickerItemListBinding(@NonNull FrameLayout rootView, @NonNull View colorPickerView,
      @NonNull ImageView iconPremiumStar) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.iconPremiumStar = iconPremiumStar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached. Inside a list adapter the three-argument overload with the parent and
    // false is normally used, so that layout params come from that parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so the returned view is the item root itself. Attaching, if
    // asked, happens separately below.
    View root = inflater.inflate(R.layout.color_picker_item_list, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemListBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // A failed lookup leaves its ID in id and breaks to the error path. The swatch is checked
    // before the star, so when both are missing the swatch ID is reported.
    missingId: {
      id = R.id.color_picker_view;
      View colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.icon_premium_star;
      ImageView iconPremiumStar = ViewBindings.findChildViewById(rootView, id);
      if (iconPremiumStar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so any other root type in the XML throws
      // ClassCastException.
      return new ColorPickerItemListBinding((FrameLayout) rootView, colorPickerView,
          iconPremiumStar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
