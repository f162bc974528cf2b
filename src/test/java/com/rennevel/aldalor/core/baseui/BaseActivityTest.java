package com.rennevel.aldalor.core.baseui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.EventDispatcher;

/** The shared screen base: a screen that asks for the event bus gets events only while it is open. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen that subscribes, as a subclass does by overriding useEventBus. */
    public static class SubscribedScreen extends BaseActivity {
        int received;

        @Override
        protected boolean useEventBus() {
            return true;
        }

        public void onEvent(String event) {
            received++;
        }

        @Override
        protected void initListeners() {
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }
    }

    @Test
    public void aClosedScreenNoLongerReceivesEvents() {
        ActivityController<SubscribedScreen> controller = Robolectric.buildActivity(SubscribedScreen.class).setup();
        SubscribedScreen screen = controller.get();
        EventDispatcher.getInstance().post("open");
        assertEquals(1, screen.received);

        controller.pause().stop().destroy();
        EventDispatcher.getInstance().post("closed");
        assertEquals(1, screen.received);
    }
}
