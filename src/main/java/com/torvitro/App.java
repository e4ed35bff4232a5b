/*
 * Starts the ad mediation SDK when the application process is created.
 */
package com.torvitro;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ADManager.InitApplication(this);
    }
}
