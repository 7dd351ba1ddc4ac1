/*
 * Turns a view click into a popup menu: each click builds a new PopupMenu anchored to the clicked
 * view with popupGravity, lets the optional ShowListener adjust it before show and tells it
 * afterwards, then stores it in popup. The setters return this so configuration calls can be
 * chained before the click listener is attached.
 */
package app.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;

import app.res.MenuDefaults;
import app.res.MenuStyles;

public class MenuLauncher {
    private final Context context;
    private final View anchorView;
    private final ViewGroup parent;
    private final int width;
    private final int height;
    private int gravity = Gravity.TOP | Gravity.LEFT;
    private int xOffset = -1;
    private int alpha = 255;
    private int popupGravity = Gravity.BOTTOM | Gravity.LEFT;
    private int style = MenuStyles.DEFAULT_STYLE;
    private PopupMenu popup;
    private View[] anchorViews = null;
    private View[] hiddenViews = null;
    private boolean animated = false;
    private ShowListener listener;

    /**
     * Constructor com dimensões padrão
     */
    public MenuLauncher(Context context, View anchorView, ViewGroup parent) {
        // Uses the sizes from MenuDefaults.
        this(context, anchorView, parent, MenuDefaults.WIDTH, MenuDefaults.HEIGHT);
    }

    /**
     * Constructor com dimensões customizadas
     */
    public MenuLauncher(Context context, View anchorView, ViewGroup parent, int width, int height) {
        this.context = context;
        this.anchorView = anchorView;
        this.parent = parent;
        this.width = width;
        this.height = height;
    }

    /**
     * Mostra o menu
     */
    private void showMenu(View view) {
        // The anchor is the view passed to the click handler, not the anchorView field.
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view, this.popupGravity);
        ShowListener currentListener = this.listener;
        if (currentListener != null) {
            // The listener sees the menu before it is shown, so items added here appear on the
            // first display.
            currentListener.onBeforeShow(popupMenu);
        }

        popupMenu.show();
        // The field is read again after show, so a listener replaced in the meantime is the one
        // that gets onAfterShow.
        currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onAfterShow();
        }

        // Only the most recently shown menu is kept; earlier ones are not tracked.
        this.popup = popupMenu;
    }

	public View.OnClickListener getClickListener() {
        // Each call returns a new method-reference listener bound to this launcher.
        return this::showMenu;
    }

    public MenuLauncher setListener(MenuLauncher.ShowListener listener) {
        this.listener = listener;
        return this;
    }

    public MenuLauncher setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public interface ShowListener {
        void onBeforeShow(PopupMenu popup);
        void onAfterShow();

        /**
         * Leaves onAfterShow empty, so a subclass need only implement onBeforeShow.
         */
        abstract class ShowListenerAdapter implements MenuLauncher.ShowListener {

            @Override
            public void onAfterShow() {

            }

        }
    }
}
