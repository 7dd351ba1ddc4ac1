/*
 * Binds the home screen layout, whose FrameLayout root holds an ad banner, a progress bar, a
 * no-connection banner with a retry button, and two RecyclerViews, each paired with a
 * SwipeRefreshLayout. inflate builds the layout and passes the root to bind. bind resolves all
 * eight children by id, in the order the fields are declared. A missing child stops binding with
 * an exception naming its resource. An instance therefore exists only when every view is present,
 * and the fields are final, so they keep pointing at the views found at bind time.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;
import com.google.android.gms.ads.AdView;

@SuppressWarnings("unused")
public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The banner comes from the Google Mobile Ads library; it is looked up like the plain widgets
   * and is required, so a layout without it cannot be bound.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final ProgressBar entryActivityProgress;

  @NonNull
  public final LinearLayout homeNoInternetBannerView;

  @NonNull
  public final SwipeRefreshLayout homeSwipeRefreshTopLists;

  @NonNull
  public final Button homeTryInternetAgain;

  @NonNull
  public final RecyclerView stickerPackSearchResult;

  @NonNull
  public final RecyclerView stickerPackTopLists;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshSearchPack;

  private HomeFragmentBinding(@NonNull FrameLayout rootView, @NonNull AdView adView,
      @NonNull ProgressBar entryActivityProgress,
      @NonNull LinearLayout homeNoInternetBannerView,
      @NonNull SwipeRefreshLayout homeSwipeRefreshTopLists,
      @NonNull Button homeTryInternetAgain,
      @NonNull RecyclerView stickerPackSearchResult,
      @NonNull RecyclerView stickerPackTopLists,
      @NonNull SwipeRefreshLayout swipeRefreshSearchPack) {
    this.rootView = rootView;
    this.adView = adView;
    this.entryActivityProgress = entryActivityProgress;
    this.homeNoInternetBannerView = homeNoInternetBannerView;
    this.homeSwipeRefreshTopLists = homeSwipeRefreshTopLists;
    this.homeTryInternetAgain = homeTryInternetAgain;
    this.stickerPackSearchResult = stickerPackSearchResult;
    this.stickerPackTopLists = stickerPackTopLists;
    this.swipeRefreshSearchPack = swipeRefreshSearchPack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attachToRoot false so this method receives the home layout's own
   * root, while parent still provides layout params; attaching happens by hand, so a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the first child that
    // was not found.
    int id;
    missingId: {
      // Lookups run from the ad banner to swipeRefreshSearchPack; if two views were missing, only
      // the earlier one in this order is reported.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.entry_activity_progress;
      ProgressBar entryActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (entryActivityProgress == null) {
        break missingId;
      }

      id = R.id.home_no_internet_banner_view;
      LinearLayout homeNoInternetBannerView = ViewBindings.findChildViewById(rootView, id);
      if (homeNoInternetBannerView == null) {
        break missingId;
      }

      id = R.id.home_swipe_refresh_top_lists;
      SwipeRefreshLayout homeSwipeRefreshTopLists = ViewBindings.findChildViewById(rootView, id);
      if (homeSwipeRefreshTopLists == null) {
        break missingId;
      }

      id = R.id.home_try_internet_again;
      Button homeTryInternetAgain = ViewBindings.findChildViewById(rootView, id);
      if (homeTryInternetAgain == null) {
        break missingId;
      }

      id = R.id.sticker_pack_search_result;
      RecyclerView stickerPackSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackSearchResult == null) {
        break missingId;
      }

      id = R.id.sticker_pack_top_lists;
      RecyclerView stickerPackTopLists = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackTopLists == null) {
        break missingId;
      }

      id = R.id.swipeRefreshSearchPack;
      SwipeRefreshLayout swipeRefreshSearchPack = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshSearchPack == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned non-null; the cast of the root to FrameLayout
      // can still throw ClassCastException if the layout's root is another type.
      return new HomeFragmentBinding((FrameLayout) rootView, adView, entryActivityProgress,
          homeNoInternetBannerView, homeSwipeRefreshTopLists, homeTryInternetAgain,
          stickerPackSearchResult, stickerPackTopLists, swipeRefreshSearchPack);
    }
    // With the first four views found and home_try_internet_again missing, id still equals that id
    // here, and getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
