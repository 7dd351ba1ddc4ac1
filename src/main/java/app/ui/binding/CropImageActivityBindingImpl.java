/*
 * Fills the crop screen bindings in one mapBindings pass and tracks only whether a rebind is
 * pending. Construction maps the views, clears the root tag, ties the binding to the root and
 * marks it dirty. executeBindings sets no view values and only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.legacy.crop.CropImageView;

public class CropImageActivityBindingImpl extends CropImageActivityBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so 7 slots are
        // requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cropImageView, 1);
        sViewsWithIds.put(R.id.linearLayout, 2);
        sViewsWithIds.put(R.id.flipHorizontal, 3);
        sViewsWithIds.put(R.id.rotateLeft, 4);
        sViewsWithIds.put(R.id.rotateRight, 5);
        sViewsWithIds.put(R.id.flipVertical, 6);
    }

    /**
     * Starts at -1, so a new binding already counts as pending; the constructor's invalidateAll
     * then sets it to 1.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    public CropImageActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private CropImageActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table, not argument order: flipHorizontal comes from slot 3 and
        // flipVertical from slot 6. A local field count of 0 means no observable fields are
        // watched.
        super(bindingComponent, root, 0
            , (CropImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
