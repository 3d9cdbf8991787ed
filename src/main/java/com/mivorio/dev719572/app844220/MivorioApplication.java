package com.mivorio.dev719572.app844220;

import android.app.Application;

/**
 * The application object. It keeps the running instance so that code without a context of its
 * own, such as the asset provider's error messages, can reach resources.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MivorioApplication getInstance() {
        return instance;
    }
}
