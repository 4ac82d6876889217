package com.github.quavira.volan;

import org.junit.runner.JUnitCore;

/**
 * The app's start outside the test suite: Robolectric, the host, has no launcher of its own, so
 * AppRun's one run goes through JUnit.
 */
public class AppStart {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRun.class).wasSuccessful() ? 0 : 1);
    }
}
