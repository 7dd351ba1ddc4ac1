/*
 * Declares the data-binding holder for the crop screen: the crop view, a LinearLayout and four
 * flip and rotate buttons. Its inflate methods hand the layout to the data binding library. The
 * library creates the concrete subclass, which fills these fields through the protected
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.legacy.crop.CropImageView;

public abstract class CropImageActivityBinding extends ViewDataBinding {

    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final ImageView flipHorizontal;

    @NonNull
    public final ImageView flipVertical;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final ImageView rotateLeft;

    @NonNull
    public final ImageView rotateRight;

    protected CropImageActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CropImageView cropImageView, ImageView flipHorizontal, ImageView flipVertical,
            LinearLayout linearLayout, ImageView rotateLeft, ImageView rotateRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropImageView = cropImageView;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.linearLayout = linearLayout;
        this.rotateLeft = rotateLeft;
        this.rotateRight = rotateRight;
    }

    @NonNull
    public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever default component DataBindingUtil currently holds, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object dataBindingComponent) {
        // Inflates with no parent and no attach, then casts the library's result to this type.
        return (CropImageActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_crop_image, null, false, dataBindingComponent);
    }
}
