/*
 * Binds one sticker cell in the pack editor: the sticker image, a remove button and an inner
 * FrameLayout, all inside a FrameLayout root. inflate creates
 * R.layout.edit_sticker_pack_sticker_item and passes it to bind. bind resolves the three child IDs
 * in order and either returns a binding holding all of them or throws a NullPointerException
 * naming the first missing ID.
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
public final class EditStickerPackStickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * An ImageView acting as the remove control. The layout must declare this exact type.
   */
  @NonNull
  public final ImageView removeStickerButton;

  @NonNull
  public final ImageView stickerImage;

  /**
   * An inner FrameLayout found by R.id.stickerLayout. It is separate from rootView, even though
   * both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout stickerLayout;

  private EditStickerPackStickerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView removeStickerButton, @NonNull ImageView stickerImage,
      @NonNull FrameLayout stickerLayout) {
    // rootView is the view passed to bind, while stickerLayout is a child found inside it.
    this.rootView = rootView;
    this.removeStickerButton = removeStickerButton;
    this.stickerImage = stickerImage;
    this.stickerLayout = stickerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditStickerPackStickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the caller places the cell itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditStickerPackStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, so the call returns the cell root that bind
    // expects. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.edit_sticker_pack_sticker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditStickerPackStickerItemBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // The lookups run in the order remove button, image, layout. If, say, only the image is
    // missing, id holds R.id.stickerImage when the block breaks.
    missingId: {
      id = R.id.removeStickerButton;
      ImageView removeStickerButton = ViewBindings.findChildViewById(rootView, id);
      if (removeStickerButton == null) {
        break missingId;
      }

      id = R.id.stickerImage;
      ImageView stickerImage = ViewBindings.findChildViewById(rootView, id);
      if (stickerImage == null) {
        break missingId;
      }

      id = R.id.stickerLayout;
      // Looked up under rootView, so the root view itself can match this ID as well as any child.
      FrameLayout stickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerLayout == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout. Passing a view of any other type throws
      // ClassCastException.
      return new EditStickerPackStickerItemBinding((FrameLayout) rootView, removeStickerButton,
          stickerImage, stickerLayout);
    }
    // Resolves the numeric ID to its full resource name, which is appended to the fixed message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
