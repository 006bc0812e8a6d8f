/*
 * Plays until the score rises, stops from the pause menu so the best score is recorded, exits,
 * then restarts the MIDlet in the same JVM and expects the same best score back.
 */
package com.evderel.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class BestScoreTest {

    @Test
    public void theBestScoreSavedByOneStartIsTheBestScoreOfTheNext() {
        Phone.start();
        assertEquals(0, AresCanvas.bestScore);
        Phone.newGame();
        Phone.waitUntil(() -> AresCanvas.score > 0);
        // Stop in the pause menu saves it; then Exit ends the MIDlet
        Phone.press(Phone.SOFT_LEFT);
        Phone.down(2);
        Phone.fire();
        int best = AresCanvas.bestScore;
        assertTrue(best > 0);
        // Four downs from the top menu row reach Exit.
        Phone.down(4);
        Phone.fire();
        assertTrue(Phone.ended());

        // The static field outlives the MIDlet, so zeroing it means only a reload from the record
        // store can bring the value back.
        AresCanvas.bestScore = 0;
        AresCanvas first = GameMidlet.canvas;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Phone.waitUntil(() -> GameMidlet.canvas != first);
        assertEquals(best, AresCanvas.bestScore);
    }
}
