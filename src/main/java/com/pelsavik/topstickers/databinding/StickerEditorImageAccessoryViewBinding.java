/*
 * Binds the sticker editor's image accessory layout to typed fields: a FrameLayout root, a border
 * frame, the accessory image and a remove icon. Both inflate methods end in bind, which looks up
 * each required child once and throws if any is absent, so a binding never holds a null view.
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

public final class StickerEditorImageAccessoryViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout accessoryFrameBorder;

  @NonNull
  public final ImageView imgAccessoryImage;

  @NonNull
  public final ImageView removeAccessoryIv;

  private StickerEditorImageAccessoryViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accessoryFrameBorder, @NonNull ImageView imgAccessoryImage,
      @NonNull ImageView removeAccessoryIv) {
    this.rootView = rootView;
    this.accessoryFrameBorder = accessoryFrameBorder;
    this.imgAccessoryImage = imgAccessoryImage;
    this.removeAccessoryIv = removeAccessoryIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerEditorImageAccessoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerEditorImageAccessoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added by hand afterward, because inflating with attach
    // true returns the parent instead of the new root, and bind needs the root. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.sticker_editor_image_accessory_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerEditorImageAccessoryViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that was not found, so
    // the message below names the first missing view in lookup order; if the border is found but
    // the image is not, id is R.id.imgAccessoryImage.
    missingId: {
      id = R.id.accessory_frame_border;
      FrameLayout accessoryFrameBorder = ViewBindings.findChildViewById(rootView, id);
      if (accessoryFrameBorder == null) {
        break missingId;
      }

      id = R.id.imgAccessoryImage;
      ImageView imgAccessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (imgAccessoryImage == null) {
        break missingId;
      }

      id = R.id.remove_accessory_iv;
      ImageView removeAccessoryIv = ViewBindings.findChildViewById(rootView, id);
      if (removeAccessoryIv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout.
      return new StickerEditorImageAccessoryViewBinding((FrameLayout) rootView, accessoryFrameBorder,
          imgAccessoryImage, removeAccessoryIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
