/*
 * View binding for the activity_see_all_sticker_pack_category layout, a LinearLayout with a banner
 * AdView, a pack RecyclerView and a SwipeRefreshLayout. inflate builds the tree and bind resolves
 * the three children by id. bind stops at the first absent one and reports its resource name in a
 * NullPointerException.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;
import com.google.android.gms.ads.AdView;

public final class ActivitySeeAllStickerPackCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView seeAllAdView;

  @NonNull
  public final RecyclerView seeAllStickerPackList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshSeeAllStickerPack;

  private ActivitySeeAllStickerPackCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull AdView seeAllAdView, @NonNull RecyclerView seeAllStickerPackList,
      @NonNull SwipeRefreshLayout swipeRefreshSeeAllStickerPack) {
    this.rootView = rootView;
    this.seeAllAdView = seeAllAdView;
    this.seeAllStickerPackList = seeAllStickerPackList;
    this.swipeRefreshSeeAllStickerPack = swipeRefreshSeeAllStickerPack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeAllStickerPackCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeAllStickerPackCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added to parent only when attachToParent is
    // true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_see_all_sticker_pack_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeAllStickerPackCategoryBinding bind(@NonNull View rootView) {
    // Lookups run in the order ad view, list, refresh layout; a layout missing only the refresh
    // layout passes the first two checks and fails with id still set to
    // swipeRefreshSeeAllStickerPack.
    int id;
    missingId: {
      id = R.id.see_all_ad_view;
      AdView seeAllAdView = ViewBindings.findChildViewById(rootView, id);
      if (seeAllAdView == null) {
        break missingId;
      }

      id = R.id.see_all_sticker_pack_list;
      RecyclerView seeAllStickerPackList = ViewBindings.findChildViewById(rootView, id);
      if (seeAllStickerPackList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshSeeAllStickerPack;
      SwipeRefreshLayout swipeRefreshSeeAllStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshSeeAllStickerPack == null) {
        break missingId;
      }

      // All three views are non-null by here; the cast requires the root to be a LinearLayout.
      return new ActivitySeeAllStickerPackCategoryBinding((LinearLayout) rootView, seeAllAdView,
          seeAllStickerPackList, swipeRefreshSeeAllStickerPack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
