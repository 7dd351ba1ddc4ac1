/*
 * Binds the trailing add-sticker tile used when editing a pack: an add button row and a text for
 * pack limit messages under a FrameLayout root. Both inflate overloads inflate
 * R.layout.edit_sticker_pack_add_sticker_item and hand the root to bind. bind requires both child
 * IDs and throws a NullPointerException naming the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unchecked")
public final class EditStickerPackAddStickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A LinearLayout used as the tap target. The layout must declare this exact type for the lookup
   * to succeed.
   */
  @NonNull
  public final LinearLayout addStickerButton;

  /**
   * Text view found by R.id.pack_limits_message. This binding only holds the reference and sets no
   * text.
   */
  @NonNull
  public final TextView packLimitsMessage;

  private EditStickerPackAddStickerItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addStickerButton, @NonNull TextView packLimitsMessage) {
    this.rootView = rootView;
    this.addStickerButton = addStickerButton;
    this.packLimitsMessage = packLimitsMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditStickerPackAddStickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tile with no parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditStickerPackAddStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the result is the tile root and can be cast in bind. Manual
    // attaching follows below.
    View root = inflater.inflate(R.layout.edit_sticker_pack_add_sticker_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditStickerPackAddStickerItemBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // The lookups run in order: add button, then message. The first one not found sets the
    // reported ID.
    missingId: {
      id = R.id.addStickerButton;
      LinearLayout addStickerButton = ViewBindings.findChildViewById(rootView, id);
      if (addStickerButton == null) {
        break missingId;
      }

      id = R.id.pack_limits_message;
      TextView packLimitsMessage = ViewBindings.findChildViewById(rootView, id);
      if (packLimitsMessage == null) {
        break missingId;
      }

      // Casts the root to FrameLayout. A different root element in the XML makes this throw
      // ClassCastException.
      return new EditStickerPackAddStickerItemBinding((FrameLayout) rootView, addStickerButton,
          packLimitsMessage);
    }
    // Builds the exception text from the resource name of the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
