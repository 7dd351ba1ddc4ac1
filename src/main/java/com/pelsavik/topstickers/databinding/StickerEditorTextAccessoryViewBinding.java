/*
 * Binds the sticker editor's text accessory layout to typed fields: a FrameLayout root, a border
 * frame, a remove icon and the accessory TextView. Whichever inflate method is used, the view
 * passes through bind, which looks each child up once and throws on the first one it cannot find.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

public final class StickerEditorTextAccessoryViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout accessoryFrameBorder;

  @NonNull
  public final ImageView removeAccessoryIv;

  @NonNull
  public final TextView tvAccessoryText;

  private StickerEditorTextAccessoryViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accessoryFrameBorder, @NonNull ImageView removeAccessoryIv,
      @NonNull TextView tvAccessoryText) {
    this.rootView = rootView;
    this.accessoryFrameBorder = accessoryFrameBorder;
    this.removeAccessoryIv = removeAccessoryIv;
    this.tvAccessoryText = tvAccessoryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerEditorTextAccessoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerEditorTextAccessoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; adding it by hand keeps the returned view as
    // the inflated root, which bind requires, while the parent still supplies layout params. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.sticker_editor_text_accessory_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerEditorTextAccessoryViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run border, remove icon, then text; on a miss id keeps the failed ID, so when the
    // border and icon exist but the text view does not, the exception names the tvAccessoryText
    // resource.
    missingId: {
      id = R.id.accessory_frame_border;
      FrameLayout accessoryFrameBorder = ViewBindings.findChildViewById(rootView, id);
      if (accessoryFrameBorder == null) {
        break missingId;
      }

      id = R.id.remove_accessory_iv;
      ImageView removeAccessoryIv = ViewBindings.findChildViewById(rootView, id);
      if (removeAccessoryIv == null) {
        break missingId;
      }

      id = R.id.tvAccessoryText;
      TextView tvAccessoryText = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessoryText == null) {
        break missingId;
      }

      return new StickerEditorTextAccessoryViewBinding((FrameLayout) rootView, accessoryFrameBorder,
          removeAccessoryIv, tvAccessoryText);
    }
    // getResourceName gives the full package:type/entry form, so the message identifies the exact
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
