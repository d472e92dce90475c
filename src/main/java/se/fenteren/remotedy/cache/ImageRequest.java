/*
 * Describes one pending image load: its source, cache level, type and destination. Equality
 * decides which pending requests collapse into one.
 */
package se.fenteren.remotedy.cache;

import android.widget.ImageView;

/**
 * One image wanted for a view (or, with no view, for a listener). Requests for the same view are
 * equal, so a newer one replaces a pending older one; without a view the cache key and listener
 * must match too.
 */
final class ImageRequest {

    final String cacheKey;

    final String uri;

    String imageUrl;

    final ImageView imageView;

    final ViewHolder viewHolder;

    final int cacheLevel;

    final int imageType;

    final int index;

    ImageLoadListener listener;

    ImageRequest(String cacheKey, String uri, String imageUrl, ImageView imageView, ViewHolder viewHolder, int cacheLevel, int imageType, int index, ImageLoadListener listener) {
        this.cacheKey = cacheKey;
        this.uri = uri;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.viewHolder = viewHolder;
        this.cacheLevel = cacheLevel;
        this.imageType = imageType;
        this.index = index;
        this.listener = listener;
    }

    /**
     * Views compare by identity, so a request for the same view matches whatever its key or URL. A
     * viewless request needs a non-null cacheKey.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ImageRequest)) {
            return false;
        }
        ImageRequest other = (ImageRequest) o;
        if (imageView != null) {
            return imageView == other.imageView;
        }
        return other.imageView == null && cacheKey.equals(other.cacheKey) && listener == other.listener;
    }

    @Override
    public final int hashCode() {
        // Matches equals: view-bound requests hash by the view's identity and viewless ones by
        // key. So viewless requests with one key but different listeners share a bucket yet stay
        // unequal.
        return imageView != null ? System.identityHashCode(imageView) : cacheKey.hashCode();
    }

}
