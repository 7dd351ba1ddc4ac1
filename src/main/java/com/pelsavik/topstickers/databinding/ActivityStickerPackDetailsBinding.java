/*
 * Binds the sticker pack details layout to fifteen typed references. These cover the
 * add-to-WhatsApp button and its banner, the author line, the locked banner with its watch-ad and
 * upgrade buttons, two progress bars, the ad view, the divider and the sticker list. Both inflate
 * overloads inflate R.layout.activity_sticker_pack_details and delegate to bind. bind resolves the
 * fourteen child IDs in a fixed order and stops at the first that is missing, throwing a
 * NullPointerException with that ID's resource name. The root, a LinearLayout, is kept privately
 * and exposed through getRoot.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.ui.stickerpack.BottomFadingRecyclerView;
import com.google.android.gms.ads.AdView;

@SuppressWarnings("unchecked")
public final class ActivityStickerPackDetailsBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts the view it is given to LinearLayout, so the
   * layout's top element must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addToWhatsappButton;

  @NonNull
  public final TextView alreadyAddedText;

  /**
   * Declared as a plain View, so the lookup accepts any widget type under R.id.divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar loadingStickerProgressBar;

  /**
   * A custom RecyclerView subclass from this app's ui.stickerpack package. The layout must declare
   * this exact class, or the assignment in bind fails.
   */
  @NonNull
  public final BottomFadingRecyclerView stickerList;

  /**
   * Banner ad view from the Google Mobile Ads SDK. This binding only holds the reference, and
   * loading ads is left to the caller.
   */
  @NonNull
  public final AdView stickerPackAdView;

  @NonNull
  public final FrameLayout stickerPackAddToWhatsappBannerView;

  @NonNull
  public final TextView stickerPackAuthorName;

  @NonNull
  public final LinearLayout stickerPackAuthorView;

  @NonNull
  public final LinearLayout stickerPackLockedBannerView;

  @NonNull
  public final TextView stickerPackUnlockRewardViewTextView;

  @NonNull
  public final Button stickerPackUpgradeToPlus;

  @NonNull
  public final Button stickerPackWatchAdButton;

  @NonNull
  public final ProgressBar stickerPackWatchVideoProgressBar;

  private ActivityStickerPackDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addToWhatsappButton, @NonNull TextView alreadyAddedText,
      @NonNull View divider, @NonNull ProgressBar loadingStickerProgressBar,
      @NonNull BottomFadingRecyclerView stickerList, @NonNull AdView stickerPackAdView,
      @NonNull FrameLayout stickerPackAddToWhatsappBannerView,
      @NonNull TextView stickerPackAuthorName, @NonNull LinearLayout stickerPackAuthorView,
      @NonNull LinearLayout stickerPackLockedBannerView,
      @NonNull TextView stickerPackUnlockRewardViewTextView,
      @NonNull Button stickerPackUpgradeToPlus, @NonNull Button stickerPackWatchAdButton,
      @NonNull ProgressBar stickerPackWatchVideoProgressBar) {
    this.rootView = rootView;
    this.addToWhatsappButton = addToWhatsappButton;
    this.alreadyAddedText = alreadyAddedText;
    this.divider = divider;
    this.loadingStickerProgressBar = loadingStickerProgressBar;
    this.stickerList = stickerList;
    this.stickerPackAdView = stickerPackAdView;
    this.stickerPackAddToWhatsappBannerView = stickerPackAddToWhatsappBannerView;
    this.stickerPackAuthorName = stickerPackAuthorName;
    this.stickerPackAuthorView = stickerPackAuthorView;
    this.stickerPackLockedBannerView = stickerPackLockedBannerView;
    this.stickerPackUnlockRewardViewTextView = stickerPackUnlockRewardViewTextView;
    this.stickerPackUpgradeToPlus = stickerPackUpgradeToPlus;
    this.stickerPackWatchAdButton = stickerPackWatchAdButton;
    this.stickerPackWatchVideoProgressBar = stickerPackWatchVideoProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickerPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickerPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false whatever the flag, so the returned view is the layout
    // root. This keeps the cast in bind valid even when a parent is given.
    View root = inflater.inflate(R.layout.activity_sticker_pack_details, parent, false);
    // Adds the root by hand when requested. In that case parent must be non-null, otherwise the
    // call is made on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerPackDetailsBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be reported by name.
    int id;
    // Lookups run top to bottom, so when several IDs are missing the exception reports only the
    // first one in this order.
    missingId: {
      id = R.id.add_to_whatsapp_button;
      // findChildViewById is generic in its return type. If the found view is not a FrameLayout,
      // this assignment throws ClassCastException rather than the NullPointerException below.
      FrameLayout addToWhatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (addToWhatsappButton == null) {
        break missingId;
      }

      id = R.id.already_added_text;
      TextView alreadyAddedText = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAddedText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loading_sticker_progressBar;
      ProgressBar loadingStickerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingStickerProgressBar == null) {
        break missingId;
      }

      id = R.id.sticker_list;
      // The lookup finds the view by ID, and the assignment then requires it to be a
      // BottomFadingRecyclerView. A plain RecyclerView declared in XML would fail here.
      BottomFadingRecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      id = R.id.sticker_pack_ad_view;
      // Resolves the ad container by ID. As with the other lookups, a missing view jumps straight
      // to the error path.
      AdView stickerPackAdView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackAdView == null) {
        break missingId;
      }

      id = R.id.sticker_pack_add_to_whatsapp_banner_view;
      // The banner holding the add-to-WhatsApp button is looked up separately from the button, so
      // removing either one from the layout makes bind fail.
      FrameLayout stickerPackAddToWhatsappBannerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackAddToWhatsappBannerView == null) {
        break missingId;
      }

      id = R.id.sticker_pack_author_name;
      TextView stickerPackAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackAuthorName == null) {
        break missingId;
      }

      id = R.id.sticker_pack_author_view;
      LinearLayout stickerPackAuthorView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackAuthorView == null) {
        break missingId;
      }

      id = R.id.sticker_pack_locked_banner_view;
      // The locked banner and its watch-ad and upgrade buttons are each required, even though they
      // may be hidden at runtime.
      LinearLayout stickerPackLockedBannerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackLockedBannerView == null) {
        break missingId;
      }

      id = R.id.sticker_pack_unlock_reward_view_text_view;
      TextView stickerPackUnlockRewardViewTextView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackUnlockRewardViewTextView == null) {
        break missingId;
      }

      id = R.id.sticker_pack_upgrade_to_plus;
      Button stickerPackUpgradeToPlus = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackUpgradeToPlus == null) {
        break missingId;
      }

      id = R.id.sticker_pack_watch_ad_button;
      Button stickerPackWatchAdButton = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackWatchAdButton == null) {
        break missingId;
      }

      id = R.id.sticker_pack_watch_video_progress_bar;
      // Last required lookup. Reaching the return below means all fourteen child views were found.
      ProgressBar stickerPackWatchVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackWatchVideoProgressBar == null) {
        break missingId;
      }

      // The constructor argument order must match its parameter list. Swapping two views of the
      // same type, such as the two TextViews or the two Buttons, would still compile but bind the
      // wrong widgets.
      return new ActivityStickerPackDetailsBinding((LinearLayout) rootView, addToWhatsappButton,
          alreadyAddedText, divider, loadingStickerProgressBar, stickerList, stickerPackAdView,
          stickerPackAddToWhatsappBannerView, stickerPackAuthorName, stickerPackAuthorView,
          stickerPackLockedBannerView, stickerPackUnlockRewardViewTextView, stickerPackUpgradeToPlus,
          stickerPackWatchAdButton, stickerPackWatchVideoProgressBar);
    }
    // Turns the failing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
