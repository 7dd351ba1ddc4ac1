/*
 * Concrete binding for the sticker editor layout. The static block maps each view ID to a slot
 * index, mapBindings walks the root and fills a 13-slot array, and the private constructor passes
 * those slots to the parent constructor in its parameter order. The root RelativeLayout in slot 0
 * and the tools bar in slot 1 have their tags cleared after mapping. With no variables to bind,
 * the only state is a dirty-flag word: invalidateAll sets it, and executeBindings clears it.
 */
package com.pelsavik.topstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelsavik.topstickers.R;

@SuppressWarnings("unchecked")
public class ActivityStickerEditorBindingImpl extends ActivityStickerEditorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number must match the bindings[] index read in the constructor. For example,
        // R.id.brushSizeSeekbar maps to 10, which feeds the brushSizeSeekbar parameter. Slots 0
        // and 1 are not listed here.
        sViewsWithIds = new SparseIntArray();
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
    }
    /**
     * Starts with every bit set. The invalidateAll call in the constructor then narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityStickerEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count, covering indices 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityStickerEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The includes in slots 2 and 3 are wrapped with EditingToolsRowBinding.bind only when
        // present. Otherwise null is passed, which matches the nullable fields in the parent.
        super(bindingComponent, root, 0
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (bindings[2] != null) ? com.pelsavik.topstickers.databinding.EditingToolsRowBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (bindings[3] != null) ? com.pelsavik.topstickers.databinding.EditingToolsRowBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.ImageButton) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags on the root and the tools bar once both have been mapped to slots.
        this.mboundView0.setTag(null);
        this.stickerEditorToolsBar.setTag(null);
        // Stores this binding on the root, so a later lookup on the same view can return this same
        // object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Each of the three methods that touch the flags reads or writes them under this object's
        // lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, so this returns true from invalidateAll until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No variables need to be written into views, so a binding pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
