/*
 * Abstract data-binding class for the activity_crop_image layout, exposing the crop view, the two
 * flip and two rotate image views and their LinearLayout. Its static inflate and bind methods do
 * no view lookup themselves. They forward to ViewDataBinding.inflateInternal or bind with the
 * layout id and a binding component. The library supplies the concrete subclass, such as
 * ActivityCropImageBindingImpl, with these fields filled.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelsavik.topstickers.R;
import com.canhub.cropper.CropImageView;

public abstract class ActivityCropImageBinding extends ViewDataBinding {
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView flipHorizontal;

  @NonNull
  public final ImageView flipVertical;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView rotateLeft;

  @NonNull
  public final ImageView rotateRight;

  /**
   * Subclasses pass in the views they have already found; _localFieldCount tells the base class
   * how many observed fields the binding tracks.
   */
  protected ActivityCropImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropImageView cropImageView, ImageView flipHorizontal, ImageView flipVertical,
      LinearLayout linearLayout, ImageView rotateLeft, ImageView rotateRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropImageView = cropImageView;
    this.flipHorizontal = flipHorizontal;
    this.flipVertical = flipVertical;
    this.linearLayout = linearLayout;
    this.rotateLeft = rotateLeft;
    this.rotateRight = rotateRight;
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads use DataBindingUtil's default component; the deprecated ones
    // let the caller pass a component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCropImageBinding>inflateInternal(inflater, R.layout.activity_crop_image, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and attachToRoot is fixed at false.
    return ViewDataBinding.<ActivityCropImageBinding>inflateInternal(inflater, R.layout.activity_crop_image, null, false, component);
  }

  public static ActivityCropImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCropImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a plain ViewDataBinding for this layout id, hence the cast to
    // ActivityCropImageBinding.
    return (ActivityCropImageBinding)bind(component, view, R.layout.activity_crop_image);
  }
}
