/*
 * Binds the add-text dialog layout: a ConstraintLayout root with cancel and done TextViews, an
 * EditText, a color-picker RecyclerView and a FrameLayout bar. The inflate overloads inflate the
 * layout and hand the root to bind. bind looks up the five children in a fixed order and stops at
 * the first one missing. Callers then reach the views through the public fields and the root
 * through getRoot, without further id lookups.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unused")
public final class FragmentAddTextDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textEditorCancelTv;

  @NonNull
  public final RecyclerView textEditorColorPickerRecyclerView;

  @NonNull
  public final TextView textEditorDoneTv;

  @NonNull
  public final EditText textEditorEditText;

  @NonNull
  public final FrameLayout textEditorNavigationBar;

  private FragmentAddTextDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textEditorCancelTv,
      @NonNull RecyclerView textEditorColorPickerRecyclerView, @NonNull TextView textEditorDoneTv,
      @NonNull EditText textEditorEditText, @NonNull FrameLayout textEditorNavigationBar) {
    this.rootView = rootView;
    this.textEditorCancelTv = textEditorCancelTv;
    this.textEditorColorPickerRecyclerView = textEditorColorPickerRecyclerView;
    this.textEditorDoneTv = textEditorDoneTv;
    this.textEditorEditText = textEditorEditText;
    this.textEditorNavigationBar = textEditorNavigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes LayoutInflater return the dialog's root instead of the
   * parent, and the parent still sizes the layout params; attachToParent true then adds the root
   * itself, which requires a non-null parent.
   */
  @NonNull
  public static FragmentAddTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTextDialogBinding bind(@NonNull View rootView) {
    // Each lookup below first stores its id here, so on a break the value names exactly the view
    // that failed.
    int id;
    missingId: {
      id = R.id.text_editor_cancel_tv;
      TextView textEditorCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (textEditorCancelTv == null) {
        break missingId;
      }

      id = R.id.text_editor_color_picker_recycler_view;
      RecyclerView textEditorColorPickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (textEditorColorPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.text_editor_done_tv;
      TextView textEditorDoneTv = ViewBindings.findChildViewById(rootView, id);
      if (textEditorDoneTv == null) {
        break missingId;
      }

      id = R.id.text_editor_edit_text;
      EditText textEditorEditText = ViewBindings.findChildViewById(rootView, id);
      if (textEditorEditText == null) {
        break missingId;
      }

      id = R.id.text_editor_navigation_bar;
      FrameLayout textEditorNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (textEditorNavigationBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed; a root of
      // another type throws ClassCastException here instead of the missing-view exception.
      return new FragmentAddTextDialogBinding((ConstraintLayout) rootView, textEditorCancelTv,
          textEditorColorPickerRecyclerView, textEditorDoneTv, textEditorEditText,
          textEditorNavigationBar);
    }
    // Reached only through a break: if the cancel view and color picker are found but the done
    // view is not, id still holds text_editor_done_tv and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
