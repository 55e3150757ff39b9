/*
 * Wraps a Glide RequestManager so that screens can build image loads without using Glide types. A
 * static factory picks the manager for a context or fragment, and load turns a source into a
 * Request. Each Request call changes one Glide builder in place and returns the same Request, so
 * the calls chain until into starts the load. pause and resume act on the whole manager and cover
 * every load started through it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads the client's images into their views through Glide:
 * ImageLoader.with(context).load(url).placeholder(id).error(id).crossFade(300).into(view). The
 * one-value forms override, resize, size, timeout and roundedCorners set the fade time like
 * crossFade; the two-value forms set the size the image is loaded at. The loader of a screen can
 * pause its loads and resume them.
 */
public class ImageLoader {

    /**
     * Shared by every Request this loader makes, so pausing it holds all of them.
     */
    private final RequestManager glide;

    private ImageLoader(RequestManager glide) {
        this.glide = glide;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    /**
     * Glide ties these loads to the fragment's lifecycle, so they stop when the fragment stops.
     */
    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    /**
     * Same as with(Context). Each alias below only delegates and adds no behaviour.
     */
    public static ImageLoader withContext(Context context) {
        return with(context);
    }

    public static ImageLoader fromContext(Context context) {
        return with(context);
    }

    public static ImageLoader get(Context context) {
        return with(context);
    }

    public static ImageLoader getInstance(Context context) {
        return with(context);
    }

    public static ImageLoader withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static ImageLoader fromFragment(Fragment fragment) {
        return with(fragment);
    }

    public Request load(String url) {
        return new Request(glide.load(url));
    }

    /**
     * Glide takes the Integer as an Android resource id.
     */
    public Request load(Integer resourceId) {
        return new Request(glide.load(resourceId));
    }

    public Request load(Uri uri) {
        return new Request(glide.load(uri));
    }

    /**
     * Loads that have not finished are paused, and resume restarts them.
     */
    public void pause() {
        glide.pauseRequests();
    }

    public void pauseRequests() {
        pause();
    }

    public void resume() {
        glide.resumeRequests();
    }

    public void resumeRequests() {
        resume();
    }

    /**
     * One image's load.
     */
    public static class Request {

        /**
         * The builder is kept and never rebuilt, so every setting made before into applies to this
         * one load.
         */
        private final DrawableRequestBuilder<?> builder;

        Request(DrawableRequestBuilder<?> builder) {
            this.builder = builder;
        }

        /**
         * Drawn while the image loads.
         */
        public Request placeholder(int resId) {
            builder.placeholder(resId);
            return this;
        }

        /**
         * Shown when the load fails.
         */
        public Request error(int resId) {
            builder.error(resId);
            return this;
        }

        /**
         * Fades the image in over the given milliseconds.
         */
        public Request crossFade(int durationMs) {
            builder.crossFade(durationMs);
            return this;
        }

        public Request override(int durationMs) {
            return crossFade(durationMs);
        }

        public Request resize(int durationMs) {
            return crossFade(durationMs);
        }

        public Request size(int durationMs) {
            return crossFade(durationMs);
        }

        public Request timeout(int durationMs) {
            return crossFade(durationMs);
        }

        public Request roundedCorners(int durationMs) {
            return crossFade(durationMs);
        }

        public Request roundCorners(int durationMs) {
            return crossFade(durationMs);
        }

        /**
         * fade and animate both set the cross-fade time, so fade(300) fades the image in over 300
         * ms.
         */
        public Request fade(int durationMs) {
            return crossFade(durationMs);
        }

        public Request setTimeout(int durationMs) {
            return crossFade(durationMs);
        }

        public Request animate(int durationMs) {
            return crossFade(durationMs);
        }

        /**
         * Loads the image at that size in pixels.
         */
        public Request override(int width, int height) {
            builder.override(width, height);
            return this;
        }

        public Request resize(int width, int height) {
            return override(width, height);
        }

        /**
         * Shows the image without any fade or animation.
         */
        public Request noAnimation() {
            builder.dontAnimate();
            return this;
        }

        /**
         * Chooses what Glide keeps in its disk cache for this load, for example nothing or only
         * the source.
         */
        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            builder.diskCacheStrategy(strategy);
            return this;
        }

        /** Draws the image through the transformations (a circle, a square, ...). */
        public Request transform(Transformation[] transformations) {
            // The transformations are handed to Glide together for this one load.
            builder.bitmapTransform(transformations);
            return this;
        }

        /**
         * Ends the chain and starts the load. The view shows the placeholder first, then the image
         * or the error drawable when the load finishes.
         */
        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
