/*
 * Declares the data-binding holder for the sticker editor screen: a main area, a bottom toolbar,
 * two tool items, a sub bar with eraser controls, a brush size slider, undo and redo buttons and
 * an ad banner. The data binding library inflates the layout and builds the subclass that fills
 * these fields. Callers then reach the views through them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelsavik.topstickers.R;
import com.google.android.gms.ads.AdView;

public abstract class StickerEditorActivityBinding extends ViewDataBinding {

    @NonNull
    public final AdView adView;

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
     * Nullable unlike the others: the subclass wraps this view in a ToolItemBinding only when the
     * view exists, and otherwise leaves the field null.
     */
    @Nullable
    public final ToolItemBinding stickerBackgroundButton;

    @NonNull
    public final LinearLayout bottomToolbar;

    @NonNull
    public final FrameLayout subBottomBar;

    /**
     * Null when the layout yields no view for this slot, as with stickerBackgroundButton.
     */
    @Nullable
    public final ToolItemBinding textButton;

    @NonNull
    public final ImageButton undoBackgroundButton;

    protected StickerEditorActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AdView adView, SeekBar brushSizeSeekbar, ImageButton closeSubTools,
            LinearLayout eraseSubButton, LinearLayout eraserLayout, FrameLayout mainLayout,
            ImageButton redoBackgroundButton, LinearLayout restoreSubButton,
            ToolItemBinding stickerBackgroundButton, LinearLayout bottomToolbar,
            FrameLayout subBottomBar, ToolItemBinding textButton, ImageButton undoBackgroundButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.brushSizeSeekbar = brushSizeSeekbar;
        this.closeSubTools = closeSubTools;
        this.eraseSubButton = eraseSubButton;
        this.eraserLayout = eraserLayout;
        this.mainLayout = mainLayout;
        this.redoBackgroundButton = redoBackgroundButton;
        this.restoreSubButton = restoreSubButton;
        this.stickerBackgroundButton = stickerBackgroundButton;
        this.bottomToolbar = bottomToolbar;
        this.subBottomBar = subBottomBar;
        this.textButton = textButton;
        this.undoBackgroundButton = undoBackgroundButton;
    }

    /**
     * Convenience form that takes no component argument and delegates to the two-argument inflate.
     */
    @NonNull
    public static StickerEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static StickerEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object dataBindingComponent) {
        // Inflates activity_sticker_editor with no parent and no attach, then casts the library's
        // result to this type.
        return (StickerEditorActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sticker_editor, null, false, dataBindingComponent);
    }
}
