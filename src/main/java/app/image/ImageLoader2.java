/*
 * Image loader contract whose extra-argument overloads by default ignore the int and delegate to
 * the two-argument forms; SVG support reports false unless an implementation overrides it.
 */
package app.image;

public interface ImageLoader2 {
    
    ImageLoadRequest loadImage(String imageUrl, ImageLoadCallback callback);
    
    default ImageLoadRequest loadImage(String imageUrl, ImageLoadCallback callback, int useCache) {
        return loadImage(imageUrl, callback);
    }
    
    ImageLoadRequest loadImageBytes(String url, ImageLoadCallback callback);

    default ImageLoadRequest loadImageBytes(String url, ImageLoadCallback callback, int cache) {
        return loadImageBytes(url, callback);
    }

    default Boolean hasSvgSupport() {
        return Boolean.FALSE;
    }
}
