/*
 * Drives stage 1's boss, the step from one stage to the next, and the difficulty change after the
 * last stage. The tests share one MIDlet started once, and each begins with Phone.newGame.
 * clearStage ends a stage quickly: it forces the boss phase, drops the body to one health point
 * and fires a bomb.
 */
package com.evderel.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Boss battles and stage progression. Each test starts the boss phase as the end of the stage
 * script does (battlePhase 1), so that it need not play the whole wave script.
 */
public class BossTest {

    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    /** Ends the stage script, waits for the boss to arrive, and bombs its body with 1 health left. */
    private static void clearStage() {
        // A spawned enemy keeps spawnedCount above zero, which the results percentage divides by.
        Phone.waitUntil(() -> AresCanvas.spawnedCount > 0);
        AresCanvas.battlePhase = 1;
        // The first test shows the boss has reached its place once movePhase[0] leaves 0.
        Phone.waitUntil(() -> AresCanvas.battlePhase == 2 && AresCanvas.movePhase[0] != 0);
        AresCanvas.slotHealth[0] = 1;
        // Fires only once any earlier flash has ended and the ship is alive, the state in which
        // PlayTest shows fire dropping a bomb.
        Phone.waitUntil(() -> AresCanvas.flashTimer == 0 && AresCanvas.playerAlive);
        // With one bomb and one health point left, the bomb's hit on the body ends the stage.
        AresCanvas.bombCount = 1;
        Phone.fire();
        Phone.waitUntil(() -> AresCanvas.currentScreen == AresCanvas.STAGE_CLEAR_SCREEN);
    }

    @Test
    public void theWarningBringsTheStageBossWhichShotsWear() {
        Phone.newGame();
        Phone.waitUntil(() -> AresCanvas.stageIntroTimer == 0);
        AresCanvas.battlePhase = 1;
        // Three frames later the warning blinks while battlePhase stays 1; phase 2 and the boss
        // come only after it.
        Phone.frames(3);
        assertTrue(AresCanvas.blinkTick > 0);
        assertEquals(1, AresCanvas.battlePhase);
        Phone.waitUntil(() -> AresCanvas.battlePhase == 2);
        // Stage 1's boss is type 1, with parts 0 to 2 alive, part 3 absent and 800 health.
        assertEquals(1, AresCanvas.bossType[0]);
        assertTrue(AresCanvas.partAlive[0] && AresCanvas.partAlive[1] && AresCanvas.partAlive[2]);
        assertFalse(AresCanvas.partAlive[3]);
        assertEquals(800, AresCanvas.maxHealth);
        // It enters from above the screen and settles at least half its slot height down.
        assertTrue(AresCanvas.posY[0] < 0);
        Phone.waitUntil(() -> AresCanvas.movePhase[0] != 0);
        assertTrue(AresCanvas.posY[0] >= AresCanvas.slotHeight[0] / 2);
        Phone.waitUntil(() -> AresCanvas.slotHealth[0] < AresCanvas.maxHealth);
    }

    @Test
    public void destroyingTheBodyShowsTheResultsAndNextLoadsTheNextStage() {
        Phone.newGame();
        clearStage();
        assertTrue(AresCanvas.stageCleared);
        int spawned = AresCanvas.spawnedCount;
        assertTrue(spawned > 0);
        // Worked example: 10 spawned and 3 escaped give (10 - 3) * 100 / 10 = 70; integer division
        // drops any remainder.
        assertEquals((spawned - AresCanvas.escapedCount) * 100 / spawned, AresCanvas.progressPercent);
        assertEquals("Next", AresCanvas.rightSoftText);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, AresCanvas.stage);
        assertEquals(AresCanvas.STAGE_SCREEN, AresCanvas.currentScreen);
        assertFalse(AresCanvas.stageCleared);
        assertEquals(0, AresCanvas.battlePhase);
        assertEquals(0, AresCanvas.spawnedCount);
        Phone.waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MAIN_SCREEN);
    }

    @Test
    public void allClearGoesOnHardOnceThenEndsTheRun() {
        Phone.newGame();
        // Stop from the pause menu, then Settings, whose first row is fired; difficulty 1 is what
        // the next game must show.
        Phone.press(Phone.SOFT_LEFT);
        Phone.down(2);
        Phone.fire();
        // Settings: Play EASY
        Phone.down(1);
        Phone.fire();
        Phone.fire();
        Phone.press(Phone.SOFT_RIGHT);
        Phone.newGame();
        assertEquals(1, AresCanvas.difficulty);
        // Setting stage 4 makes this clear the last one, so Next leads to the all-clear screen.
        AresCanvas.stage = 4;
        clearStage();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(AresCanvas.ALL_CLEAR_SCREEN, AresCanvas.currentScreen);
        // From all-clear at difficulty 1, Next raises difficulty to 2 and continues at stage 5.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, AresCanvas.difficulty);
        assertEquals(5, AresCanvas.stage);
        Phone.waitUntil(() -> AresCanvas.currentScreen == AresCanvas.MAIN_SCREEN);
        clearStage();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(AresCanvas.ALL_CLEAR_SCREEN, AresCanvas.currentScreen);
        // A second all-clear, now at difficulty 2, returns to the splash instead of continuing.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(AresCanvas.INTRO_SCREEN, AresCanvas.currentScreen);
    }
}
