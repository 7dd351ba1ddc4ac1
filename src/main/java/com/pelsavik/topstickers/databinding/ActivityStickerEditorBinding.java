/*
 * Declares typed fields for the sticker editor layout on top of the data binding base class
 * ViewDataBinding. The class is abstract, so objects come from inflateInternal or the inherited
 * bind, which both select the binding by the R.layout.activity_sticker_editor ID. Each inflate or
 * bind overload without a component argument forwards to its component-taking twin with
 * DataBindingUtil.getDefaultComponent(). The two included tool rows are nullable, while every
 * other view field is declared non-null.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unchecked")
public abstract class ActivityStickerEditorBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar brushSizeSeekbar;

  @NonNull
  public final ImageButton closeSubTools;

  @NonNull
  public final LinearLayout eraseSubButton;

  @NonNull
  public final LinearLayout eraserLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final ImageButton redoBackgroundButton;

  @NonNull
  public final LinearLayout restoreSubButton;

  /**
   * Binding for an included editing-tools row. It is null when the inflated layout has no view for
   * it.
   */
  @Nullable
  public final EditingToolsRowBinding stickerBackgroundButton;

  @NonNull
  public final LinearLayout stickerEditorToolsBar;

  @NonNull
  public final FrameLayout subBottomBar;

  /**
   * Same kind of included row as stickerBackgroundButton, for the text tool. It is null when
   * absent from the layout.
   */
  @Nullable
  public final EditingToolsRowBinding textButton;

  @NonNull
  public final ImageButton undoBackgroundButton;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks.
   * Subclasses pass the views in exactly this parameter order.
   */
  protected ActivityStickerEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar brushSizeSeekbar, ImageButton closeSubTools, LinearLayout eraseSubButton,
      LinearLayout eraserLayout, FrameLayout mainLayout, ImageButton redoBackgroundButton,
      LinearLayout restoreSubButton, EditingToolsRowBinding stickerBackgroundButton,
      LinearLayout stickerEditorToolsBar, FrameLayout subBottomBar,
      EditingToolsRowBinding textButton, ImageButton undoBackgroundButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brushSizeSeekbar = brushSizeSeekbar;
    this.closeSubTools = closeSubTools;
    this.eraseSubButton = eraseSubButton;
    this.eraserLayout = eraserLayout;
    this.mainLayout = mainLayout;
    this.redoBackgroundButton = redoBackgroundButton;
    this.restoreSubButton = restoreSubButton;
    this.stickerBackgroundButton = stickerBackgroundButton;
    this.stickerEditorToolsBar = stickerEditorToolsBar;
    this.subBottomBar = subBottomBar;
    this.textButton = textButton;
    this.undoBackgroundButton = undoBackgroundButton;
  }

  @NonNull
  public static ActivityStickerEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component, so callers that don't pass one behave the same
    // as callers of the component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStickerEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the editor layout, honoring root and attachToRoot, and returns the
    // binding mapped to that layout ID.
    return ViewDataBinding.<ActivityStickerEditorBinding>inflateInternal(inflater, R.layout.activity_sticker_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStickerEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and the caller must add it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStickerEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStickerEditorBinding>inflateInternal(inflater, R.layout.activity_sticker_editor, null, false, component);
  }

  public static ActivityStickerEditorBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStickerEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited three-argument bind resolves the binding for the given layout ID, and its
    // result is cast to this type.
    return (ActivityStickerEditorBinding)bind(component, view, R.layout.activity_sticker_editor);
  }
}
