/*
 * Holds the application context and the image display options in static fields that init fills;
 * before init both getters return null.
 */
package cn.m4399.recharge.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application context and the image loader, set up once by RechargeSdk.init.
 */
public final class AppContext {
    private static Context appContext;
    private static DisplayImageOptions imageOptions;

    private AppContext() {
    }

    public static void init(Context context) {
        // The application context is kept rather than the passed one, so this static field does
        // not hold on to an activity.
        appContext = context.getApplicationContext();
        // ImageLoader is one shared instance; the check keeps a second init from configuring it
        // again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        // Rebuilt on each init, with in-memory caching turned on.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getImageOptions() {
        return imageOptions;
    }
}
