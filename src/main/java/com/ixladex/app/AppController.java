package com.ixladex.app;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * The application class named in the manifest. Holds the app-wide flags the paged lists share.
 */
public class AppController extends Application {

    private static AppController mInstance;

    /**
     * True once a paged list has shown its first page; the first page of a list shows the
     * blocking dialog only while this is false.
     */
    public boolean productDataListIsLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Firebase's init provider is not started everywhere (tests start no manifest providers),
        // so the default app is initialised here; a second call returns the existing app.
        FirebaseApp.initializeApp(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
