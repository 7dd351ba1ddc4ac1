/*
 * Wraps the inflated editing-tools row, holding its LinearLayout root, icon ImageView and label
 * TextView. Both inflate overloads end in bind, and an already inflated view can go straight to
 * bind; bind finds each child by id and throws if one is absent, so a returned instance always has
 * every field set.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unused")
public final class EditingToolsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgToolIcon;

  @NonNull
  public final TextView txtTool;

  private EditingToolsRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgToolIcon, @NonNull TextView txtTool) {
    this.rootView = rootView;
    this.imgToolIcon = imgToolIcon;
    this.txtTool = txtTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditingToolsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater so it returns the row's own root rather than the parent, while
   * the parent still supplies layout params; attaching is done afterwards with addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static EditingToolsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.editing_tools_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditingToolsRowBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so breaking out of the labeled block leaves it naming
    // the first view that was not found.
    int id;
    missingId: {
      id = R.id.imgToolIcon;
      ImageView imgToolIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgToolIcon == null) {
        break missingId;
      }

      id = R.id.txtTool;
      TextView txtTool = ViewBindings.findChildViewById(rootView, id);
      if (txtTool == null) {
        break missingId;
      }

      return new EditingToolsRowBinding((LinearLayout) rootView, imgToolIcon, txtTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
