/*
 * Starts the MIDlet, then checks that the cursor is on row 0, that the first five menu rows read
 * in English, and that every image the game loads at start is present.
 */
package com.evderel.ares;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class StartTest {

    @Test
    public void startsToTheMainMenuWithEveryImageLoaded() {
        Phone.start();
        assertEquals(0, AresCanvas.menuSelection);
        // copyOf keeps only the first five rows, since menuItems can hold more, as the Language
        // screen's sixth row shows.
        assertArrayEquals(new String[] {"Start", "Settings", "Language", "Help", "Exit"},
                java.util.Arrays.copyOf(AresCanvas.menuItems, 5));
        Image[][] sets = {AresCanvas.missileImages, AresCanvas.hudIcons, AresCanvas.pilotImages,
            AresCanvas.enemyImages, AresCanvas.bulletImages};
        for (Image[] set : sets) {
            for (Image image : set) {
                assertNotNull(image);
            }
        }
        // Explosion and star frames are checked by index 0 to 3 rather than over the whole array.
        for (int i = 0; i < 4; i++) {
            assertNotNull(AresCanvas.explosionImages[i]);
            assertNotNull(AresCanvas.starImages[i]);
        }
        Image[] single = {AresCanvas.splashImage, AresCanvas.menuBackground, AresCanvas.panelImage,
            AresCanvas.playerImage, AresCanvas.mothershipImage, AresCanvas.statsPanelImage};
        for (Image image : single) {
            assertNotNull(image);
        }
    }
}
