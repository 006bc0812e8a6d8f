package com.evderel.ares;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts GameMidlet in MicroEmulator's headless mode in this JVM, presses keys on the
 * phone, and waits for the game loop to reach a state.
 */
final class Phone {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    private Phone() {
    }

    /** Starts the MIDlet and waits until the main menu is painted. */
    static void start() {
        System.setProperty("java.awt.headless", "true");
        GameMidlet.instance = null;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", GameMidlet.class.getName()});
        waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MENU_SCREEN && AresCanvas.menuItems != null);
    }

    /** The device key code of a game action such as Canvas.FIRE. */
    static int action(int gameAction) {
        return GameMidlet.canvas.getKeyCode(gameAction);
    }

    /** Presses and releases a key, then waits two frames so the game loop has read it. */
    static void press(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.canvas.midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        frames(1);
        display.keyReleased(keyCode);
        frames(1);
    }

    static void fire() {
        press(action(Canvas.FIRE));
    }

    /** Waits for n frames of the current frame delay. */
    static void frames(int n) {
        try {
            Thread.sleep((long) n * AresCanvas.frameDelayMs + 30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on screen " + AresCanvas.currentScreen);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
