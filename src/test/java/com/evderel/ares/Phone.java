package com.evderel.ares;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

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
        launch();
        waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MENU_SCREEN && AresCanvas.menuItems != null);
    }

    /** Starts the MIDlet as the README's headless command does, without waiting. */
    static void launch() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", GameMidlet.class.getName()});
    }

    /** True once the MIDlet has been destroyed and MicroEmulator shows its launcher. */
    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
    }

    /** The device key code of a game action such as Canvas.FIRE. */
    static int action(int gameAction) {
        return GameMidlet.canvas.getKeyCode(gameAction);
    }

    /**
     * Presses and releases a key, then waits two frames so the game loop has read it. The press and
     * release are one step for getKeyStates (both lock the canvas), so a polled key is read once.
     */
    static void press(int keyCode) {
        tap(keyCode);
        frames(2);
    }

    /** Presses and releases a key without waiting for the game loop. */
    static void tap(int keyCode) {
        synchronized (GameMidlet.canvas) {
            display().keyPressed(keyCode);
            display().keyReleased(keyCode);
        }
    }

    /** Holds a key down for n frames. */
    static void hold(int keyCode, int n) {
        display().keyPressed(keyCode);
        frames(n);
        display().keyReleased(keyCode);
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(AresCanvas.midlet).getDisplayAccess();
    }

    /** From the menu or from play, starts a new game and waits until it is in play. */
    static void newGame() {
        if (AresCanvas.currentScreen == AresCanvas.MAIN_SCREEN) {
            press(SOFT_LEFT);
            down(2);
            fire();
        }
        waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MENU_SCREEN);
        fire();
        waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MAIN_SCREEN);
    }

    static void down(int times) {
        for (int i = 0; i < times; i++) {
            press(action(Canvas.DOWN));
        }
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
