// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.entry;

import android.app.Application;

/**
 * The app's real Application logic, held apart from the Application class Tinker loads first.
 */
public abstract class ApplicationLike {

    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
