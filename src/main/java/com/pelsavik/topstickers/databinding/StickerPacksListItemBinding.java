/*
 * Binds a sticker pack list row whose FrameLayout root holds an info LinearLayout, a title
 * TextView and a tray icon ImageView. The root is exposed twice, through getRoot and as
 * stickerStoreRowContainer, because that ID belongs to the root itself and needs no search. As in
 * the other bindings, inflate delegates to bind, which throws if a child is missing.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

public final class StickerPacksListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout stickerPackInfo;

  @NonNull
  public final TextView stickerPackTitle;

  @NonNull
  public final FrameLayout stickerStoreRowContainer;

  @NonNull
  public final ImageView trayIconImage;

  private StickerPacksListItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout stickerPackInfo, @NonNull TextView stickerPackTitle,
      @NonNull FrameLayout stickerStoreRowContainer, @NonNull ImageView trayIconImage) {
    this.rootView = rootView;
    this.stickerPackInfo = stickerPackInfo;
    this.stickerPackTitle = stickerPackTitle;
    this.stickerStoreRowContainer = stickerStoreRowContainer;
    this.trayIconImage = trayIconImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPacksListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerPacksListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this row's root for bind; the
    // optional manual addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.sticker_packs_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPacksListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a failed lookup id keeps the missing child's ID for the exception message; checks run
    // info, title, then tray icon, so the first missing one in that order is reported.
    missingId: {
      id = R.id.sticker_pack_info;
      LinearLayout stickerPackInfo = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackInfo == null) {
        break missingId;
      }

      id = R.id.sticker_pack_title;
      TextView stickerPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackTitle == null) {
        break missingId;
      }

      // No lookup or null check here: the container is the root itself, so this step never breaks
      // out, though the cast needs the root to be a FrameLayout.
      FrameLayout stickerStoreRowContainer = (FrameLayout) rootView;

      id = R.id.tray_icon_image;
      ImageView trayIconImage = ViewBindings.findChildViewById(rootView, id);
      if (trayIconImage == null) {
        break missingId;
      }

      return new StickerPacksListItemBinding((FrameLayout) rootView, stickerPackInfo,
          stickerPackTitle, stickerStoreRowContainer, trayIconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
