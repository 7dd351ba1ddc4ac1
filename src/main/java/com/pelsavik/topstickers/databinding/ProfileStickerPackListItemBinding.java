/*
 * Binds one sticker pack row in the profile list: a LinearLayout root exposed both as the root and
 * as stickerPackInfo, plus a title TextView and a tray icon ImageView. inflate builds the row and
 * passes its root to bind. The binding only succeeds when both children are found.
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
public final class ProfileStickerPackListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout stickerPackInfo;

  @NonNull
  public final TextView stickerPackTitle;

  @NonNull
  public final ImageView trayIconImage;

  private ProfileStickerPackListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout stickerPackInfo, @NonNull TextView stickerPackTitle,
      @NonNull ImageView trayIconImage) {
    this.rootView = rootView;
    this.stickerPackInfo = stickerPackInfo;
    this.stickerPackTitle = stickerPackTitle;
    this.trayIconImage = trayIconImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileStickerPackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The row is inflated with attachToRoot false, so the root returned is the row itself, and the
   * parent provides its layout params; a true attachToParent adds it by hand and needs a non-null
   * parent.
   */
  @NonNull
  public static ProfileStickerPackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_sticker_pack_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileStickerPackListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is the sticker pack info container.
      LinearLayout stickerPackInfo = (LinearLayout) rootView;

      // Because the root is cast before any lookup, a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view exception.
      id = R.id.sticker_pack_title;
      TextView stickerPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackTitle == null) {
        break missingId;
      }

      id = R.id.tray_icon_image;
      ImageView trayIconImage = ViewBindings.findChildViewById(rootView, id);
      if (trayIconImage == null) {
        break missingId;
      }

      // rootView and stickerPackInfo are passed the same object, so getRoot() and stickerPackInfo
      // refer to one view.
      return new ProfileStickerPackListItemBinding((LinearLayout) rootView, stickerPackInfo,
          stickerPackTitle, trayIconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
