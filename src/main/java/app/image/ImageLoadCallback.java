/*
 * Base callback whose hooks are empty, so subclasses override only the load events they need.
 */
package app.image;

import android.graphics.drawable.PictureDrawable;

public abstract class ImageLoadCallback {

    public void onImageLoaded(LoadedImage image) {
    }

    public void onLoadStarted() {
    }

    public void onSvgLoaded(PictureDrawable drawable) {};
}
