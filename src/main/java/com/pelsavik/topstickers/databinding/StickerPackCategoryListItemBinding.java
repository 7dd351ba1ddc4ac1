/*
 * Binds a category row layout whose LinearLayout root holds a title TextView, a see-all
 * ImageButton and a RecyclerView of sticker packs. Callers inflate it, optionally attaching it to
 * a parent, or bind an existing root; either way bind resolves the three children and throws if
 * any is missing, so every field is non-null afterward.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

public final class StickerPackCategoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryTitleTextview;

  @NonNull
  public final ImageButton seeAllImageButton;

  @NonNull
  public final RecyclerView stickerPackList;

  private StickerPackCategoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryTitleTextview, @NonNull ImageButton seeAllImageButton,
      @NonNull RecyclerView stickerPackList) {
    this.rootView = rootView;
    this.categoryTitleTextview = categoryTitleTextview;
    this.seeAllImageButton = seeAllImageButton;
    this.stickerPackList = stickerPackList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPackCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerPackCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that the inflated LinearLayout, not the parent,
    // reaches bind; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sticker_pack_category_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPackCategoryListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each missing child breaks here with id naming that child; the order title, button, list
    // decides which ID is reported when several are absent, for example with both button and list
    // missing the message names see_all_image_button.
    missingId: {
      id = R.id.category_title_textview;
      TextView categoryTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleTextview == null) {
        break missingId;
      }

      id = R.id.see_all_image_button;
      ImageButton seeAllImageButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllImageButton == null) {
        break missingId;
      }

      id = R.id.sticker_pack_list;
      RecyclerView stickerPackList = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackList == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new StickerPackCategoryListItemBinding((LinearLayout) rootView,
          categoryTitleTextview, seeAllImageButton, stickerPackList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
