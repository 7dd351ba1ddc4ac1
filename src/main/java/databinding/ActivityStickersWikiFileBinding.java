/*
 * Holds typed references to the views of the activity_stickers_wiki_file layout, found by id once
 * when the binding is created. inflate builds the layout and passes its root to bind. bind looks
 * up each required view in turn and throws a NullPointerException naming the first id it cannot
 * find, so a layout lacking any of these views fails at creation rather than at first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsavik.topstickers.R;

/**
 * Binds activity_stickers_wiki_file: the pack title and details, the sticker grid, its loading
 * view, the scroll-to-top button and the add button with its progress view.
 */
public final class ActivityStickersWikiFileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View addButton;

  @NonNull
  public final View addingProgress;

  @NonNull
  public final View detailsContainer;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View scrollToTopButton;

  @NonNull
  public final RecyclerView stickersList;

  @NonNull
  public final TextView titleText;

  private ActivityStickersWikiFileBinding(@NonNull View rootView, @NonNull View addButton,
      @NonNull View addingProgress, @NonNull View detailsContainer, @NonNull View loadingView,
      @NonNull View scrollToTopButton, @NonNull RecyclerView stickersList,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addingProgress = addingProgress;
    this.detailsContainer = detailsContainer;
    this.loadingView = loadingView;
    this.scrollToTopButton = scrollToTopButton;
    this.stickersList = stickersList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickersWikiFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickersWikiFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root view itself is returned rather than the parent;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_stickers_wiki_file, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickersWikiFileBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; only a complete
    // set of views reaches the return.
    missingId: {
      id = R.id.add_button;
      View addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.adding_progress;
      View addingProgress = ViewBindings.findChildViewById(rootView, id);
      if (addingProgress == null) {
        break missingId;
      }

      id = R.id.details_container;
      View detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll_to_top_button;
      View scrollToTopButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollToTopButton == null) {
        break missingId;
      }

      id = R.id.stickers_list;
      // The generic lookup result is assigned to RecyclerView, so a view of another type under
      // this id fails here with a ClassCastException.
      RecyclerView stickersList = ViewBindings.findChildViewById(rootView, id);
      if (stickersList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityStickersWikiFileBinding(rootView, addButton, addingProgress,
          detailsContainer, loadingView, scrollToTopButton, stickersList, titleText);
    }
    // Turns the numeric id into its package:id/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
