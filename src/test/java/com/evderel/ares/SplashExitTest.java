/*
 * Launches without waiting for the menu; while the splash shows, the right soft key ends the
 * MIDlet and MicroEmulator's launcher takes over.
 */
package com.evderel.ares;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SplashExitTest {

    @Test
    public void theRightSoftKeyOnTheSplashEndsTheMidlet() {
        Phone.launch();
        Phone.waitUntil(() -> AresCanvas.currentScreen == AresCanvas.INTRO_SCREEN);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.ended());
    }
}
