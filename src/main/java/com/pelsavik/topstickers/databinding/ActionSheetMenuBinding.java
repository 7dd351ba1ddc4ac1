/*
 * View binding for the action_sheet_menu layout, whose root is itself a RecyclerView. The inflate
 * overloads build the view from the layout and pass it to bind, which wraps that one view as both
 * the root and actionSheetList.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelsavik.topstickers.R;

public final class ActionSheetMenuBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView actionSheetList;

  private ActionSheetMenuBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView actionSheetList) {
    this.rootView = rootView;
    this.actionSheetList = actionSheetList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params; when attachToParent is
    // true the view is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.action_sheet_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root view itself, so a root that is not a RecyclerView fails here with a
    // ClassCastException.
    RecyclerView actionSheetList = (RecyclerView) rootView;

    return new ActionSheetMenuBinding((RecyclerView) rootView, actionSheetList);
  }
}
