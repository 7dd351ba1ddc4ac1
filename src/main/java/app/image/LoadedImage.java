/*
 * Holds a loaded bitmap with its optional raw bytes, source URI and BitmapSource. Equality and
 * hashing use the bitmap, source and URI but not the bytes, so two images differing only in bytes
 * are equal.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.yandex.div.core.images.BitmapSource;

public class LoadedImage {

    private final Bitmap bitmap;

    private final byte[] bytes;

    private final Uri uri;

    private final BitmapSource source;

    public LoadedImage(Bitmap bitmap, Uri uri, BitmapSource source) {
        // The three-argument form leaves bytes null.
        this(bitmap, null, uri, source);
    }

    public LoadedImage(Bitmap bitmap, byte[] bytes, Uri uri, BitmapSource source) {
        this.bitmap = bitmap;
        this.uri = uri;
        this.bytes = bytes;
        this.source = source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public Uri getUri() {
        return uri;
    }

    public BitmapSource getSource() {
        return source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoadedImage that = (LoadedImage) o;
        // Requires a non-null bitmap on this object, as hashCode does too.
        if(!bitmap.equals(that.getBitmap())) {
            return false;
        }

        // The source is compared by identity, not with equals.
        if(this.source != that.getSource()) {
            return false;
        }

        return uri != null ? uri.equals(that.getUri()) : that.getUri() == null;
    }

    @Override
    public int hashCode() {
        int result = bitmap.hashCode();
        // hashCode also requires a non-null source.
        result = 31 * result + source.hashCode();
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }
}
