/*
 * View binding for the activity_edit_sticker_pack layout, a FrameLayout holding a delete button, a
 * pack-name text field and a sticker list. inflate builds the layout and passes it to bind. bind
 * resolves the three children by id in that order and stops at the first one missing.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityEditStickerPackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button deletePackButton;

  @NonNull
  public final TextInputEditText stickerPackNameEditText;

  @NonNull
  public final RecyclerView stickersList;

  private ActivityEditStickerPackBinding(@NonNull FrameLayout rootView,
      @NonNull Button deletePackButton, @NonNull TextInputEditText stickerPackNameEditText,
      @NonNull RecyclerView stickersList) {
    this.rootView = rootView;
    this.deletePackButton = deletePackButton;
    this.stickerPackNameEditText = stickerPackNameEditText;
    this.stickersList = stickersList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditStickerPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditStickerPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and calling addView separately means a parent is only needed
    // for layout params, unless attachToParent is true, in which case it must not be null.
    View root = inflater.inflate(R.layout.activity_edit_sticker_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditStickerPackBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it names the view not found; if only
    // stickers_list is absent, the first two checks pass and the error reports stickers_list.
    int id;
    missingId: {
      id = R.id.delete_pack_button;
      Button deletePackButton = ViewBindings.findChildViewById(rootView, id);
      if (deletePackButton == null) {
        break missingId;
      }

      id = R.id.sticker_pack_name_edit_text;
      TextInputEditText stickerPackNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackNameEditText == null) {
        break missingId;
      }

      id = R.id.stickers_list;
      RecyclerView stickersList = ViewBindings.findChildViewById(rootView, id);
      if (stickersList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so binding a view of another root type throws
      // ClassCastException.
      return new ActivityEditStickerPackBinding((FrameLayout) rootView, deletePackButton,
          stickerPackNameEditText, stickersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
