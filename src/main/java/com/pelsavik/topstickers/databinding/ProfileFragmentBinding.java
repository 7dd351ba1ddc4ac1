/*
 * Binds the profile screen layout: a FrameLayout root holding an author-name TextView, an
 * ImageButton for editing that name, a message TextView and a RecyclerView of sticker packs.
 * inflate builds the layout and hands its root to bind. bind looks the four children up in order
 * and stops at the first absent one. The resulting object keeps final references to these views,
 * so they are resolved once per layout rather than on every access.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unused")
public final class ProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView authorNameTextView;

  @NonNull
  public final ImageButton editAuthorNameButton;

  @NonNull
  public final TextView noPacksMessageTextView;

  @NonNull
  public final RecyclerView profileStickerPackList;

  private ProfileFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView authorNameTextView, @NonNull ImageButton editAuthorNameButton,
      @NonNull TextView noPacksMessageTextView, @NonNull RecyclerView profileStickerPackList) {
    this.rootView = rootView;
    this.authorNameTextView = authorNameTextView;
    this.editAuthorNameButton = editAuthorNameButton;
    this.noPacksMessageTextView = noPacksMessageTextView;
    this.profileStickerPackList = profileStickerPackList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate is called with attachToRoot false so it returns this layout's root, with parent used
   * only for layout params; attaching is done with addView, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that the exception after the labeled block can name
    // the view that failed.
    int id;
    missingId: {
      id = R.id.author_name_text_view;
      TextView authorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorNameTextView == null) {
        break missingId;
      }

      // If author_name_text_view is found but this button is not, the break leaves id equal to
      // edit_author_name_button and the two later lookups never run.
      id = R.id.edit_author_name_button;
      ImageButton editAuthorNameButton = ViewBindings.findChildViewById(rootView, id);
      if (editAuthorNameButton == null) {
        break missingId;
      }

      id = R.id.noPacksMessageTextView;
      TextView noPacksMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (noPacksMessageTextView == null) {
        break missingId;
      }

      id = R.id.profile_sticker_pack_list;
      RecyclerView profileStickerPackList = ViewBindings.findChildViewById(rootView, id);
      if (profileStickerPackList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup has passed; a root of
      // another type throws ClassCastException.
      return new ProfileFragmentBinding((FrameLayout) rootView, authorNameTextView,
          editAuthorNameButton, noPacksMessageTextView, profileStickerPackList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
