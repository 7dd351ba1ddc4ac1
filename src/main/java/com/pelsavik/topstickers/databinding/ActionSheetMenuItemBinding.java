/*
 * View binding for the action_sheet_menu_item layout, a ConstraintLayout row holding an icon and a
 * title. inflate creates the row and hands it to bind. bind looks up both children by id and fails
 * at once, with the missing view's resource name, when either is absent.
 */
package com.pelsavik.topstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

public final class ActionSheetMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionSheetMenuIcon;

  @NonNull
  public final TextView actionSheetMenuTitle;

  @NonNull
  public final ConstraintLayout fragmentHistoryMenuBottom;

  private ActionSheetMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionSheetMenuIcon, @NonNull TextView actionSheetMenuTitle,
      @NonNull ConstraintLayout fragmentHistoryMenuBottom) {
    this.rootView = rootView;
    this.actionSheetMenuIcon = actionSheetMenuIcon;
    this.actionSheetMenuTitle = actionSheetMenuTitle;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_sheet_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetMenuItemBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a break out of the labelled block
    // leaves the missing view's id for the error message; for example, a row without its title
    // breaks at the second check with id set to action_sheet_menu_title.
    int id;
    missingId: {
      id = R.id.action_sheet_menu_icon;
      ImageView actionSheetMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetMenuIcon == null) {
        break missingId;
      }

      id = R.id.action_sheet_menu_title;
      TextView actionSheetMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetMenuTitle == null) {
        break missingId;
      }

      // The root row doubles as fragmentHistoryMenuBottom, so that field and getRoot return the
      // same ConstraintLayout.
      ConstraintLayout fragmentHistoryMenuBottom = (ConstraintLayout) rootView;

      return new ActionSheetMenuItemBinding((ConstraintLayout) rootView, actionSheetMenuIcon,
          actionSheetMenuTitle, fragmentHistoryMenuBottom);
    }
    // Reached only through a break; the id is turned into its full resource name and reported in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
