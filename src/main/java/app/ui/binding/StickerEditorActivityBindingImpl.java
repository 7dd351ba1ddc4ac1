/*
 * Fills the sticker editor bindings from one mapBindings pass over 14 slots and keeps only a
 * pending-rebind flag. executeBindings sets nothing on the views, no variables are stored and no
 * fields are observed. Construction maps the views, wraps the two tool items, clears tags, ties
 * the binding to the root and marks it dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelsavik.topstickers.R;
import com.google.android.gms.ads.AdView;

public class StickerEditorActivityBindingImpl extends StickerEditorActivityBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 13; slot 0 is the root, and slot 1 is not listed here even though
        // the constructor takes bottomToolbar from it.
        sViewsWithIds.put(R.id.sticker_background_button, 2);
        sViewsWithIds.put(R.id.textButton, 3);
        sViewsWithIds.put(R.id.mainLayout, 4);
        sViewsWithIds.put(R.id.subBottomBar, 5);
        sViewsWithIds.put(R.id.close_sub_tools, 6);
        sViewsWithIds.put(R.id.eraser_layout, 7);
        sViewsWithIds.put(R.id.erase_sub_button, 8);
        sViewsWithIds.put(R.id.restore_sub_button, 9);
        sViewsWithIds.put(R.id.brushSizeSeekbar, 10);
        sViewsWithIds.put(R.id.undoBackgroundButton, 11);
        sViewsWithIds.put(R.id.redoBackgroundButton, 12);
        sViewsWithIds.put(R.id.adView, 13);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final RelativeLayout mboundView0;

    public StickerEditorActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private StickerEditorActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its field's type. Slots 2 and 3 are wrapped with
        // ToolItemBinding.bind only when present, so a missing tool item gives a null field, while
        // a tool item lacking its icon or text makes bind throw.
        super(bindingComponent, root, 0
            , (AdView) bindings[13]
            , (SeekBar) bindings[10]
            , (ImageButton) bindings[6]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[7]
            , (FrameLayout) bindings[4]
            , (ImageButton) bindings[12]
            , (LinearLayout) bindings[9]
            , bindings[2] != null ? ToolItemBinding.bind((View) bindings[2]) : null
            , (LinearLayout) bindings[1]
            , (FrameLayout) bindings[5]
            , bindings[3] != null ? ToolItemBinding.bind((View) bindings[3]) : null
            , (ImageButton) bindings[11]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // bottomToolbar, the one slot not found through the id table, has its tag cleared like the
        // root.
        this.bottomToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id without keeping the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Nothing is observed, so no field change ever causes a rebind.
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
