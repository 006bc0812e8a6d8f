/*
 * The tests share one MIDlet started once; the @Before hook's Phone.newGame stops any game still
 * running through the pause menu and starts a fresh one, so each test begins in play. Several
 * tests write AresCanvas statics such as shield or livesLeft directly to reach a state fast. Most
 * checks poll the game loop with Phone.waitUntil, which fails after 20 seconds, rather than
 * counting frames.
 */
package com.evderel.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** One stage in play, driven by keys on the headless MIDlet; each test starts a new game. */
public class PlayTest {

    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    @Before
    public void newGame() {
        Phone.newGame();
    }

    @Test
    public void startLoadsTheStageAndOpensWithTheMissionOverlay() {
        assertEquals(1, AresCanvas.stage);
        for (int i = 0; i < AresCanvas.bossImages.length; i++) {
            assertNotNull(AresCanvas.bossImages[i]);
        }
        // The mission overlay lasts while stageIntroTimer counts down, and the star field moves
        // meanwhile, so starY[0] has changed by the time it reaches 0.
        assertTrue(AresCanvas.stageIntroTimer > 0);
        int starY = AresCanvas.starY[0];
        Phone.waitUntil(() -> AresCanvas.stageIntroTimer == 0);
        assertNotEquals(starY, AresCanvas.starY[0]);
    }

    @Test
    public void arrowsAndKeypadSteerTheShipAndKeepItInside() {
        int x = AresCanvas.playerX;
        // Three frames of LEFT move the ship left and push its velocity below -3.
        Phone.hold(Phone.action(Canvas.LEFT), 3);
        assertTrue(AresCanvas.playerX < x);
        assertTrue(AresCanvas.moveVelX < -3);
        // Twenty more frames pin the ship at the left limit, x = 8; key 6 then moves it 3 right,
        // to 11.
        Phone.hold(Phone.action(Canvas.LEFT), 20);
        Phone.frames(2);
        assertEquals(8, AresCanvas.playerX);
        Phone.press(Canvas.KEY_NUM6);
        assertEquals(11, AresCanvas.playerX);
        int y = AresCanvas.playerY;
        // 1, 3, 7 and 9 reach keyPressed on phones that give them no game action
        GameMidlet.canvas.keyPressed(Canvas.KEY_NUM9);
        Phone.frames(2);
        assertTrue(AresCanvas.playerX > 11);
        assertTrue(AresCanvas.playerY > y);
    }

    @Test
    public void wavesComeTheSpreadShotScoresAndEscapesAreCounted() {
        // Waits in turn for a missile in flight, a spawned enemy and a scored kill.
        Phone.waitUntil(() -> AresCanvas.missileActive[0]);
        Phone.waitUntil(() -> AresCanvas.spawnedCount > 0);
        Phone.waitUntil(() -> AresCanvas.score > 0);
        // With the ship held at the left edge, enemies it does not shoot get past and escapedCount
        // rises.
        Phone.hold(Phone.action(Canvas.LEFT), 20);
        Phone.waitUntil(() -> AresCanvas.escapedCount > 0);
    }

    @Test
    public void hitsTakeShieldThenALife() {
        int shield = AresCanvas.shield;
        int lives = AresCanvas.livesLeft;
        // Left alone, an enemy hit lowers the shield and starts a cooldown without killing the
        // ship.
        Phone.waitUntil(() -> AresCanvas.shield < shield);
        assertTrue(AresCanvas.cooldown > 0);
        assertTrue(AresCanvas.playerAlive);
        // With one shield point left the next hit destroys the ship; the life is only taken when
        // it respawns, so livesLeft holds until playerAlive is true again.
        AresCanvas.shield = 1;
        Phone.waitUntil(() -> !AresCanvas.playerAlive);
        assertEquals(lives, AresCanvas.livesLeft);
        Phone.waitUntil(() -> AresCanvas.playerAlive);
        assertEquals(lives - 1, AresCanvas.livesLeft);
    }

    @Test
    public void fireDropsABombThatClearsTheEnemyBullets() {
        int bombs = AresCanvas.bombCount;
        // Enemy bullets must be in flight first, so the bomb has something to clear.
        Phone.waitUntil(() -> activeEnemyBullets() > 0);
        Phone.tap(Phone.action(Canvas.FIRE));
        Phone.waitUntil(() -> AresCanvas.bombCount == bombs - 1);
        assertEquals(0, activeEnemyBullets());
        // The bomb clears every active enemy bullet and starts a 5-frame flash.
        assertEquals(5, AresCanvas.flashTimer);
    }

    @Test
    public void zeroTogglesTheBeamWhichDrainsAndRefillsEnergy() {
        // Starts only once energy has filled to its target, so the drain below can be seen.
        Phone.waitUntil(() -> AresCanvas.energy == AresCanvas.energyTarget && AresCanvas.energyTarget > 0);
        // 0 sets laserMode to 1; the beam extends, and once laserRequested falls to 0 the mode
        // returns to 0 with energy spent, then refills.
        Phone.press(Canvas.KEY_NUM0);
        assertEquals(1, AresCanvas.laserMode);
        Phone.waitUntil(() -> AresCanvas.beamReach > 0);
        Phone.waitUntil(() -> AresCanvas.laserRequested == 0);
        Phone.frames(2);
        assertEquals(0, AresCanvas.laserMode);
        assertTrue(AresCanvas.energy < AresCanvas.energyTarget);
        Phone.waitUntil(() -> AresCanvas.energy == AresCanvas.energyTarget);
    }

    @Test
    public void eachScoreThresholdGivesOneLifeAndBlinks() {
        int lives = AresCanvas.livesLeft;
        // Reaching the first threshold adds one life and starts the blink; one more point adds
        // none, so each threshold pays only once.
        GameMidlet.canvas.addScore(AresCanvas.SCORE_THRESHOLDS[0]);
        assertEquals(lives + 1, AresCanvas.livesLeft);
        assertTrue(AresCanvas.lifeUpBlink > 0);
        GameMidlet.canvas.addScore(1);
        assertEquals(lives + 1, AresCanvas.livesLeft);
        // The best score follows the running score as it rises.
        assertTrue(AresCanvas.bestScore >= AresCanvas.score);
    }

    @Test
    public void pauseResumesWhereItWasAndStopGoesToTheMenu() {
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(AresCanvas.PAUSE_SCREEN, AresCanvas.currentScreen);
        int x = AresCanvas.playerX;
        int score = AresCanvas.score;
        // Row 1 of the pause menu opens Help; back on the pause menu, fire resumes with score and
        // ship position kept, and row 2 stops the game.
        Phone.down(1);
        Phone.fire();
        assertEquals(AresCanvas.HELP_SCREEN, AresCanvas.currentScreen);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(AresCanvas.PAUSE_SCREEN, AresCanvas.currentScreen);
        assertEquals(score, AresCanvas.score);
        Phone.fire();
        assertEquals(AresCanvas.MAIN_SCREEN, AresCanvas.currentScreen);
        assertEquals(x, AresCanvas.playerX);
        Phone.press(Phone.SOFT_LEFT);
        Phone.down(2);
        Phone.fire();
        assertEquals(AresCanvas.MENU_SCREEN, AresCanvas.currentScreen);
    }

    @Test
    public void losingTheLastLifeShowsGameOverThenTheSplash() {
        // No lives in reserve and one shield point make the next hit end the run; outOfLives is
        // set while play still shows, then the splash appears with fadeLevel at 50 or more.
        AresCanvas.livesLeft = 0;
        AresCanvas.shield = 1;
        Phone.waitUntil(() -> AresCanvas.outOfLives);
        assertEquals(AresCanvas.MAIN_SCREEN, AresCanvas.currentScreen);
        Phone.waitUntil(() -> AresCanvas.currentScreen == AresCanvas.INTRO_SCREEN);
        assertTrue(AresCanvas.fadeLevel >= 50);
    }

    /**
     * Counts the set flags in bulletActive, the pool the bomb clears.
     */
    private static int activeEnemyBullets() {
        int n = 0;
        for (int i = 0; i < AresCanvas.bulletActive.length; i++) {
            if (AresCanvas.bulletActive[i]) {
                n++;
            }
        }
        return n;
    }
}
