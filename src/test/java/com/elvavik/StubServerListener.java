package com.elvavik;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import stubs.api.ApiServer;

/**
 * Starts the stand-in API server (stubs/api-server) with fresh data before each test, before
 * Robolectric creates the Application, so that the app's first calls already reach it.
 */
public class StubServerListener extends RunListener {
    @Override
    public void testStarted(Description description) {
        ApiServer.start();
    }
}
