/*
 * View binding for the activity_report_sticker_pack layout, a FrameLayout with two text views for
 * the pack name and the report reason. bind finds both by id and throws NullPointerException with
 * the resource name of whichever is missing first.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

public final class ActivityReportStickerPackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView reportPackNameTextView;

  @NonNull
  public final TextView reportReasonTextView;

  private ActivityReportStickerPackBinding(@NonNull FrameLayout rootView,
      @NonNull TextView reportPackNameTextView, @NonNull TextView reportReasonTextView) {
    this.rootView = rootView;
    this.reportPackNameTextView = reportPackNameTextView;
    this.reportReasonTextView = reportReasonTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportStickerPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportStickerPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView is called only for attachToParent,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_report_sticker_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportStickerPackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pack-name view is looked up first, so if both views are missing the error names
      // report_pack_name_text_view.
      id = R.id.report_pack_name_text_view;
      TextView reportPackNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportPackNameTextView == null) {
        break missingId;
      }

      id = R.id.report_reason_text_view;
      TextView reportReasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonTextView == null) {
        break missingId;
      }

      // Both text views are non-null by here; the cast requires the inflated root to be a
      // FrameLayout.
      return new ActivityReportStickerPackBinding((FrameLayout) rootView, reportPackNameTextView,
          reportReasonTextView);
    }
    // getResourceName turns the numeric id left from the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
