/*
 * Checks Glide's registry as it is built for the Robolectric application: the loaders for a
 * GlideUrl must include OkHttp's.
 */
package com.aldalor.framework.bitmap.impl.glide;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Glide module named in the manifest sends image downloads through OkHttp. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpGlideModuleTest {

    @After
    public void tearDownGlide() {
        // Glide is a process-wide singleton; tearing it down lets the next test build it again
        // from the manifest.
        Glide.tearDown();
    }

    @Test
    public void imageUrlsAreLoadedThroughOkHttp() {
        // The URL is never fetched; the test only lists the loaders registered for it.
        List<ModelLoader<GlideUrl, ?>> loaders = Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders(new GlideUrl("http://127.0.0.1:1/pic/car.jpg"));

        boolean okHttp = false;
        for (ModelLoader<GlideUrl, ?> loader : loaders) {
            okHttp |= loader instanceof OkHttpUrlLoader;
            // Any loader whose simple name is HttpGlideUrlLoader fails the test, with its class
            // name as the message.
            assertTrue(loader.getClass().getName(), loader instanceof OkHttpUrlLoader
                    || !loader.getClass().getSimpleName().equals("HttpGlideUrlLoader"));
        }
        assertTrue(okHttp);
    }
}
