/*
 * Each test moves the cursor with Phone.down and Phone.fire, starting from the menu's top row, and
 * must leave the menu showing, which the @After hook waits for. The tests share one MIDlet started
 * once, so language and settings changes carry over into later tests; the language test therefore
 * switches back to English.
 */
package com.evderel.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu and the screens it opens, driven by keys; each test ends on the main menu. */
public class MenuTest {

    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    @After
    public void backOnTheMenu() {
        Phone.waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MENU_SCREEN);
    }

    @Test
    public void cursorWrapsAtBothEndsAndFirePicksTheRow() {
        // UP from row 0 wraps to the last row, 4; two downs from there wrap through 0 to 1,
        // Settings.
        Phone.press(Phone.action(Canvas.UP));
        assertEquals(4, AresCanvas.menuSelection);
        Phone.down(2);
        assertEquals(1, AresCanvas.menuSelection);
        Phone.fire();
        assertEquals(AresCanvas.OPTIONS_SCREEN, AresCanvas.currentScreen);
        // SOFT_RIGHT leaves Settings for the menu, satisfying the @After wait.
        Phone.press(Phone.SOFT_RIGHT);
    }

    @Test
    public void settingsToggleTheirRowsAndTakeEffectInPlay() {
        Phone.down(1);
        Phone.fire();
        assertEquals(AresCanvas.OPTIONS_SCREEN, AresCanvas.currentScreen);
        assertEquals("Play HARD", AresCanvas.menuItems[0]);
        assertEquals("Play EASY", AresCanvas.menuItems[4]);
        // The two fires toggle rows 0 and 1 off, while row 2 stays on.
        Phone.fire();
        Phone.down(1);
        Phone.fire();
        assertFalse(AresCanvas.optionEnabled[0]);
        assertFalse(AresCanvas.optionEnabled[1]);
        assertTrue(AresCanvas.optionEnabled[2]);
        // Two more downs move from row 1 to row 3, whose fire returns to the menu.
        Phone.down(2);
        Phone.fire();
        assertEquals(AresCanvas.MENU_SCREEN, AresCanvas.currentScreen);

        // Starting a game shows the settings in effect: difficulty 1 and the slow frame delay.
        Phone.fire();
        Phone.waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MAIN_SCREEN);
        assertEquals(1, AresCanvas.difficulty);
        assertEquals(AresCanvas.slowFrameDelay, AresCanvas.frameDelayMs);
        // Stop from the pause menu returns to the menu for the @After wait.
        Phone.press(Phone.SOFT_LEFT);
        Phone.down(2);
        Phone.fire();
    }

    @Test
    public void aLanguageSwitchesEveryString() {
        // A separate Localization set to German supplies the expected strings, so none are written
        // out here.
        Localization german = new Localization();
        german.setLanguage(Localization.LANG_GERMAN);
        Phone.down(2);
        Phone.fire();
        assertEquals(AresCanvas.LANG_SCREEN, AresCanvas.currentScreen);
        // Row 1 of the Language screen switches to German at once, so row 5 already shows the
        // German exit text.
        Phone.down(1);
        Phone.fire();
        assertEquals(german.getString(Localization.TEXT_EXIT), AresCanvas.menuItems[5]);
        // Four downs from row 1 reach row 5, which leaves for the menu.
        Phone.down(4);
        Phone.fire();
        Phone.frames(1);
        for (int i = 0; i < 5; i++) {
            // The five menu rows show text ids 0, 1, 27, 2 and 3, in that order.
            assertEquals(german.getString(new int[] {0, 1, 27, 2, 3}[i]), AresCanvas.menuItems[i]);
        }
        // back to English for the other tests
        Phone.down(2);
        // On the Language screen fire picks row 0, English; UP then wraps to the last row, which
        // leaves.
        Phone.fire();
        Phone.fire();
        Phone.press(Phone.action(Canvas.UP));
        Phone.fire();
        assertEquals("Start", AresCanvas.menuItems[0]);
    }

    @Test
    public void helpShowsTheKeyMapAndNextGoesBack() {
        // Three downs reach Help, the fourth row.
        Phone.down(3);
        Phone.fire();
        assertEquals(AresCanvas.HELP_SCREEN, AresCanvas.currentScreen);
        assertNotNull(AresCanvas.keyMapImage);
        assertEquals("Next", AresCanvas.rightSoftText);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(AresCanvas.MENU_SCREEN, AresCanvas.currentScreen);
        assertEquals("", AresCanvas.rightSoftText);
    }
}
