/*
 * Runs a vertical shooter on a full-screen MIDP game canvas: the thread from initialize calls
 * update, pollKeyStates, handleInput, paintScreen and flushGraphics once per frame, in that order.
 * update, handleInput and paintScreen branch on currentScreen, which only setState changes. Play
 * state sits in static parallel arrays for missiles, enemy shots, enemies and boss slots;
 * addMissile, addBullet, spawnEnemy and initBoss claim slots, update moves them and tests hits,
 * and paintScreen draws them. playStageScript feeds spawnWave until the boss phase starts, and
 * loadData and saveData keep the best score in a record store.
 */
package com.evderel.ares;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Game canvas that runs its own loop thread and owns the screen state. Almost all state is static,
 * so every instance shares it and the static block runs only once per class load. All play state
 * lives in static arrays indexed by slot: 30 player bullets, 100 enemy bullets, 20 enemies and 5
 * boss slots; paintScreen reads them with fixed-count loops, so each array must be at least that
 * long.
 */
class AresCanvas extends GameCanvas
        implements Runnable{


    // Bits of inputFlags for the held directions and fire.
    static final int FLAG_TOP_LEFT = 131072;
    /**
     * The flags are single bits from 2^17 upward, so several combine in inputFlags. Setting a
     * direction clears its opposite (left and right, up and down, and each diagonal with the one
     * across from it), so between opposites the last key seen wins. handleInput zeroes inputFlags
     * after reading it on the main screen but leaves it set on other screens.
     */
    static final int FLAG_UP = 262144;
    static final int FLAG_TOP_RIGHT = 524288;
    static final int FLAG_LEFT = 1048576;
    static final int FLAG_FIRE = 2097152;
    static final int FLAG_RIGHT = 4194304;
    static final int FLAG_BOTTOM_LEFT = 8388608;
    static final int FLAG_DOWN = 16777216;
    static final int FLAG_BOTTOM_RIGHT = 33554432;

    // Values of currentScreen.
    static final int INTRO_SCREEN = 2;
    /**
     * Screen 0 loads the images in update and is where currentScreen starts; screen 1 has no name
     * here and only waits 20 frames before the menu. Moving between these values goes through
     * setState so that per-screen setup and the soft-key labels run.
     */
    static final int MENU_SCREEN = 3;
    static final int OPTIONS_SCREEN = 4;
    static final int INFO_SCREEN = 5;
    static final int DIFF_SCREEN = 6;
    static final int STAGE_SCREEN = 7;
    static final int MAIN_SCREEN = 8;
    static final int PAUSE_SCREEN = 9;
    static final int HELP_SCREEN = 10;
    static final int STAGE_CLEAR_SCREEN = 12;
    static final int ALL_CLEAR_SCREEN = 13;
    static final int GAME_OVER_SCREEN = 14;
    static final int LANG_SCREEN = 15;
    /**
     * Flips between 0 and 1 on each frame the beam weapon runs; resetState puts it back to 0.
     */
    static int animPhase;
    /**
     * Bomb stock that initLevel raises bombCount to at each respawn and stage: baseBombs on
     * difficulty 2 and baseBombs + 1 on the easier setting.
     */
    static int baseBombs;
    /**
     * Screen that the help screen goes back to on the right soft key; the main menu and the pause
     * screen set it before opening help.
     */
    static int returnScreen;
    /**
     * spawnedCount counts spawnEnemy calls that found a free slot this stage, and escapedCount
     * counts resetSlot calls. setState turns the pair into progressPercent when the stage-clear
     * screen opens, and resetState zeroes all three.
     */
    static int spawnedCount;
    static int escapedCount;
    static int progressPercent;
    static int cameraY;
    /**
     * Per boss slot: true while the slot can be hit. Clearing it starts that slot's explosion
     * count in update; a dying body clears the side parts itself every frame.
     */
    static boolean[] partAlive;
    /**
     * Boss slots 0-4; paintScreen reads five entries of bossExplosion, bossFlash, chargeState,
     * bossType, posX and posY.
     */
    static int[] bossExplosion;
    /**
     * Set for a slot when it takes damage in the current frame and cleared at the start of every
     * main-screen update, so paintScreen shows the hit sprite only on frames that had a hit.
     */
    static boolean[] bossFlash;
    /**
     * Movement state per slot. For types 1 to 4, 0 is the entry descent and 1 and 2 are the left
     * and right sweeps; type 5 has no descent and uses 0 and 1 as its left and right sweeps.
     */
    static int[] movePhase;
    /**
     * Frame counter that drives each boss slot's attack script. update adds 1 per frame and jumps
     * it to set values to loop a pattern or to switch patterns when health falls.
     */
    static int[] attackStep;
    /**
     * 0 for no target line; 1 or 2 while a targeting shot is charging, which paintScreen draws as
     * a yellow or red line from the slot to beamX, beamY.
     */
    static int[] chargeState;
    static int[] bonusTargetY;
    /**
     * Only slotHealth[0] feeds the health bar; maxHealth is its divisor and must be non-zero
     * during battlePhase 2.
     */
    static int[] slotHealth; // Единый массив для здоровья кусков босса
    /**
     * Starting body health from initBoss. It is the divisor for the health bar and the base of the
     * half, three-quarter and quarter health pattern switches in update.
     */
    static int maxHealth;
    /**
     * Points given by addScore when the slot's health reaches 0, filled from the score tables in
     * initBoss.
     */
    static int[] slotScore;
    /**
     * beamActive, beamX and beamY hold the spot a boss has marked on the player. paintScreen draws
     * the crosshair there during battlePhase 2, and a kind-8 blast is placed there when the charge
     * ends.
     */
    static boolean beamActive;
    static int beamX;
    static int beamY;
    /**
     * Boss type per slot, 1 to 5; 0 marks an empty slot that update, the hit tests and paintScreen
     * skip.
     */
    static int[] bossType;
    /**
     * Counts the frames of battlePhase 1; at 20 the boss is created. Its parity also picks the
     * colour of the warning text.
     */
    static int blinkTick;
    /**
     * Centre positions and box sizes of the boss slots in pixels. For most types, update
     * recomputes the live parts' positions from slot 0 each frame.
     */
    static int[] posX;
    static int[] slotWidth;
    static int[] posY;
    static int[] slotHeight;
    /**
     * cosTable and sinTable are read at the same index to form a direction pair, and callers
     * multiply both entries by a speed factor before passing them to addBullet as tenths per
     * frame. Most callers stay within indexes 0 to 32; for example index 20 holds -7 and 7, so
     * times 8 gives a velocity of (-56, 56) tenths.
     */
    static final int[] cosTable = {10, 9, 8, 7, 6, 5, 3, 2, 1, -2, -4, -6, -7, -8, -9, -10, -10, -9, -8, -7, -7, -6, -3, -2, 0, 2,
            3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 10, 9, 8, 7, 6, 5, 3, 2, 1, -2, -4, -6, -7, -8, -9};
    static final int[] sinTable = {0, -1, -3, -5, -7, -8, -9, -9, -10, -9, -8, -7, -6, -5, -4, -2, 0, 2, 4, 6, 7, 8, 9, 10, 10, 10,
            9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, 0, -1, -3, -5, -7, -8, -9, -9, -10, -9, -8, -7, -6, -5, -4};
    /**
     * Frames counted after stageCleared is set; at 10 the stage-clear screen opens. resetState
     * zeroes it.
     */
    static int clearTimer;
    /**
     * Language code read from the localization in the constructor for the debug log.
     */
    private int languageId = 0;
    /**
     * Highlighted row of the current menu. setState resets it to 0, and handleInput wraps it at
     * each menu's last row.
     */
    static int menuSelection;
    /**
     * Shot slots 0-99; bulletPosX and bulletPosY hold tenths of a pixel.
     */
    static boolean[] bulletActive;
    /**
     * Frames since the shot was added. Kinds 8, 10, 11, 13, 14 and 15 read it for lifetime,
     * spawning or re-aiming, and paintScreen animates kinds 8 and 15 by it.
     */
    static int[] bulletAge;
    /**
     * Velocity in tenths of a pixel per frame, added to bulletPosX and bulletPosY each frame;
     * kinds 6, 7, 11, 13 and 14 change it as they fly.
     */
    static int[] bulletVelX;
    static int[] bulletVelY;
    /**
     * Shot kind, used by update for movement, by the hit tables for the hit box, and by
     * paintScreen for the sprite.
     */
    static int[] shotKind;
    static int[] bulletPosX;
    static int[] bulletPosY;
    /**
     * Scores that each give one extra life in addScore, in rising order; thresholdIndex points at
     * the next one to reach.
     */
    static final int[] SCORE_THRESHOLDS = {75000, 175000, 225000, 325000, 400000, 500000, 600000};
    static int killCount;
    static int[] levelScores;
    /**
     * A slot whose enemyType is non-zero while enemyAlive is false is exploding; update counts
     * enemyExplosion up and frees the slot on the fifth frame.
     */
    static boolean[] enemyAlive;
    static int[] enemyExplosion;
    /**
     * Per-enemy movement state whose meaning depends on enemyType, for example the flight
     * direction for type 3 or the zig-zag step for type 2.
     */
    static int[] enemyPhase;
    /**
     * Per-enemy frame counter for firing; some types start or reset it below 0 to delay the next
     * shot.
     */
    static int[] enemyTimer;
    /**
     * Hits left: a player missile takes 1, the beam 3 or 5 per frame and a bomb 50.
     */
    static int[] enemyHealth;
    /**
     * Points added by addScore when the enemy is destroyed, copied from the table in spawnEnemy.
     */
    static int[] enemyScore;
    static int[] enemyType;
    static int spawnTimer; // задержка скрипта появления врагов
    /**
     * Enemy centre positions and box sizes in pixels, with the sizes set from spawnEnemy's tables.
     */
    static int[] enemyX;
    static int[] enemyWidth;
    static int[] enemyY;
    static int[] enemyHeight;
    /**
     * Counts down from 10 after an extra life; paintScreen shows the extra-life message on its odd
     * values.
     */
    static int lifeUpBlink;
    /**
     * Index into SCORE_THRESHOLDS of the next extra-life score; startGame resets it to 0.
     */
    static int thresholdIndex;
    /**
     * Height of mainFont, read once in the constructor and used to space menu rows and to centre
     * text vertically.
     */
    static int fontHeight;
    /**
     * 0 while the stage script spawns enemies, 1 during the 20-frame warning, and 2 while a boss
     * is in play. Hit tests, the weapons, bombs and drawing switch between the enemy and boss
     * arrays on value 2.
     */
    static int battlePhase;
    /**
     * Set when the player dies with no lives left; update then counts fadeLevel for 50 frames
     * before the intro screen.
     */
    static boolean outOfLives;
    /**
     * Options screen toggles. Entry 0 on makes startGame pick difficulty 2, entry 1 on picks the
     * fast frame delay for the main screen, and toggling entry 3 also leaves the options screen.
     */
    static boolean[] optionEnabled;
    /**
     * One-shot input events set by keyPressed or pollKeyStates and cleared by handleInput after it
     * acts on them.
     */
    static boolean firePending;
    static boolean downPending;
    static boolean leftPending;
    static boolean rightPending;
    static boolean upPending;
    static boolean leftSoftPending;
    static boolean rightSoftPending;
    /**
     * Set when the boss body finishes exploding; update then counts clearTimer up to the
     * stage-clear screen.
     */
    static boolean stageCleared;
    /**
     * Lives at the start of a stage: baseLives on difficulty 2 and baseLives + 2 on the easier
     * setting.
     */
    static int baseLives;
    static int highScore2;
    /**
     * Highest score seen. saveData writes it to the record store and loadData reads it back in the
     * constructor.
     */
    static int bestScore;
    static final int ROW_HEIGHT = 22;
    static final int STAGE_COUNT = 7;
    static final int ITEM_LIMIT = 10;
    static final int MENU_ROWS = 4;
    static final int EFFECT_LIMIT = 15;
    static final int ENEMY_KINDS = 4;
    static int baseShield;
    static int introFrames;
    static final int SPAWN_GAP = 14;
    static final int BOSS_PHASES = 6;
    static final int DIALOG_LINES = 13;
    static final int TILE_COUNT = 8;
    static final int BOMB_MAX = 10;
    static final int BULLET_KINDS = 5;
    static final int STATE_NONE = 0;
    static final int SHOT_LIMIT = 15;
    static final int HUD_SLOTS = 7;
    static final int STATE_PLAY = 1;
    static final int STATE_MENU = 3;
    static final int STATE_HELP = 4;
    static final int STATE_OVER = 9;
    static final int STATE_SCORE = 12;
    static final int STATE_PAUSE = 2;
    static final int SCORE_LIMIT = 20;
    static final int LIST_LIMIT = 100;
    /**
     * Level that energy refills toward; paintScreen sets it to stage * 10 while the stage intro is
     * drawn.
     */
    static int energyTarget;
    static final int EFFECT_SLOT_COUNT = 30;
    static final int MAX_ITEMS = 10;
    /**
     * Screen number that update, handleInput and paintScreen branch on. It starts at 0, the
     * loading screen.
     */
    static int currentScreen = 0;
    /**
     * Next entry of the stage script that playStageScript will use; resetState sets it back to 0.
     */
    static int scriptIndex;
    /**
     * Frames of invulnerability after a hit or respawn; hitPlayer ignores hits while it is above
     * 0, and a dying boss body holds it at 10.
     */
    static int cooldown;
    /**
     * Bombs left; handleInput spends one per bomb and initLevel tops it up at each respawn and
     * stage.
     */
    static int bombCount;
    /**
     * Selected ship, 0 or 1: it picks the beam's growth step and damage and the pilot picture on
     * the stage-clear screen.
     */
    static int shipIndex;
    /**
     * Length of the HUD energy bar; paintScreen drains it by 1 per main-screen frame while
     * laserRequested is 1 and refills it toward energyTarget otherwise.
     */
    static int energy;
    /**
     * Reach in pixels the beam got to this frame, in steps of 20 or 16; paintScreen builds the
     * beam's segments from it.
     */
    static int beamReach;
    /**
     * Hits the player can take; each hit outside cooldown takes 1, and reaching 0 kills the
     * player.
     */
    static int shield;
    /**
     * Missile slots 0-29, read only while laserMode is not 1.
     */
    static boolean[] missileActive;
    /**
     * Per-missile step in pixels, applied twice per frame in update.
     */
    static int[] missileVelX;
    static int[] missileVelY;
    static int[] missileType;
    static int[] missileX;
    static int[] missileY;
    /**
     * Frames left before another bomb can drop; paintScreen tints the background while it is above
     * 0.
     */
    static int flashTimer;
    /**
     * Supplies all on-screen text; most screens read it on each paint, so a language change shows
     * on the next frame.
     */
    private Localization localization;
    /**
     * Frames counted after outOfLives is set; at 50 the game returns to the intro screen and
     * saves.
     */
    static int fadeLevel;
    /**
     * Weapon switch from the NUM 0 key, where 1 asks for the beam. handleInput copies it into
     * laserMode on the main screen, and paintScreen clears it when energy runs down.
     */
    static int laserRequested;
    /**
     * Active weapon for this frame: 0 fires the three-shot spread, non-zero runs the beam and
     * hides the missiles.
     */
    static int laserMode;
    /**
     * Velocity pair from the last computeStep call; callers read both entries right after the
     * call.
     */
    static int[] aimVector;
    /**
     * False from the moment shield reaches 0 until respawn. While false, the player's weapon,
     * steering, bombs and incoming hits are all skipped, and deathTimer runs.
     */
    static boolean playerAlive;
    /**
     * Frames since the player died; the death burst is drawn for its first 5 values and a life is
     * spent after 20.
     */
    static int deathTimer;
    /**
     * Ship centre in pixels, kept by steerX and steerY at least 8 px inside the screen.
     */
    static int playerX;
    /**
     * Current steering speed in pixels per call, 3 to 6 in either direction; it is kept between
     * key presses and zeroed on respawn.
     */
    static int moveVelX;
    static int playerY;
    static int moveVelY;
    static int loadStep; // шаг загрузки ресурсов
    /**
     * 1 or 2, where 2 is the harder setting chosen in the options. Many attack branches fire extra
     * shots when it is not 1.
     */
    static int difficulty;
    /**
     * Screen size minus 1, so these are the last pixel row and column; full-screen fills add 1
     * back.
     */
    static int screenHeight;
    /**
     * Half of screenWidth and screenHeight, rounded down.
     */
    static int centerY;
    static int screenWidth;
    static int centerX;
    /**
     * Frame periods in milliseconds: the main screen uses fast or slow depending on option 1, and
     * every other screen uses the default.
     */
    static int fastFrameDelay;
    static int defaultFrameDelay;
    static int slowFrameDelay;
    /**
     * Frames the intro screen waits before the menu.
     */
    static int introLimit;
    /**
     * Current score, capped at 99999999 by addScore.
     */
    static int score;
    /**
     * Localised score prefix for the HUD, refreshed only in resetState.
     */
    static String scoreLabel;
    /**
     * Frames until the next three-missile spread; the stage intro overlay and the beam's
     * switch-off also write it.
     */
    static int refireTimer;
    /**
     * Soft-key labels drawn at the bottom of every screen, set by updateLabels.
     */
    static String leftSoftText;
    static String rightSoftText;
    /**
     * Current stage, 1 to 5; it picks the stage script and the boss passed to initBoss.
     */
    static int stage;
    /**
     * Ten stars, drawn on screens 8, 12 and 13; starLayer[i] selects the sprite for star i.
     */
    static int[] starLayer;
    /**
     * Star centres in pixels; the stars move on the main and all-clear screens.
     */
    static int[] starX;
    static int[] starY;
    /**
     * Frames left in the stage intro overlay, set to 20 by resetState.
     */
    static int stageIntroTimer;
    /**
     * Labels of the menu last painted. Only the first half of the array is drawn as rows; the rest
     * is padding or the off labels of the options screen.
     */
    static String[] menuItems;
    /**
     * Milliseconds between frame starts in run; setState picks it per screen.
     */
    static int frameDelayMs;
    static int barLimit;
    /**
     * Thread that runs the frame loop; startThread creates it.
     */
    Thread gameThread;
    /**
     * Owning MIDlet, used to close the application from the menu and intro screens.
     */
    public static GameMidlet midlet;
    public static Command backCommand;
    /**
     * Game action of the last key code that had no direct case in keyPressed, or 0 when the device
     * maps none.
     */
    static int gameAction;
    /**
     * Source for star placement, boss spread directions and jitter; each use folds away its sign
     * with Math.abs.
     */
    Random random;
    /**
     * Spare lives shown as HUD icons; one is spent on each respawn and score thresholds add more.
     */
    static int livesLeft;
    /**
     * Held-direction and fire bits from the FLAG_ constants, read by handleInput for steering and
     * the ship choice.
     */
    static int inputFlags;
    /**
     * Explosion frames; entries 0 to 3 are loaded, and drawSprite and drawTile pick among them.
     */
    static Image[] explosionImages;
    /**
     * Boss sprites in pairs: for each of the four sprite sets, even entries hold the normal sprite
     * and odd entries the one shown on a hit. The stage-loading screen fills them.
     */
    static Image[] bossImages;
    /**
     * Dialog panel drawn behind the centred overlays and the stage-clear results.
     */
    static Image panelImage;
    /**
     * Shot sprites; paintScreen maps each shot kind to an index here.
     */
    static Image[] bulletImages;
    /**
     * Enemy sprites, indexed by enemyType - 1.
     */
    static Image[] enemyImages;
    /**
     * Pilot pictures, indexed by shipIndex.
     */
    static Image[] pilotImages;
    /**
     * HUD icons by how paintScreen uses them: 0 bomb, 1 life, 2 energy, 3 shield and 4 boss health
     * pip.
     */
    static Image[] hudIcons;
    /**
     * Key map picture, loaded again each time the help screen is painted.
     */
    static Image keyMapImage;
    static Image menuBackground;
    static Image mothershipImage;
    static Image playerImage;
    /**
     * Missile sprites: 0 for the spread shot, 1 to 3 for the beam's base, middle and top, and 4
     * for the bomb.
     */
    static Image[] missileImages;
    /**
     * Star sprites 0 to 3, chosen by starLayer.
     */
    static Image[] starImages;
    static Image splashImage;
    /**
     * Picture shown on the stage-clear screen beside the results.
     */
    static Image statsPanelImage;
    InputStream dataStream;
    /**
     * Held-key bits from the last getKeyStates call.
     */
    static int keyStates;
    /**
     * mainFont is used for menus and overlays and smallFont is set back after them; the
     * constructor picks their sizes by screen size.
     */
    static Font mainFont;
    /**
     * Off-screen graphics of the canvas, shared by every draw method; flushGraphics in run shows
     * what was drawn.
     */
    static Graphics graphics;
    static Image dialogImage;
    /**
     * Opened and closed inside loadData and saveData.
     */
    RecordStore recordStore;
    /**
     * Record id that holds the best score as a 4-byte int.
     */
    static int scoreRecordId;
    static Font smallFont;
    public static Command exitCommand;


    /**
     * Same-index entries in each group of parallel arrays describe one object. Resize every array
     * of a group together: missiles 30, enemies 20, bosses 5, bullets 100, stars 10.
     */
    static
    {
        // Stage-start values: shield is baseShield plus a per-stage bonus, bombs start from
        // baseBombs and lives from baseLives, applied through initLevel and resetState.
        baseShield = 10;
        baseBombs = 3;
        baseLives = 3;
        // Frame periods in milliseconds between frame starts; for example 100 ms allows at most 10
        // frames a second.
        fastFrameDelay = 100;
        defaultFrameDelay = 250;
        slowFrameDelay = 450;
        // The frame delay starts at defaultFrameDelay, 250.
        frameDelayMs = defaultFrameDelay;
        loadStep = 0;
        inputFlags = 0;
        gameAction = 0;
        leftSoftPending = false;
        rightSoftPending = false;
        firePending = false;
        upPending = false;
        downPending = false;
        leftPending = false;
        rightPending = false;
        introFrames = 0;
        barLimit = 0;
        clearTimer = 0;
        menuSelection = 0;
        returnScreen = 0;
        menuItems = null;
        leftSoftText = "";
        rightSoftText = "";
        scoreRecordId = 0;
        dialogImage = null;
        graphics = null;
        // Array sizes match the loaders in update, except explosionImages and starImages, which
        // have room for five images but get four.
        hudIcons = new Image[5];
        pilotImages = new Image[2];
        enemyImages = new Image[8];
        bossImages = new Image[24];
        missileImages = new Image[5];
        bulletImages = new Image[18];
        explosionImages = new Image[5];
        starImages = new Image[5];
        // The player starts in play so the first main-screen frame needs no respawn.
        playerAlive = true;
        deathTimer = 0;
        cooldown = 0;
        flashTimer = 0;
        // Thirty missile slots; update, addMissile and paintScreen each loop over exactly 30.
        missileActive = new boolean[30];
        missileType = new int[30];
        missileX = new int[30];
        missileY = new int[30];
        missileVelX = new int[30];
        missileVelY = new int[30];
        // Twenty enemy slots; a wave that finds no free slot drops its extra enemies.
        enemyType = new int[20];
        enemyAlive = new boolean[20];
        enemyHealth = new int[20];
        enemyX = new int[20];
        enemyY = new int[20];
        enemyWidth = new int[20];
        enemyHeight = new int[20];
        enemyPhase = new int[20];
        enemyTimer = new int[20];
        enemyExplosion = new int[20];
        enemyScore = new int[20];
        blinkTick = 0;
        // Five boss slots: 0 is the body and 1 to 4 are parts.
        bossType = new int[5];
        partAlive = new boolean[5];
        bossFlash = new boolean[5];
        maxHealth = 0;
        slotHealth = new int[5];
        posX = new int[5];
        posY = new int[5];
        slotWidth = new int[5];
        slotHeight = new int[5];
        movePhase = new int[5];
        attackStep = new int[5];
        chargeState = new int[5];
        bonusTargetY = new int[5];
        bossExplosion = new int[5];
        slotScore = new int[5];
        // One hundred enemy-shot slots; addBullet drops a shot when all are busy.
        bulletActive = new boolean[100];
        shotKind = new int[100];
        bulletPosX = new int[100];
        bulletPosY = new int[100];
        bulletVelX = new int[100];
        bulletVelY = new int[100];
        bulletAge = new int[100];
        // Star positions stay at 0 until resetState scatters them.
        starLayer = new int[10];
        starX = new int[10];
        starY = new int[10];
        levelScores = new int[5];
        killCount = 0;
        // Four option toggles; the constructor switches all of them on after resetGame has already
        // read entry 0.
        optionEnabled = new boolean[4];
        // Defaults in place before the constructor runs startGame.
        difficulty = 1;
        stage = 1;
        score = 0;
        bestScore = 0;
        thresholdIndex = 0;
        cameraY = 0;
        progressPercent = 0;
        spawnedCount = 0;
        escapedCount = 0;
        livesLeft = 0;
        shield = 0;
        // Energy starts at 1, the level at which paintScreen switches the beam off.
        energy = 1;
        energyTarget = 0;
        bombCount = 0;
        stageCleared = false;
        outOfLives = false;
        battlePhase = 0;
        scriptIndex = 0;
        stageIntroTimer = 0;
        lifeUpBlink = 0;
        fadeLevel = 0;
        highScore2 = 0;
        // Two-entry buffer replaced by each computeStep call.
        aimVector = new int[2];
        keyStates = 0;
        // The intro screen lasts this many frames.
        introLimit = 10;
    }

    /**
     * Sets up the screen size, shared graphics, text and saved score, then picks fonts and logs
     * the setup. resetGame runs before the option loop, so startGame sees optionEnabled[0] still
     * false and sets difficulty 1 here; choosing start from the menu calls startGame again with
     * the options as they are then.
     */
    AresCanvas(GameMidlet midlet) {
        // Passing true asks GameCanvas to suppress the regular key events for game-action keys, so
        // pollKeyStates reads those keys' held state with getKeyStates each frame.
        super(true);
        setFullScreenMode(true);
        // Keeping size minus 1 makes these the last visible pixel; on a 240 x 320 screen
        // screenWidth is 239 and centerX is 119.
        screenWidth = getWidth() - 1;
        screenHeight = getHeight() - 1;
        // random must exist before resetGame, because resetState uses it to place the stars.
        random = new Random();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        dataStream = null;
        recordStore = null;
        // Kept static so handleInput can close the application.
        AresCanvas.midlet = midlet;
        // getGraphics gives the off-screen buffer of the GameCanvas; every drawing call in this
        // class draws into it.
        graphics = getGraphics();
        // The localization is created before resetGame, because resetState reads the score label
        // from it.
        localization = new Localization();
        // Fills the play arrays and counters before the first frame, while the loading screen is
        // still what shows.
        resetGame();
        // Turns every option on, so the options menu opens with each row showing its first label.
        for (int i = 0; i < optionEnabled.length; i++) {
            optionEnabled[i] = true;
        }
        // Reads the best score before any frame can save it.
        initDevice();
        // Small screens get a medium-sized main font, larger ones a large bold one
        if (screenWidth <= 128 && screenHeight <= 180) {
            smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            mainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        } else {
            smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            mainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
        // The font must be chosen before fontHeight is read. Changing fonts later leaves
        // fontHeight stale.
        graphics.setFont(mainFont);
        fontHeight = mainFont.getHeight();
        languageId = localization.getLanguage();
        // Dump screen size, language and the label table to the debug log
        log("*********************************************************");
        log("#DEBUG Screen width : " + screenWidth + " Height : " + screenHeight);
        log("#DEBUG Language : " + languageId);
        // Logs every label from 0 to TEXT_COUNT - 1. This costs one log call per label at each
        // construction.
        for (int i = 0; i < localization.TEXT_COUNT; i++) {
            log("#DEBUG TextLabel ID : " + i + " Label : " + localization.getString(i));
        }
        log("*********************************************************");
    }

    /**
     * Called once by the MIDlet after construction, before the canvas is shown: starts the game
     * loop.
     */
    public void initialize() {
        startThread();
    }

    /**
     * Puts the game state at the start of a new game. It reads the texts, so the localization is
     * created before it.
     */
    public void resetGame() {
        startGame();
    }

    /**
     * Reads what the device keeps between runs: the best score from the record store.
     */
    public void initDevice() {
        loadData();
    }

    /**
     * Advances one frame of whatever screen is current. The loading screens load one group of
     * images per frame and the intro counts frames. The main screen moves every object, applies
     * hits, runs the boss or enemy scripts, advances the battle phase and checks for game over or
     * a cleared stage; the all-clear screen only moves the stars.
     */
    public void update() {
        // Scratch index reused by several attack patterns for the position within a sweep.
        int col;
        switch (currentScreen) {
            case 0: // Подготовка ресурсов, по одному шагу за кадр
                try {
                    // loadStep 0 to 9 each load one group and move on, so paintScreen's bar fills
                    // over 10 frames; the first frame at 10 or above opens the intro screen.
                    switch (loadStep) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                missileImages[i] = Image.createImage("/res/ms" + i + ".png");
                                log("Loaded /res/ms" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 1: // Загрузка заставки (splash.png)
                            splashImage = Image.createImage("/res/splash.png");
                            log("Loaded /res/splash.png");
                            loadStep++;
                            break;
                        case 2:
                            menuBackground = Image.createImage("/res/ma-2.png");
                            loadStep++;
                            break;
                        case 3:
                            // The panel, ship, mothership and stats images are loaded together in
                            // one step.
                            panelImage = Image.createImage("/res/dialog.png");
                            playerImage = Image.createImage("/res/ship.png");
                            mothershipImage = Image.createImage("/res/mship.png");
                            statsPanelImage = Image.createImage("/res/top.png");
                            loadStep++;
                            break;
                        case 4:
                            for (int i = 0; i < 5; i++) {
                                hudIcons[i] = Image.createImage("/res/icon" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 5: // Иконки пилотов
                            for (int i = 0; i < 2; i++) {
                                pilotImages[i] = Image.createImage("/res/pilot" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 6: // Спрайты врагов
                            for (int i = 0; i < 8; i++) {
                                // Loads e0 to e7 so enemyImages[type - 1] exists for types 1 to 8.
                                enemyImages[i] = Image.createImage("/res/e" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 7:
                            for (int i = 0; i < 18; i++) {
                                // All 18 shot sprites, including 15 to 17, which drawTile uses for
                                // kind-15 shots.
                                bulletImages[i] = Image.createImage("/res/b" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 8: // Эффекты взрыва ex0-ex3
                            for (int i = 0; i < 4; i++) {
                                // Four explosion frames are loaded, covering indexes 0 to 3 that
                                // drawSprite and drawTile use.
                                explosionImages[i] = Image.createImage("/res/ex" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 9:
                            for (int i = 0; i < 4; i++) {
                                starImages[i] = Image.createImage("/res/star" + i + ".png");
                            }
                            loadStep++;
                            break;
                        default:
                            // A loadStep above 9 means every group is in memory; setState resets
                            // loadStep for the next screen.
                            setState(INTRO_SCREEN);
                            break;
                    }
                } catch (Exception e) {
                    // шаг не засчитан и повторится на следующем кадре
                }
                break;
            case 1:
                // Unnamed screen 1 waits a fixed 20 frames.
                introFrames++;
                if (introFrames >= 20) {
                    setState(MENU_SCREEN);
                }
                break;
            case INTRO_SCREEN:
                introFrames++;
                // With introLimit 10 the splash stays for 10 frames before the menu, unless fire
                // skips it.
                if (introFrames >= introLimit) {
                    setState(MENU_SCREEN);
                }
                break;
            case STAGE_SCREEN: // Загрузка спрайтов боссов
                try {
                    int[] stepStages = new int[]{1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5};
                    // The test is true only once loadStep reaches 23: values 1 to 10 fail the
                    // middle clause and 11 to 22 fail the last. So the screen counts 23 frames
                    // while paintScreen fills its bar, then loads every boss sprite in one frame
                    // and opens the main screen.
                    if (loadStep != 0 && (loadStep < 1 || loadStep >= 11) && (loadStep < 11 || loadStep >= 23)) {
                        // Each set holds a normal and a hit sprite for the body and the two side
                        // parts; slots 19, 21 and 23 load the same files as 18, 20 and 22.
                        bossImages[0] = Image.createImage("/res/boss1b.png");
                        bossImages[2] = Image.createImage("/res/boss1a.png");
                        bossImages[4] = Image.createImage("/res/boss1c.png");
                        bossImages[1] = Image.createImage("/res/boss1bh.png");
                        bossImages[3] = Image.createImage("/res/boss1ah.png");
                        bossImages[5] = Image.createImage("/res/boss1ch.png");
                        bossImages[6] = Image.createImage("/res/boss2b.png");
                        bossImages[8] = Image.createImage("/res/boss2a.png");
                        bossImages[10] = Image.createImage("/res/boss2c.png");
                        bossImages[7] = Image.createImage("/res/boss2bh.png");
                        bossImages[9] = Image.createImage("/res/boss2ah.png");
                        bossImages[11] = Image.createImage("/res/boss2ch.png");
                        bossImages[12] = Image.createImage("/res/boss3b.png");
                        bossImages[14] = Image.createImage("/res/boss3a.png");
                        bossImages[16] = Image.createImage("/res/boss3c.png");
                        bossImages[13] = Image.createImage("/res/boss3bh.png");
                        bossImages[15] = Image.createImage("/res/boss3ah.png");
                        bossImages[17] = Image.createImage("/res/boss3ch.png");
                        bossImages[18] = Image.createImage("/res/boss4b.png");
                        bossImages[20] = Image.createImage("/res/boss4a.png");
                        bossImages[22] = Image.createImage("/res/boss4c.png");
                        bossImages[19] = Image.createImage("/res/boss4b.png");
                        bossImages[21] = Image.createImage("/res/boss4a.png");
                        bossImages[23] = Image.createImage("/res/boss4c.png");
                        // setState resets loadStep to 0, and the increment after this block then
                        // leaves it at 1 on the main screen.
                        setState(MAIN_SCREEN);
                    }
                    // Counts idle frames; when an image load throws, this is skipped and the same
                    // frame's work is tried again next time.
                    loadStep++;
                } catch (Exception e) {
                }
                break;
            case MAIN_SCREEN: // Игровой кадр
                // While the player is out, deathTimer counts up and on its 21st frame a life is
                // spent to respawn. With no lives left outOfLives is set, which starts the 50-frame
                // fade below.
                if (!playerAlive) {
                    deathTimer++;
                    if (deathTimer > 20) {
                        if (livesLeft > 0) {
                            playerAlive = true;
                            deathTimer = 0;
                            moveVelX = 0;
                            moveVelY = 0;
                            cooldown = 10;
                            // initLevel restores shield and tops up bombs for the stage and
                            // difficulty, and puts the ship back at centerX, three quarters of the
                            // way down.
                            initLevel(1);
                            // The life is taken after the respawn; with livesLeft 1 the player
                            // comes back and livesLeft becomes 0, so the next death sets
                            // outOfLives.
                            livesLeft--;
                        } else {
                            outOfLives = true;
                        }
                    }
                }
                // Hit flashes last one frame: they are cleared here before this frame's hits set
                // them again, and paintScreen runs after update in the same frame.
                for (int i = 0; i < 5; i++) {
                    bossFlash[i] = false;
                }
                // Each of these timers counts down to 0 and stops there: flashTimer spaces bombs,
                // cooldown guards against hits, stageIntroTimer runs the intro overlay and
                // lifeUpBlink the extra-life message.
                if (flashTimer > 0) {
                    flashTimer--;
                }
                if (cooldown > 0) {
                    cooldown--;
                }
                if (stageIntroTimer > 0) {
                    stageIntroTimer--;
                }
                if (lifeUpBlink > 0) {
                    lifeUpBlink--;
                }
                // Star field: starLayer is a layer 0 to 3, starX is x, and starY is y. A star 10 px
                // past the bottom restarts at a random x and a y from -109 to -10. Speed is (star
                // >> 2) + 5: stars 0 to 3 move 5 px, 4 to 7 move 6 px, 8 and 9 move 7 px.
                for (int star = 0; star < 10; star++) {
                    if (starY[star] >= screenHeight + 10) {
                        starLayer[star] = star & 3;
                        // nextInt() can be negative, so the remainder lies between -(screenWidth -
                        // 1) and screenWidth - 1, and Math.abs folds it into 0 to screenWidth - 1.
                        // The same pattern makes each random range in this class.
                        starX[star] = Math.abs(random.nextInt() % screenWidth);
                        starY[star] = -Math.abs(random.nextInt() % 100) - 10;
                    } else {
                        starY[star] += (star >> 2) + 5;
                    }
                }

                // Пули игрока: два шага движения за кадр
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 30; j++) {
                        if (missileActive[j]) {
                            missileX[j] += missileVelX[j];
                            missileY[j] += missileVelY[j];
                            // A missile is freed 10 px past either side or the bottom, but as soon
                            // as it goes above y = 0 at the top.
                            if (missileX[j] < (0 - 10)) {
                                missileActive[j] = false;
                            }
                            if (missileX[j] > (screenWidth + 10)) {
                                missileActive[j] = false;
                            }
                            if (missileY[j] < 0) {
                                missileActive[j] = false;
                            }
                            if (missileY[j] > screenHeight + 10) {
                                missileActive[j] = false;
                            }
                            // In battlePhase 2 missiles test the five boss slots; in other phases
                            // they test the twenty enemy slots.
                            if (battlePhase == 2) {
                                for (int k = 0; k < 5; k++) {
                                    // The slot loop goes on after a hit, so one missile can still
                                    // damage other slots overlapping the same point in the same
                                    // half-step; empty slots and dead parts are skipped.
                                    if (bossType[k] != 0 && partAlive[k] == true) {
                                        // Boss parts are hit within half of slotWidth across and half
                                        // of slotHeight down, with no margin.
                                        if (Math.abs(posX[k] - missileX[j]) <= (slotWidth[k] >> 1) && Math.abs(posY[k] - missileY[j]) <= (slotHeight[k] >> 1)) {
                                            missileActive[j] = false;
                                            bossFlash[k] = true;
                                            // Each missile hit takes 1 health. At 0 the part is
                                            // marked dead and its points are added once, since
                                            // dead parts are skipped afterwards.
                                            slotHealth[k]--;
                                            if (slotHealth[k] <= 0) {
                                                partAlive[k] = false;
                                                addScore(slotScore[k]);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int k = 0; k < 20; k++) {
                                    if (enemyType[k] != 0 && enemyAlive[k] == true) {
                                        // Enemies get a 4 px margin on each axis beyond half their
                                        // size, so a 16 x 16 enemy is hit anywhere within 12 px of
                                        // its centre on both axes.
                                        if (Math.abs(enemyX[k] - missileX[j]) <= (enemyWidth[k] >> 1) + 4 && Math.abs(enemyY[k] - missileY[j]) <= (enemyHeight[k] >> 1) + 4) {
                                            missileActive[j] = false;
                                            enemyHealth[k]--;
                                            if (enemyHealth[k] <= 0) {
                                                enemyAlive[k] = false;
                                                addScore(enemyScore[k]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The player's weapon works only while playerAlive is set, that is, while the player
                // is in play.
                if (playerAlive) {
                    // The beam hits at once along the column above the ship; missiles already in
                    // flight keep moving and hitting, but paintScreen hides them while laserMode
                    // is 1.
                    if (laserMode != 0) {
                        animPhase = 1 - animPhase;
                        beamReach = 0;
                        boolean beamBlocked = false;
                        int limit;
                        // The beam grows 20 px per step (16 when shipIndex is nonzero) for up to
                        // 15 steps, so its reach is at most 300 or 240 px above the player.
                        if (shipIndex == 0) {
                            limit = 20;
                        } else {
                            limit = 16;
                        }
                        // Луч растёт шагами, пока не упрётся в уцелевшую цель
                        for (int step = 0; step < 15; step++) {
                            beamReach += limit;
                            if (battlePhase == 2) {
                                for (int k = 0; k < 5; k++) {
                                    if (bossType[k] != 0 && partAlive[k] == true) {
                                        // Each live slot whose centre lies between playerY -
                                        // beamReach and playerY, inside the column of half its
                                        // width plus 4 px, is hit in the step that first reaches
                                        // it. A survivor sets beamBlocked and growth ends after
                                        // that step, so no slot is damaged twice in one frame and
                                        // beamReach stops there; slots that die let the beam grow
                                        // on.
                                        if (posY[k] <= playerY && posY[k] >= (playerY - beamReach) && Math.abs(posX[k] - playerX) <= ((slotWidth[k] >> 1) + 4)) {
                                            bossFlash[k] = true;
                                            if (shipIndex == 0) {
                                                // Ship 0 deals 4 per frame to boss slots and 5 to
                                                // enemies, ship 1 deals 3 to both; a level 1 side
                                                // part with 300 health needs 75 beam frames from
                                                // ship 0.
                                                slotHealth[k] -= 4;
                                            } else {
                                                slotHealth[k] -= 3;
                                            }
                                            if (slotHealth[k] <= 0) {
                                                partAlive[k] = false;
                                                addScore(slotScore[k]);
                                            } else {
                                                beamBlocked = true;
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int k = 0; k < 20; k++) {
                                    if (enemyType[k] != 0 && enemyAlive[k] == true) {
                                        // Enemies are caught within half their width of the beam's
                                        // column, with no extra margin, while boss slots get 4 px
                                        // more.
                                        if (enemyY[k] <= playerY && enemyY[k] >= (playerY - beamReach) && Math.abs(enemyX[k] - playerX) <= (enemyWidth[k] >> 1)) {
                                            if (shipIndex == 0) {
                                                enemyHealth[k] -= 5;
                                            } else {
                                                enemyHealth[k] -= 3;
                                            }
                                            if (enemyHealth[k] <= 0) {
                                                enemyAlive[k] = false;
                                                addScore(enemyScore[k]);
                                            } else {
                                                beamBlocked = true;
                                            }
                                        }
                                    }
                                }
                            }
                            if (beamBlocked) {
                                break;
                            }
                        }
                    } else {
                        // Without the beam, the normal shot fires a three-bullet spread every
                        // third frame. refireTimer counts 3, 2, 1 and refills.
                        refireTimer--;
                        if (refireTimer <= 0) {
                            // The spread leaves the ship at (0, -8), (-2, -7) and (2, -7) px per
                            // half-step, so the side shots drift 4 px sideways and climb 14 px
                            // each frame.
                            addMissile(0, 0, -8);
                            addMissile(0, -2, -7);
                            addMissile(0, 2, -7);
                            refireTimer = 3;
                        }
                    }
                }
                // Пули врагов (координаты хранятся умноженными на 10)
                for (int k = 0; k < 100; k++) {
                    if (bulletActive[k]) {
                        // Every kind moves by its velocity in tenths; the cases differ in extra
                        // behaviour and in how the shot is freed.
                        switch (shotKind[k]) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 9:
                            case 12:
                                // bulletVelX and bulletVelY serve as the x and y velocity in
                                // tenths per frame. A value of 40 moves 4 px per frame.
                                bulletPosX[k] += bulletVelX[k];
                                bulletPosY[k] += bulletVelY[k];
                                // Positions are tenths, so the bounds are pixel edges times 10:
                                // with screenWidth 239 a shot is freed at x <= -100 or x >= 2490,
                                // that is 10 px beyond either side.
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] >= (screenHeight + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                break;
                            // Kind 6 falls under gravity: velY grows by 1 tenth per frame, so a
                            // shot fired with velY 10 moves down 2 px per frame after 10 frames.
                            case 6:
                                bulletPosX[k] += bulletVelX[k];
                                bulletPosY[k] += bulletVelY[k];
                                bulletVelY[k]++;
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] >= (screenHeight + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                break;
                            // Kind 7 bounces off the side edges by forcing the sign of velX, so it
                            // cannot leave sideways; it is freed 10 px beyond the top or bottom.
                            case 7:
                                bulletPosX[k] += bulletVelX[k];
                                bulletPosY[k] += bulletVelY[k];
                                if (bulletPosX[k] <= 0) {
                                    bulletVelX[k] = Math.abs(bulletVelX[k]);
                                }
                                if (bulletPosX[k] >= screenWidth * 10) {
                                    bulletVelX[k] = -Math.abs(bulletVelX[k]);
                                }
                                if (bulletPosY[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] >= (screenHeight + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                break;
                            // Kind 8 ignores the edges and lives five frames. A blast added by
                            // boss code is drawn at age 0 that frame, since shots move before
                            // bosses act, then at ages 1 to 4, and is freed when bulletAge reaches
                            // 5.
                            case 8:
                                bulletPosX[k] += bulletVelX[k];
                                bulletPosY[k] += bulletVelY[k];
                                bulletAge[k]++;
                                if (bulletAge[k] >= 5) {
                                    bulletActive[k] = false;
                                }
                                break;
                            // Kind 10 leaves a kind-15 shot with no velocity at its current pixel
                            // position at ages 5, 10, 15 and so on while it travels.
                            case 10:
                                bulletPosX[k] += bulletVelX[k];
                                bulletPosY[k] += bulletVelY[k];
                                bulletAge[k]++;
                                if (bulletAge[k] % 5 == 0) {
                                    addBullet(15, bulletPosX[k] / 10, bulletPosY[k] / 10, 0, 0);
                                }
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] >= (screenHeight + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                break;
                            case 11:
                            case 13:
                            case 14:
                                // Самонаводящиеся: периодически перенацеливаются на игрока
                                bulletAge[k]++;
                                // For the first 120 frames the shot moves on ages whose remainder
                                // mod 12 is 0 to 9 and stops to re-aim at the player on 10 and 11;
                                // after age 120 it keeps its last heading.
                                if (bulletAge[k] > 120) {
                                    bulletPosX[k] += bulletVelX[k];
                                    bulletPosY[k] += bulletVelY[k];
                                } else {
                                    if (bulletAge[k] % 12 < 10) {
                                        bulletPosX[k] += bulletVelX[k];
                                        bulletPosY[k] += bulletVelY[k];
                                    } else {
                                        if (bulletAge[k] % 12 < 12) {
                                            // computeStep takes pixel positions, so the stored
                                            // tenths are divided by 10 first; speed 4 gives the
                                            // leading axis 36 tenths per frame.
                                            aimVector = computeStep(bulletPosX[k] / 10, bulletPosY[k] / 10, playerX, playerY, 4);
                                            bulletVelX[k] = aimVector[0];
                                            bulletVelY[k] = aimVector[1];
                                        }
                                    }
                                }
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] <= (0 - 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                if (bulletPosY[k] >= (screenHeight + 10) * 10) {
                                    bulletActive[k] = false;
                                }
                                break;
                            // Kind 15 stays where kind 10 left it unless given a velocity and is
                            // freed at age 20; paintScreen animates it by age through drawTile.
                            case 15:
                                bulletPosX[k] += bulletVelX[k];
                                bulletPosY[k] += bulletVelY[k];
                                bulletAge[k]++;
                                if (bulletAge[k] >= 20) {
                                    bulletActive[k] = false;
                                }
                                break;
                            // Other kinds neither move nor expire here.
                            default:
                                break;
                        }
                    }
                }
                // In the boss phase each slot runs its script by bossType; in other phases the
                // enemy scripts run instead.
                if (battlePhase == 2) {
                    // Босс стоит на месте, пока идёт атака, сбросившая этот флаг
                    boolean canMove = true;
                    // canMove is shared by all five slots this frame. Only the body's attack code
                    // clears it, and the body is slot 0, so the body's movement switch sees this
                    // frame's value.
                    for (int k = 0; k < 5; k++) {
                        switch (bossType[k]) {
                            // Type 1 has a body in slot 0 and side parts in slots 1 and 2. Before
                            // half health its script loops steps 20 to 65; at half health it jumps
                            // to 70 and then loops 70 to 170.
                            case 1:
                                if (k == 0) { // Если основное тело
                                    // While the body is dying, cooldown is held at 10 and the side
                                    // parts are forced dead every frame. bossExplosion / 4 >= 5 needs
                                    // at least 20 frames. The kill is finalized only while
                                    // deathTimer is 0 or less, which it is reset to on respawn,
                                    // so the boss does not finish during a respawn wait.
                                    if (partAlive[k] == false) {
                                        cooldown = 10;
                                        partAlive[1] = false;
                                        partAlive[2] = false;
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] / 4 >= 5 && deathTimer <= 0) {
                                            bossType[k] = 0;
                                            stageCleared = true;
                                        }
                                    } else {
                                        // attackStep counts frames, and each range below fires one
                                        // pattern; steps that match no range are quiet frames in
                                        // which the body only moves.
                                        attackStep[k]++;
                                        int[] sweepKinds = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3};
                                        // Steps 1 to 19 rain two kind-4 shots per frame, four when
                                        // difficulty is above 1, from just above the top near
                                        // centre, at table entries 16 to 31 times 8.
                                        if (attackStep[k] < 20) {
                                            for (int s = 0; s < 2; s++) {
                                                // ang is 16 to 31 and rx is -8 to 8. Entries 16 to
                                                // 31 of sinTable are all zero or positive, so these
                                                // shots head down or sideways; ang 20 gives (-56,
                                                // 56) tenths.
                                                int ang = Math.abs(random.nextInt() % 16) + 16;
                                                int rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(4, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                if (difficulty > 1) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    rx = Math.abs(random.nextInt() % 17) - 8;
                                                    addBullet(4, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                }
                                            }
                                        }
                                        if (attackStep[k] >= 20 && attackStep[k] < 29) {
                                            col = attackStep[k] - 10;
                                            if (difficulty != 1) {
                                                if (attackStep[k] == 10) {
                                                    addBullet(5, posX[k] - 4, posY[k] + 25, -24, 32);
                                                    addBullet(5, posX[k], posY[k] + 23, 0, 40);
                                                    addBullet(5, posX[k] + 4, posY[k] + 25, 24, 32);
                                                }
                                            }
                                        } else if (attackStep[k] == 30) {
                                            // Step 30 fires one kind-10 shot aimed at the player,
                                            // which drops kind-15 shots along its path.
                                            log("#DEBUG : Weapon 10");
                                            aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                            addBullet(10, posX[k], posY[k], aimVector[0], aimVector[1]);
                                        } else if (attackStep[k] >= 31 && attackStep[k] < 39) {
                                            col = attackStep[k] - 30;
                                            if (difficulty != 1) {
                                                if (attackStep[k] == 30) {
                                                    addBullet(5, posX[k] - 4, posY[k] + 25, -24, 32);
                                                    addBullet(5, posX[k], posY[k] + 23, 0, 40);
                                                    addBullet(5, posX[k] + 4, posY[k] + 25, 24, 32);
                                                }
                                            }
                                        } else if (attackStep[k] >= 50 && attackStep[k] < 60) {
                                            // Steps 51, 54 and 57 fire three straight shots from
                                            // the body at 8 px per frame, plus a pair under each
                                            // side part that is still alive.
                                            if (attackStep[k] % 3 == 0) {
                                                addBullet(4, posX[k] - 8, posY[k] + 25, 0, 80);
                                                addBullet(4, posX[k], posY[k] + 23, 0, 80);
                                                addBullet(4, posX[k] + 8, posY[k] + 25, 0, 80);
                                                if (partAlive[1]) {
                                                    addBullet(4, posX[k] - 27 - 3, posY[k] + 10 + 25, 0, 80);
                                                    addBullet(4, posX[k] - 27 + 3, posY[k] + 10 + 25, 0, 80);
                                                }
                                                if (partAlive[2]) {
                                                    addBullet(4, posX[k] + 27 - 3, posY[k] + 10 + 25, 0, 80);
                                                    addBullet(4, posX[k] + 27 + 3, posY[k] + 10 + 25, 0, 80);
                                                }
                                            }
                                        } else if (attackStep[k] == 65) {
                                            // Before half health, step 65 sends the script back to
                                            // 20, so steps 20 to 65 repeat.
                                            attackStep[k] = 20;
                                        } else if (attackStep[k] >= 80 && attackStep[k] < 89 || attackStep[k] >= 100 && attackStep[k] < 109) {
                                            // Steps 80 to 88 and 100 to 108: a fan from the body
                                            // every 4th step on the harder setting, and pairs
                                            // under each live side part every 3rd step.
                                            if (difficulty != 1) {
                                                if (attackStep[k] % 4 == 0) {
                                                    addBullet(5, posX[k] - 8, posY[k] + 25, -12, 36);
                                                    addBullet(5, posX[k], posY[k] + 23, 0, 40);
                                                    addBullet(5, posX[k] + 8, posY[k] + 25, 12, 36);
                                                }
                                            }
                                            if (attackStep[k] % 3 == 0) {
                                                if (partAlive[1]) {
                                                    addBullet(4, posX[k] - 27 - 3, posY[k] + 6 + 25, 0, 60);
                                                    addBullet(4, posX[k] - 27 + 3, posY[k] + 6 + 25, 0, 60);
                                                }
                                                if (partAlive[2]) {
                                                    addBullet(4, posX[k] + 27 - 3, posY[k] + 6 + 25, 0, 60);
                                                    addBullet(4, posX[k] + 27 + 3, posY[k] + 6 + 25, 0, 60);
                                                }
                                            }
                                        } else if (attackStep[k] >= 120 && attackStep[k] < 160) {
                                            // Steps 120 to 159 hold the body and sweep single
                                            // shots: 120 to 128 use entries 16, 18 up to 32, 130
                                            // to 137 mirror entries 17 to 31, and 140 to 157
                                            // repeat both. sweepKinds turns the sweep index into
                                            // kinds 1, 2 and 3 in groups of three.
                                            if (attackStep[k] >= 120 && attackStep[k] < 129) {
                                                col = attackStep[k] - 120;
                                                addBullet(sweepKinds[col], posX[k], posY[k], cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            } else if (attackStep[k] >= 130 && attackStep[k] < 138) {
                                                col = attackStep[k] - 130;
                                                addBullet(sweepKinds[col], posX[k], posY[k], -cosTable[col * 2 + 17] * 4, sinTable[col * 2 + 17] * 4);
                                            }
                                            if (attackStep[k] >= 140 && attackStep[k] < 149) {
                                                col = attackStep[k] - 140;
                                                addBullet(sweepKinds[col], posX[k], posY[k], cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            } else if (attackStep[k] >= 150 && attackStep[k] < 158) {
                                                col = attackStep[k] - 150;
                                                addBullet(sweepKinds[col], posX[k], posY[k], -cosTable[col * 2 + 17] * 4, sinTable[col * 2 + 17] * 4);
                                            }
                                            if (difficulty != 1) {
                                                // On the harder setting, steps 120, 130, 140 and 150
                                                // also fire a straight triple and an aimed shot from
                                                // each live side part.
                                                if (attackStep[k] % 10 == 0) {
                                                    addBullet(4, posX[k] - 8, posY[k] + 25, 0, 80);
                                                    addBullet(4, posX[k], posY[k] + 23, 0, 80);
                                                    addBullet(4, posX[k] + 8, posY[k] + 25, 0, 80);
                                                    if (partAlive[1]) {
                                                        aimVector = computeStep(posX[k] - 24, posY[k] + 16, playerX, playerY, 4);
                                                        addBullet(5, posX[k] - 24, posY[k] + 16, aimVector[0], aimVector[1]);
                                                    }
                                                    if (partAlive[2]) {
                                                        aimVector = computeStep(posX[k] + 24, posY[k] + 16, playerX, playerY, 4);
                                                        addBullet(5, posX[k] + 24, posY[k] + 16, aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] == 170) {
                                            // After half health, step 170 sends the script back to
                                            // 70, so steps 70 to 170 repeat.
                                            attackStep[k] = 70;
                                        }

                                        // The half-health switch happens once, since attackStep
                                        // stays at 70 or above afterwards; with body health 800 it
                                        // triggers at 400.
                                        if (attackStep[k] < 70 && slotHealth[0] <= maxHealth / 2) {
                                            attackStep[k] = 70;
                                        }

                                        switch (movePhase[k]) {
                                            case 0: // въезд на экран сверху
                                                posY[k] += 4;
                                                // Entry: descends 4 px per frame until posY reaches
                                                // half of slotHeight. The body then ping-pongs 2 px
                                                // per frame between half its width from either edge;
                                                // for example, width 60 on a 240 px screen turns at
                                                // 30 and 210.
                                                if (posY[k] >= slotHeight[k] / 2) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            case 1:
                                                // Holding still only skips the side sweep; the entry
                                                // descent in case 0 goes on regardless of canMove.
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] -= 2;
                                                if (posX[k] <= (slotWidth[k] / 2)) {
                                                    movePhase[k] = 2; // движение вправо
                                                }
                                                break;
                                            case 2:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] += 2;
                                                if (posX[k] >= (screenWidth - (slotWidth[k] / 2))) {
                                                    movePhase[k] = 1;
                                                }
                                        }
                                    }

                                } else { //кусок тела
                                    // A dead part counts bossExplosion up and frees its slot at 5;
                                    // paintScreen draws drawSprite frames 1 to 4 meanwhile.
                                    if (partAlive[k] == false) {
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] >= 5) {
                                            bossType[k] = 0;
                                        }
                                    } else if (k == 1) {
                                        // Live parts are placed from the body's position, which
                                        // slot 0 already updated this frame, at the same offsets
                                        // initBoss used for this type.
                                        posX[1] = posX[0] - 27;
                                        posY[1] = posY[0] + 6;
                                    } else if (k == 2) {
                                        posX[2] = posX[0] + 27;
                                        posY[2] = posY[0] + 6;
                                    }
                                }
                                break;
                            case 2:
                                // wideLayout is set to 1 here, so live parts sit 40 px to either
                                // side and 8 px above the body, replacing the offsets initBoss
                                // gave them on the first boss frame.
                                int wideLayout = 1;
                                int[] pairSweepKinds = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3};
                                if (k == 0) {
                                    if (partAlive[k] == false) {
                                        cooldown = 10;
                                        partAlive[1] = false;
                                        partAlive[2] = false;
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] / 4 >= 5 && deathTimer <= 0) {
                                            bossType[k] = 0;
                                            stageCleared = true;
                                        }
                                    } else {
                                        // Type 2 before half health: steps 1 to 9 rain kind 5 from
                                        // the top, then wing spreads, kind-10 trios and paired
                                        // sweeps run until step 95 returns the script to 0. At
                                        // half health it jumps to 100 and loops 100 to 180.
                                        attackStep[k]++;
                                        // Each frame of steps 1 to 9 adds two shots, four on the
                                        // harder setting, from above the top near centre.
                                        if (attackStep[k] < 10) {
                                            for (int i = 0; i < 2; i++) {
                                                int ang = Math.abs(random.nextInt() % 16) + 16;
                                                int rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                if (difficulty > 1) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    rx = Math.abs(random.nextInt() % 17) - 8;
                                                    addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                }
                                            }

                                        } else if ((attackStep[k] >= 10 && attackStep[k] < 30) || (attackStep[k] >= 80 && attackStep[k] < 90)) {
                                            int atkDelay;
                                            if (difficulty == 1) {
                                                atkDelay = 3;
                                            } else {
                                                atkDelay = 2;
                                            }
                                            // Fires every 3rd frame when difficulty is 1,
                                            // otherwise every 2nd frame.
                                            if (attackStep[k] % atkDelay == 0) {
                                                // Six points from 28 to 36 px either side and 0 to
                                                // 12 px below the body each fire one kind-0 shot at
                                                // 3 times a random table entry from 16 to 31.
                                                int ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] - 36, posY[k] + 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] - 32, posY[k] + 6, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] - 28, posY[k] + 0, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] + 36, posY[k] + 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] + 32, posY[k] + 6, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] + 28, posY[k] + 0, cosTable[ang] * 3, sinTable[ang] * 3);
                                                // Each destroyed side part adds two more firing
                                                // points above its side, so the spread grows as the
                                                // parts fall.
                                                if (!partAlive[1]) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] - 36, posY[k] - 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] - 32, posY[k] - 18, cosTable[ang] * 3, sinTable[ang] * 3);
                                                }
                                                if (!partAlive[2]) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] + 36, posY[k] - 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] + 32, posY[k] - 18, cosTable[ang] * 3, sinTable[ang] * 3);
                                                }
                                            }
                                        } else if (attackStep[k] >= 50 && attackStep[k] < 59) {
                                            // Steps 50 to 58 fire a mirrored pair from 12 px
                                            // either side of centre each step and hold the body
                                            // still.
                                            col = attackStep[k] - 50;
                                            addBullet(pairSweepKinds[col], posX[k] - 12, posY[k] - 8, cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            addBullet(pairSweepKinds[col], posX[k] + 12, posY[k] - 8, -cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            canMove = false;
                                        } else if ((attackStep[k] >= 30 && attackStep[k] < 49) || (attackStep[k] >= 70 && attackStep[k] < 89)) {
                                            if (difficulty != 1) {
                                                if (attackStep[k] % 3 == 0) {
                                                    if (partAlive[1]) {
                                                        addBullet(4, posX[k] - 38, posY[k] + 18, 0, 60);
                                                    }
                                                    if (partAlive[2]) {
                                                        addBullet(4, posX[k] + 38, posY[k] + 18, 0, 60);
                                                    }
                                                }
                                            }
                                            // Every 9th step fires a kind-10 trio: one straight
                                            // down and two diagonals at 42 tenths per axis.
                                            if (attackStep[k] % 9 == 0) {
                                                addBullet(10, posX[k], posY[k] + 12, 0, 60);
                                                addBullet(10, posX[k] - 15, posY[k] + 24, -42, 42);
                                                addBullet(10, posX[k] + 15, posY[k] + 24, 42, 42);
                                            }
                                        } else if (attackStep[k] == 95) {
                                            // Step 95 restarts the script at 0, so the opening
                                            // rain comes again.
                                            attackStep[k] = 0;
                                        } else if (attackStep[k] >= 110 && attackStep[k] < 150) {
                                            // Steps 110 to 149 hold the body; on even steps from
                                            // 120 to 138 two mirrored fans of six shots fire from
                                            // 9 px either side, plus a centre shot on the harder
                                            // setting.
                                            if (attackStep[k] >= 120 && attackStep[k] < 140) {
                                                if (attackStep[k] % 2 == 0) {
                                                    // a runs 2, 4 up to 12, giving table entries 18 to
                                                    // 28 scaled by 8.
                                                    for (int a = 2; a <= 12; a += 2) {
                                                        addBullet(5, posX[k] - 9, posY[k] - 4, cosTable[a + 16] * 8, sinTable[a + 16] * 8);
                                                        addBullet(5, posX[k] + 9, posY[k] - 4, -cosTable[a + 16] * 8, sinTable[a + 16] * 8);
                                                    }
                                                    if (difficulty != 1) {
                                                        addBullet(5, posX[k], posY[k] - 4, 0, 80);
                                                    }
                                                    // Within the even steps 120 to 138 only 126 is a
                                                    // multiple of 9, so this pair fires once per pass.
                                                    if (attackStep[k] % 9 == 0) {
                                                        addBullet(10, posX[k] - 15, posY[k] + 24, 0, 42);
                                                        addBullet(10, posX[k] + 15, posY[k] + 24, 0, 42);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] >= 160 && attackStep[k] < 169) {
                                            // Steps 160 to 168 combine the paired sweep with the
                                            // wing spread and the side-part shots, holding the
                                            // body still.
                                            col = attackStep[k] - 160;
                                            addBullet(pairSweepKinds[col], posX[k] - 12, posY[k] - 8, cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            addBullet(pairSweepKinds[col], posX[k] + 12, posY[k] - 8, -cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            int atkDelay2;
                                            if (difficulty == 1) {
                                                atkDelay2 = 3;
                                            } else {
                                                atkDelay2 = 2;
                                            }
                                            if (attackStep[k] % atkDelay2 == 0) {
                                                int ang = 1;
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] - 36, posY[k] + 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] - 32, posY[k] + 6, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] - 28, posY[k] + 0, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] + 36, posY[k] + 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] + 32, posY[k] + 6, cosTable[ang] * 3, sinTable[ang] * 3);
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                addBullet(0, posX[k] + 28, posY[k] + 0, cosTable[ang] * 3, sinTable[ang] * 3);
                                                if (!partAlive[1]) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] - 36, posY[k] - 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] - 32, posY[k] - 18, cosTable[ang] * 3, sinTable[ang] * 3);
                                                }
                                                if (!partAlive[2]) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] + 36, posY[k] - 12, cosTable[ang] * 3, sinTable[ang] * 3);
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    addBullet(0, posX[k] + 32, posY[k] - 18, cosTable[ang] * 3, sinTable[ang] * 3);
                                                }

                                            }
                                            if (difficulty != 1) {
                                                if (attackStep[k] % 3 == 0) {
                                                    if (partAlive[1]) {
                                                        addBullet(4, posX[k] - 38, posY[k] + 18, 0, 60);
                                                    }
                                                    if (partAlive[2]) {
                                                        addBullet(4, posX[k] + 38, posY[k] + 18, 0, 60);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] == 180) {
                                            // Step 180 loops back to 100 for the rest of the
                                            // fight.
                                            attackStep[k] = 100;
                                        } else if ((attackStep[k] < 100) && (slotHealth[k] <= (maxHealth >> 1))) {
                                            // This is the last branch of the chain, so it is
                                            // checked only on steps that matched no pattern above;
                                            // with body health 1000 it moves the script to 100
                                            // once health is 500 or less.
                                            attackStep[k] = 100;
                                        }

                                        switch (movePhase[k]) {
                                            case 0: // въезд на экран сверху
                                                posY[k] += 4;
                                                if (posY[k] >= (slotHeight[k] >> 1)) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            case 1:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] -= 2;
                                                if (posX[k] <= (slotWidth[k] >> 1)) {
                                                    movePhase[k] = 2; // движение вправо
                                                }
                                                break;
                                            case 2:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] += 2;
                                                if (posX[k] >= ((screenWidth - (slotWidth[k] >> 1)))) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else { //кусок тела
                                    if (partAlive[k] == false) {
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] >= 5) {
                                            bossType[k] = 0;
                                        }
                                    } else if (k == 1) {
                                        if (wideLayout != 0) {
                                            posX[1] = posX[0] - 40;
                                            posY[1] = posY[0] - 8;
                                        } else {
                                            posX[1] = posX[0] - 25;
                                            posY[1] = posY[0] - 4;
                                        }
                                    } else if (k == 2) {
                                        if (wideLayout != 0) {
                                            posX[2] = posX[0] + 40;
                                            posY[2] = posY[0] - 8;
                                        } else {
                                            posX[2] = posX[0] + 25;
                                            posY[2] = posY[0] - 4;
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (k == 0) {
                                    if (partAlive[k] == false) {
                                        cooldown = 10;
                                        partAlive[1] = false;
                                        partAlive[2] = false;
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] / 4 >= 5 && deathTimer <= 0) {
                                            bossType[k] = 0;
                                            stageCleared = true;
                                        }
                                    } else {
                                        // Type 3 before half health: a short rain, spreading part
                                        // shots, falling shots, fans and aimed bursts, with step
                                        // 120 returning to 5. At half health it jumps to 130 and
                                        // loops 130 to 320, adding fans and a rotating spiral.
                                        attackStep[k]++;
                                        // Steps 1 to 5 add three kind-12 shots per frame, six on
                                        // the harder setting; steps 6 to 9 add one or two kind-10
                                        // shots.
                                        if (attackStep[k] <= 5) {
                                            for (int s = 0; s < 3; s++) {
                                                int ang = Math.abs(random.nextInt() % 16) + 16;
                                                int rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(12, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                if (difficulty > 1) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    rx = Math.abs(random.nextInt() % 17) - 8;
                                                    addBullet(12, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                }
                                            }
                                        } else if (attackStep[k] > 5 && attackStep[k] < 10) {
                                            int ang = Math.abs(random.nextInt() % 16) + 16;
                                            int rx = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(10, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                            if (difficulty > 1) {
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(10, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                            }
                                        } else if (attackStep[k] >= 10 && attackStep[k] < 29) {
                                            // Steps 12, 18 and 24 fire under each live part at 12
                                            // times step / 6 px from centre, that is 24, 36 and 48
                                            // px, so the pair widens.
                                            if (attackStep[k] % 6 == 0) {
                                                if (partAlive[1]) {
                                                    addBullet(12, posX[k] - 12 * (attackStep[k] / 6), posY[k] + 28, 0, 60);
                                                }
                                                if (partAlive[2]) {
                                                    addBullet(12, posX[k] + 12 * (attackStep[k] / 6), posY[k] + 28, 0, 60);
                                                }
                                            }
                                        } else if (attackStep[k] >= 30 && attackStep[k] < 50) {
                                            int atkDelay3;
                                            if (difficulty == 1) {
                                                atkDelay3 = 3;
                                            } else {
                                                atkDelay3 = 2;
                                            }
                                            // Steps 30 to 49 drop kind-6 shots every 3rd or 2nd
                                            // step with a random x velocity from -20 to 20 tenths
                                            // and a y velocity of 10; ang holds that velocity, not
                                            // a table index.
                                            if (attackStep[k] % atkDelay3 == 0) {
                                                int ang = Math.abs(random.nextInt() % 41) - 20;
                                                addBullet(6, posX[k], posY[k] + 10, ang, 10);
                                            }
                                        } else if (attackStep[k] >= 70 && attackStep[k] < 80) {
                                            // Steps 70 to 79 hold the body; on even steps each
                                            // live part fires a five-shot fan, seven on the harder
                                            // setting, from 24 px to its side.
                                            if (attackStep[k] % 2 == 0) {
                                                if (partAlive[1]) {
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, -36, 48);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, -18, 54);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, 0, 60);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, 18, 54);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, 36, 48);
                                                    if (difficulty != 1) {
                                                        addBullet(1, posX[k] - 24, posY[k] - 8, -42, 42);
                                                        addBullet(1, posX[k] - 24, posY[k] - 8, 42, 42);
                                                    }
                                                }
                                                if (partAlive[2]) {
                                                    addBullet(1, posX[k] + 24, posY[k] - 8, -36, 48);
                                                    addBullet(1, posX[k] + 24, posY[k] - 8, -18, 54);
                                                    addBullet(1, posX[k] + 24, posY[k] - 8, 0, 60);
                                                    addBullet(1, posX[k] + 24, posY[k] - 8, 18, 54);
                                                    addBullet(1, posX[k] + 24, posY[k] - 8, 36, 48);
                                                    if (difficulty != 1) {
                                                        addBullet(1, posX[k] + 24, posY[k] - 8, -42, 42);
                                                        addBullet(1, posX[k] + 24, posY[k] - 8, 42, 42);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] >= 100 && attackStep[k] < 120) {
                                            // Steps 100 to 119 hold the body, and every 5th step
                                            // fires ten aimed kind-1 shots whose velocities are
                                            // jittered by the random offsets times 4 tenths.
                                            if (attackStep[k] % 5 == 0) {
                                                for (int s = 0; s < 10; s++) {
                                                    int ang = 0;
                                                    int rx = 0;
                                                    if (difficulty == 1) {
                                                        // Each of the 10 aimed shots gets jitter of up to ±2
                                                        // (difficulty 1) or ±4 steps of 4 tenths on each
                                                        // axis.
                                                        ang = Math.abs(random.nextInt() % 5) - 2;
                                                        rx = Math.abs(random.nextInt() % 5) - 2;
                                                    } else {
                                                        ang = Math.abs(random.nextInt() % 9) - 4;
                                                        rx = Math.abs(random.nextInt() % 9) - 4;
                                                    }
                                                    aimVector = computeStep(posX[k], posY[k] + 10, playerX, playerY, 4);
                                                    addBullet(1, posX[k], posY[k] + 10, aimVector[0] + ang * 4, aimVector[1] + rx * 4);
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] == 120) {
                                            // Step 120 returns to 5, so the next frame resumes at
                                            // 6 with the kind-10 rain.
                                            attackStep[k] = 5;
                                        } else if (attackStep[k] >= 140 && attackStep[k] < 150) {
                                            if (attackStep[k] % 2 == 0) {
                                                if (partAlive[1]) {
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, -36, 48);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, -18, 54);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, 0, 60);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, 18, 54);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, 36, 48);
                                                    if (difficulty != 1) {
                                                        addBullet(1, posX[k] - 14, posY[k] - 8, -42, 42);
                                                        addBullet(1, posX[k] - 14, posY[k] - 8, 42, 42);
                                                    }
                                                }
                                                if (partAlive[2]) {
                                                    addBullet(1, posX[k] + 14, posY[k] + 28, -36, 48);
                                                    addBullet(1, posX[k] + 14, posY[k] + 28, -18, 54);
                                                    addBullet(1, posX[k] + 14, posY[k] + 28, 0, 60);
                                                    addBullet(1, posX[k] + 14, posY[k] + 28, 18, 54);
                                                    addBullet(1, posX[k] + 14, posY[k] + 28, 36, 48);
                                                    if (difficulty != 1) {
                                                        addBullet(1, posX[k] + 14, posY[k] - 8, -42, 42);
                                                        addBullet(1, posX[k] + 14, posY[k] - 8, 42, 42);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] >= 160 && attackStep[k] < 320) {
                                            // Steps 160 to 319 fire a spiral every frame, with
                                            // kinds cycling 1, 2, 3 by ang % 3 and a vertical
                                            // mirror on the harder setting. Step 240, and 160 on
                                            // the harder setting, add a homing kind-14 shot.
                                            if (attackStep[k] == 240) {
                                                aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                                addBullet(14, posX[k], posY[k], aimVector[0], aimVector[1]);
                                            }
                                            // At step 170 ang is 10, giving (-16, -32) and its
                                            // mirror (16, -32) tenths per frame.
                                            int ang = (attackStep[k] - 160) % 32;
                                            addBullet(ang % 3 + 1, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                            addBullet(ang % 3 + 1, posX[k], posY[k], -cosTable[ang] * 4, sinTable[ang] * 4);
                                            if (difficulty != 1) {
                                                addBullet(ang % 3 + 1, posX[k], posY[k], cosTable[ang] * 4, -sinTable[ang] * 4);
                                                addBullet(ang % 3 + 1, posX[k], posY[k], -cosTable[ang] * 4, -sinTable[ang] * 4);
                                                if (attackStep[k] == 160) {
                                                    aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                                    addBullet(14, posX[k], posY[k], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (attackStep[k] == 320) {
                                            // Step 320 returns to 130, so 130 to 320 repeat once
                                            // health is at half or below.
                                            attackStep[k] = 130;
                                        }

                                        // With body health 1200 this switch fires at 600 or less.
                                        if ((attackStep[k] < 130) && (slotHealth[k] <= (maxHealth >> 1))) {
                                            attackStep[k] = 130;
                                        }
                                        switch (movePhase[k]) {
                                            case 0: // въезд на экран сверху
                                                posY[k] += 4;
                                                if (posY[k] >= (slotHeight[k] >> 1)) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            case 1:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                // Type 3 sweeps 1 px per frame, half the speed of
                                                // types 1 and 2.
                                                posX[k]--;
                                                if (posX[k] <= (slotWidth[k] >> 1)) {
                                                    movePhase[k] = 2; // движение вправо
                                                }
                                                break;
                                            case 2:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k]++;
                                                if (posX[k] >= ((screenWidth - (slotWidth[k] >> 1)))) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                        }
                                    }
                                } else { //кусок тела
                                    if (partAlive[k] == false) {
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] >= 5) {
                                            bossType[k] = 0;
                                        }
                                    } else if (k == 1) {
                                        // Live parts follow at 30 px either side and 7 px down,
                                        // replacing the offsets initBoss gave them on the first
                                        // boss frame.
                                        posX[1] = posX[0] - 30;
                                        posY[1] = posY[0] + 7;
                                    } else if (k == 2) {
                                        posX[2] = posX[0] + 30;
                                        posY[2] = posY[0] + 7;
                                    }
                                }
                                break;
                            case 4:
                                if (k == 0) {
                                    if (partAlive[k] == false) {
                                        cooldown = 10;
                                        partAlive[1] = false;
                                        partAlive[2] = false;
                                        partAlive[3] = false;
                                        partAlive[4] = false;
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] / 4 >= 5 && deathTimer <= 0) {
                                            bossType[k] = 0;
                                            stageCleared = true;
                                        }
                                    } else {
                                        // attackStep starts only once the entry descent ends. From
                                        // posY -72 at 4 px per frame with slotHeight 58, the
                                        // descent takes 26 frames to reach 29 or more.
                                        if (movePhase[k] >= 1) {
                                            attackStep[k]++;
                                        }
                                        // Step 20 fires fans from each live side part and a
                                        // kind-13 homing shot from part 1 along the body-to-player
                                        // aim; the harder setting adds one from part 2.
                                        if (attackStep[k] == 20) {
                                            for (int s = 1; s <= 2; s++) {
                                                if (partAlive[s]) {
                                                    addBullet(5, posX[s], posY[s], -24, 32);
                                                    addBullet(5, posX[s], posY[s], 0, 40);
                                                    addBullet(5, posX[s], posY[s], 24, 32);
                                                }
                                            }
                                            aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                            addBullet(13, posX[1], posY[1], aimVector[0], aimVector[1]);
                                            if (difficulty != 1) {
                                                addBullet(13, posX[2], posY[2], aimVector[0], aimVector[1]);
                                            }
                                        } else if (attackStep[k] >= 30 && attackStep[k] < 35) {
                                            if (difficulty != 1) {
                                                if (partAlive[1]) {
                                                    aimVector = computeStep(posX[1], posY[1], playerX, playerY, 4);
                                                    addBullet(0, posX[1], posY[1], aimVector[0], aimVector[1]);
                                                }
                                                if (partAlive[2]) {
                                                    aimVector = computeStep(posX[2], posY[2], playerX, playerY, 4);
                                                    addBullet(0, posX[2], posY[2], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (attackStep[k] < 50 || attackStep[k] >= 70) {
                                            if (attackStep[k] == 75) {
                                                // опускание босса вниз по экрану
                                                posY[0] += 5;
                                                posY[1] += 5;
                                                posY[2] += 5;
                                                // Step 75 is held by stepping attackStep back each
                                                // frame while part 1 is above screenHeight - 10, so
                                                // the body and parts 1 and 2 descend 5 px a frame
                                                // until part 1 nears the bottom.
                                                if (posY[1] < (screenHeight - 10)) {
                                                    attackStep[k]--;
                                                }
                                                if (difficulty != 1) {
                                                    if (partAlive[1]) {
                                                        aimVector = computeStep(posX[1], posY[1], playerX, playerY, 4);
                                                        addBullet(0, posX[1], posY[1], aimVector[0], aimVector[1]);
                                                    }
                                                    if (partAlive[2]) {
                                                        aimVector = computeStep(posX[2], posY[2], playerX, playerY, 4);
                                                        addBullet(0, posX[2], posY[2], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            } else if (attackStep[k] >= 90 && attackStep[k] < 110) {
                                                // Steps 90 to 109 fire aimed kind-1 shots from each
                                                // live part every 4th step.
                                                if (attackStep[k] % 4 == 0) {
                                                    for (int i = 1; i <= 2; i++) {
                                                        if (partAlive[i]) {
                                                            aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                            addBullet(1, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                        }
                                                    }
                                                }
                                            } else if (attackStep[k] > 75 && attackStep[k] < 115) {
                                                // Steps 76 to 89 and 110 to 114 fire pairs of kind-7
                                                // shots up and out from 30 px beyond each live part;
                                                // they bounce off the side edges and leave through
                                                // the top.
                                                if (partAlive[1]) {
                                                    addBullet(7, posX[1] - 30, posY[1], -80, -80);
                                                    addBullet(7, posX[1] - 30, posY[1] - 30, -80, -80);
                                                }
                                                if (partAlive[2]) {
                                                    addBullet(7, posX[2] + 30, posY[2], 80, -80);
                                                    addBullet(7, posX[2] + 30, posY[2] - 30, 80, -80);
                                                }
                                            } else if (attackStep[k] == 115) {
                                                // подъём босса обратно
                                                posY[0] -= 5;
                                                posY[1] -= 5;
                                                posY[2] -= 5;
                                                // Step 115 is held the same way while part 1 is
                                                // below y = 60, raising the three slots 5 px a
                                                // frame.
                                                if (posY[1] > 60) {
                                                    attackStep[k]--;
                                                }
                                                if (difficulty != 1) {
                                                    if (partAlive[1]) {
                                                        aimVector = computeStep(posX[1], posY[1], playerX, playerY, 4);
                                                        addBullet(0, posX[1], posY[1], aimVector[0], aimVector[1]);
                                                    }
                                                    if (partAlive[2]) {
                                                        aimVector = computeStep(posX[2], posY[2], playerX, playerY, 4);
                                                        addBullet(0, posX[2], posY[2], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            } else if (attackStep[k] >= 130 && attackStep[k] < 150) {
                                                if (attackStep[k] % 4 == 0) {
                                                    for (int i = 1; i <= 2; i++) {
                                                        if (partAlive[i]) {
                                                            aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                            addBullet(1, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                        }
                                                    }
                                                }
                                            } else if (attackStep[k] >= 150 && attackStep[k] < 155) {
                                                if (difficulty != 1) {
                                                    if (partAlive[1]) {
                                                        aimVector = computeStep(posX[1], posY[1], playerX, playerY, 4);
                                                        addBullet(0, posX[1], posY[1], aimVector[0], aimVector[1]);
                                                    }
                                                    if (partAlive[2]) {
                                                        aimVector = computeStep(posX[2], posY[2], playerX, playerY, 4);
                                                        addBullet(0, posX[2], posY[2], aimVector[0], aimVector[1]);
                                                    }
                                                }
                                            } else if (!(attackStep[k] >= 180 && attackStep[k] < 200) && !(attackStep[k] >= 200 && attackStep[k] < 205)) {
                                                // Steps 180 to 204 match nothing and are quiet; the
                                                // later steps are tested inside this branch.
                                                if (attackStep[k] >= 240 && attackStep[k] < 250) {
                                                    // Steps 240 to 249 fire on difficulty 1 only: aimed
                                                    // kind-5 shots at speed 6 every 4th step.
                                                    if ((difficulty == 1) && (attackStep[k] % 4 == 0)) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 6);
                                                                addBullet(5, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] >= 250 && attackStep[k] < 255) {
                                                    if (difficulty != 1) {
                                                        if (partAlive[1]) {
                                                            aimVector = computeStep(posX[1], posY[1], playerX, playerY, 4);
                                                            addBullet(0, posX[1], posY[1], aimVector[0], aimVector[1]);
                                                        }
                                                        if (partAlive[2]) {
                                                            aimVector = computeStep(posX[2], posY[2], playerX, playerY, 4);
                                                            addBullet(0, posX[2], posY[2], aimVector[0], aimVector[1]);
                                                        }
                                                    }
                                                } else if (attackStep[k] >= 270 && attackStep[k] < 279) {
                                                    // Steps 270 to 278 sweep one shot from each live
                                                    // part, mirrored between the two, through entries 16
                                                    // to 32.
                                                    for (int i = 1; i <= 2; i++) {
                                                        if (partAlive[i]) {
                                                            int ang = attackStep[k] - 270;
                                                            int[] sweepKinds = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3};
                                                            if (i == 1) {
                                                                addBullet(sweepKinds[ang], posX[i], posY[i], -cosTable[ang * 2 + 16] * 4, sinTable[ang * 2 + 16] * 4);
                                                            } else {
                                                                addBullet(sweepKinds[ang], posX[i], posY[i], cosTable[ang * 2 + 16] * 4, sinTable[ang * 2 + 16] * 4);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] >= 280 && attackStep[k] < 285) {
                                                    if (difficulty != 1) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                                addBullet(0, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] == 290) {
                                                    if (difficulty != 1) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                                addBullet(0, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] == 292) {
                                                    if (difficulty != 1) {
                                                        // Step 292 puts a kind-8 blast at the body's centre
                                                        // on the harder setting.
                                                        addBullet(8, posX[k], posY[k] + 0, 0, 60);
                                                    }
                                                } else if (attackStep[k] == 295) {
                                                    for (int i = 1; i <= 2; i++) {
                                                        if (partAlive[i]) {
                                                            // Step 295 fires eight kind-1 shots from each live
                                                            // part: four diagonal at 42 tenths per axis and four
                                                            // straight at 60.
                                                            addBullet(1, posX[i], posY[i], -42, -42);
                                                            addBullet(1, posX[i], posY[i], 42, -42);
                                                            addBullet(1, posX[i], posY[i], -42, 42);
                                                            addBullet(1, posX[i], posY[i], 42, 42);
                                                            addBullet(1, posX[i], posY[i], -60, 0);
                                                            addBullet(1, posX[i], posY[i], 0, -60);
                                                            addBullet(1, posX[i], posY[i], 60, 0);
                                                            addBullet(1, posX[i], posY[i], 0, 60);
                                                        }
                                                    }
                                                } else if (attackStep[k] == 300) {
                                                    if (difficulty != 1) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                                addBullet(0, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] == 310) {
                                                    // With difficulty 1 the script restarts at 310 and
                                                    // never reaches the later volleys. Other settings
                                                    // run on to 420.
                                                    if (difficulty == 1) {
                                                        attackStep[k] = 0;
                                                    }
                                                } else if (attackStep[k] != 320) {
                                                    // Steps 325 to 374 fire slow aimed shots, speed 2,
                                                    // from each live part every 5th step; steps 320 and
                                                    // 380 are quiet.
                                                    if (attackStep[k] >= 325 && attackStep[k] < 375) {
                                                        if (attackStep[k] % 5 == 0) {
                                                            for (int i = 1; i <= 2; i++) {
                                                                if (partAlive[i]) {
                                                                    aimVector = computeStep(posX[i], posY[i], playerX, playerY, 2);
                                                                    addBullet(0, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                                }
                                                            }
                                                        }
                                                    } else if (attackStep[k] != 380) {
                                                        // Steps 390 to 419 fire aimed kind-10 shots every
                                                        // 10th step, and step 420 restarts the script at 0.
                                                        if (attackStep[k] >= 390 && attackStep[k] < 420) {
                                                            if (attackStep[k] % 10 == 0) {
                                                                for (int i = 1; i <= 2; i++) {
                                                                    if (partAlive[i]) {
                                                                        aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                                        addBullet(10, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                                    }
                                                                }
                                                            }
                                                        } else if (attackStep[k] == 420) {
                                                            attackStep[k] = 0;
                                                        } else if (attackStep[k] >= 1020 && attackStep[k] < 1120) {
                                                            // Once both parts are gone the body fires rings of
                                                            // 16 kind-1 shots from 10 px below its centre, even
                                                            // entries on steps ending in 0 and odd ones on steps
                                                            // ending in 5. Steps 1020 and 1070 add an aimed
                                                            // shot, kind 6 on difficulty 1 and homing kind 11
                                                            // otherwise.
                                                            if (attackStep[k] % 10 == 0) {
                                                                for (int a2 = 0; a2 < 32; a2 += 2) {
                                                                    addBullet(1, posX[k], posY[k] + 10, cosTable[a2] * 8, sinTable[a2] * 8);
                                                                }
                                                            } else if (attackStep[k] % 10 == 5) {
                                                                for (int a2 = 1; a2 < 32; a2 += 2) {
                                                                    addBullet(1, posX[k], posY[k] + 10, cosTable[a2] * 8, sinTable[a2] * 8);
                                                                }
                                                            }
                                                            if ((attackStep[k] == 1020) || (attackStep[k] == 1070)) {
                                                                if (difficulty == 1) {
                                                                    aimVector = computeStep(posX[k], posY[k] + 10, playerX, playerY, 4);
                                                                    addBullet(6, posX[k], posY[k] + 10, aimVector[0], aimVector[1]);
                                                                } else {
                                                                    aimVector = computeStep(posX[k], posY[k] + 10, playerX, playerY, 4);
                                                                    addBullet(11, posX[k], posY[k] + 10, aimVector[0], aimVector[1]);
                                                                }
                                                            }
                                                            // Every 5th step marks the player's position and
                                                            // sets chargeState 1; four steps later a kind-8
                                                            // blast lands on the mark, so the player has that
                                                            // long to move away.
                                                            if (attackStep[k] % 5 == 0) {
                                                                beamActive = true;
                                                                beamX = playerX;
                                                                beamY = playerY;
                                                                chargeState[k] = 1;
                                                            }
                                                            if (attackStep[k] % 5 == 4) {
                                                                addBullet(8, beamX, beamY, 0, 0);
                                                                beamActive = false;
                                                                chargeState[k] = 0;
                                                            }
                                                        } else if (attackStep[k] == 1121) {
                                                            beamActive = true;
                                                            beamX = playerX;
                                                            beamY = playerY;
                                                            chargeState[k] = 1;
                                                        } else if (attackStep[k] == 1124) {
                                                            addBullet(8, beamX, beamY, 0, 0);
                                                            beamActive = false;
                                                            chargeState[k] = 0;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Steps past 1125 return to 1020; between 1120 and 1125
                                        // only the mark at 1121 and the blast at 1124 fire.
                                        if (attackStep[k] > 1125) {
                                            attackStep[k] = 1020;
                                        }
                                        // The final phase is reached by destroying parts 1 and 2,
                                        // not by body health; the jump lands on 1000 and the next
                                        // frame counts on from there.
                                        if (partAlive[1] == false && partAlive[2] == false && attackStep[k] < 1000) {
                                            attackStep[k] = 1000;
                                        }
                                        // Type 4 has only the entry descent; afterwards the body
                                        // moves only through steps 75 and 115.
                                        switch (movePhase[k]) {
                                            case 0:
                                                posY[k] += 4;
                                                if (posY[k] >= slotHeight[k] / 2) {
                                                    movePhase[k] = 1;
                                                }
                                                break;
                                        }
                                    }
                                } else { //кусок тела
                                    if (partAlive[k] == false) {
                                        bossExplosion[k]++;
                                        if (bossExplosion[k] >= 5) {
                                            bossType[k] = 0;
                                        }
                                    } else if (movePhase[0] != 0) {
                                    } else {
                                        // While the body enters, parts 1 and 2 are kept 17 px to
                                        // either side and 35 px below it; once entry ends they
                                        // stay put unless steps 75 and 115 move them. Parts 3 and
                                        // 4 keep the place initBoss gave them.
                                        if (k == 1) {
                                            posX[1] = posX[0] - 17;
                                            if (posY[0] < screenHeight / 2) {
                                                posY[1] = posY[0] + 35;
                                            }
                                        } else if (k == 2) {
                                            posX[2] = posX[0] + 17;
                                            if (posY[0] < screenHeight / 2) {
                                                posY[2] = posY[0] + 35;
                                            }
                                        }
                                    }
                                }
                                break;
                            // Type 5 is a single body with no parts. Its script has four phases
                            // picked by health: steps up to 450 until health drops below three
                            // quarters, then the 1000s, the 2000s below half and the 3000s below a
                            // quarter, each looping within itself.
                            case 5:
                                if (partAlive[k] == false) {
                                    cooldown = 10;
                                    partAlive[1] = false;
                                    partAlive[2] = false;
                                    partAlive[3] = false;
                                    partAlive[4] = false;
                                    bossExplosion[k]++;
                                    if (bossExplosion[k] / 4 >= 5 && deathTimer <= 0) {
                                        bossType[k] = 0;
                                        stageCleared = true;
                                    }
                                } else {
                                    // Steps 1 to 99 hold the body and rain shots from the top; 100
                                    // to 129 lower it 2 px a frame while it fires, and 150 to 450
                                    // loop its first attack set.
                                    attackStep[k]++;
                                    if (attackStep[k] < 100) {
                                        int ang = Math.abs(random.nextInt() % 16) + 16;
                                        int rx = Math.abs(random.nextInt() % 17) - 8;
                                        addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                        if (difficulty != 1) {
                                            ang = Math.abs(random.nextInt() % 16) + 16;
                                            rx = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                        }
                                        // Health is refilled to maxHealth each frame before step
                                        // 100, so damage taken during the opening does not count.
                                        slotHealth[k] = maxHealth;
                                        canMove = false;
                                    } else if (attackStep[k] >= 100 && attackStep[k] < 130) {
                                        // From posY -27, the 30 frames of descent bring the body
                                        // to 33.
                                        posY[k] += 2;
                                        int ang = Math.abs(random.nextInt() % 16) + 16;
                                        int rx = Math.abs(random.nextInt() % 17) - 8;
                                        addBullet(5, posX[k] + rx, posY[k], cosTable[ang] * 8, sinTable[ang] * 8);
                                        if (difficulty != 1) {
                                            ang = Math.abs(random.nextInt() % 16) + 16;
                                            rx = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(5, posX[k] + rx, posY[k], cosTable[ang] * 8, sinTable[ang] * 8);
                                        }
                                        canMove = false;
                                    } else if (attackStep[k] >= 150 && attackStep[k] < 200) {
                                        // Steps 150 to 199 fire three shots a frame in random
                                        // directions from entries 16 to 31.
                                        int ang = Math.abs(random.nextInt() % 16) + 16;
                                        addBullet(0, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        ang = Math.abs(random.nextInt() % 16) + 16;
                                        addBullet(0, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        ang = Math.abs(random.nextInt() % 16) + 16;
                                        if (difficulty == 1) {
                                            addBullet(0, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        } else {
                                            addBullet(1, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        }
                                    } else if (attackStep[k] >= 205 && attackStep[k] < 215) {
                                        // Steps 205 to 214, 300 to 309, 375 to 384 and 440 to 449
                                        // hold the body and drop a fast kind-4 shot each frame, 12
                                        // px per frame.
                                        addBullet(4, posX[k], posY[k], 0, 120);
                                        canMove = false;
                                    } else if (attackStep[k] >= 220 && attackStep[k] < 270) {
                                        // Steps 220 to 269 alternate bouncing kind-7 shots, to the
                                        // right on multiples of 6 and to the left three steps
                                        // later.
                                        if (attackStep[k] % 6 == 0) {
                                            addBullet(7, posX[k], posY[k], 48, 16);
                                        } else if (attackStep[k] % 6 == 3) {
                                            addBullet(7, posX[k], posY[k], -48, 16);
                                        }
                                    } else if (attackStep[k] >= 300 && attackStep[k] < 310) {
                                        addBullet(4, posX[k], posY[k], 0, 120);
                                        canMove = false;
                                    } else if (attackStep[k] >= 320 && attackStep[k] < 370) {
                                        // Steps 320 to 369 alternate rings of 16 kind-1 shots,
                                        // even table entries on steps ending in 0 and odd ones on
                                        // steps ending in 5.
                                        if (attackStep[k] % 10 == 0) {
                                            for (int a2 = 0; a2 < 32; a2 += 2) {
                                                addBullet(1, posX[k], posY[k] + 10, cosTable[a2] * 6, sinTable[a2] * 6);
                                            }
                                        } else if (attackStep[k] % 10 == 5) {
                                            for (int a2 = 1; a2 < 32; a2 += 2) {
                                                addBullet(1, posX[k], posY[k] + 10, cosTable[a2] * 6, sinTable[a2] * 6);
                                            }
                                        }
                                    } else if (attackStep[k] >= 375 && attackStep[k] < 385) {
                                        addBullet(4, posX[k], posY[k], 0, 120);
                                        canMove = false;
                                    } else if (attackStep[k] >= 390 && attackStep[k] < 438) {
                                        // Steps 390 to 437 sweep one shot per frame through
                                        // entries 16 to 31, switching its side by the step's
                                        // remainder mod 32; sweepKinds maps the 16 positions to
                                        // kinds 1, 2 and 3.
                                        col = (attackStep[k] - 390) % 16;
                                        int[] sweepKinds = new int[]{1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
                                        if (attackStep[k] % 32 <= 16) {
                                            addBullet(sweepKinds[col], posX[k], posY[k], -cosTable[col + 16] * 4, sinTable[col + 16] * 4);
                                        } else {
                                            addBullet(sweepKinds[col], posX[k], posY[k], cosTable[col + 16] * 4, sinTable[col + 16] * 4);
                                        }
                                        canMove = false;
                                    } else if (attackStep[k] >= 440 && attackStep[k] < 450) {
                                        addBullet(4, posX[k], posY[k], 0, 120);
                                        canMove = false;
                                    } else if (attackStep[k] == 450) {
                                        // Step 450 returns to 150, skipping the opening rain and
                                        // the descent.
                                        attackStep[k] = 150;
                                    } else if (attackStep[k] >= 1020 && attackStep[k] < 1120) {
                                        // On difficulty 1 the mark is set every 10th step and the
                                        // blast lands 5 steps later; on the harder setting it is
                                        // every 5th step with the blast 4 steps later.
                                        if (difficulty == 1) {
                                            if (attackStep[k] % 10 == 0) {
                                                beamActive = true;
                                                beamX = playerX;
                                                beamY = playerY;
                                                chargeState[k] = 1;
                                            }
                                            if (attackStep[k] % 10 == 5) {
                                                addBullet(8, beamX, beamY, 0, 0);
                                                beamActive = false;
                                                chargeState[k] = 0;
                                            }
                                        } else {
                                            if (attackStep[k] % 5 == 0) {
                                                beamActive = true;
                                                beamX = playerX;
                                                beamY = playerY;
                                                chargeState[k] = 1;
                                            }
                                            if (attackStep[k] % 5 == 4) {
                                                addBullet(8, beamX, beamY, 0, 0);
                                                beamActive = false;
                                                chargeState[k] = 0;
                                            }
                                        }
                                        canMove = false;
                                    } else if (attackStep[k] >= 1130 && attackStep[k] < 1230) {
                                        // A homing kind-11 shot at step 1130, and on settings
                                        // other than difficulty 1 again on every step divisible
                                        // by 20.
                                        if ((attackStep[k] == 1130) || ((difficulty != 1) && (attackStep[k] % 20 == 0))) {
                                            aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                            addBullet(11, posX[k], posY[k], aimVector[0], aimVector[1]);
                                        }
                                        if (attackStep[k] % 10 == 0) {
                                            for (int a2 = 0; a2 < 32; a2 += 2) {
                                                addBullet(1, posX[k], posY[k] + 10, cosTable[a2] * 4, sinTable[a2] * 4);
                                            }
                                        }
                                    } else if (attackStep[k] >= 1240 && attackStep[k] < 1340) {
                                        // The first 6 frames of every 20 fire bouncing kind-7
                                        // shots and hold the boss still. With difficulty 1 only
                                        // one shot fires, toward the side that is farther from the
                                        // boss.
                                        if (attackStep[k] % 20 <= 5) {
                                            if (difficulty == 1) {
                                                if (posX[k] < centerX) {
                                                    addBullet(7, posX[k], posY[k], 96, 32);
                                                } else {
                                                    addBullet(7, posX[k], posY[k], -96, 32);
                                                }
                                            } else {
                                                addBullet(7, posX[k], posY[k], 96, 32);
                                                addBullet(7, posX[k], posY[k], -96, 32);
                                            }
                                            canMove = false;
                                        }
                                        // Every 5th step also drops a fast pair 4 px either side
                                        // of centre.
                                        if (attackStep[k] % 5 == 0) {
                                            addBullet(4, posX[k] - 4, posY[k], 0, 100);
                                            addBullet(4, posX[k] + 4, posY[k], 0, 100);
                                        }
                                    } else if (attackStep[k] == 1340) {
                                        // Step 1340 returns to 1000, so steps 1000 to 1019 and
                                        // 1230 to 1239 are quiet gaps in the loop.
                                        attackStep[k] = 1000;
                                    } else if (attackStep[k] >= 2020 && attackStep[k] < 2120) {
                                        // Every 20th step marks the player with chargeState 2,
                                        // drawn as a red line; the harder setting also fires a
                                        // ring from the body.
                                        if (attackStep[k] % 20 == 0) {
                                            beamActive = true;
                                            beamX = playerX;
                                            beamY = playerY;
                                            chargeState[k] = 2;
                                            if (difficulty != 1) {
                                                for (int a2 = 0; a2 < 32; a2 += 2) {
                                                    addBullet(0, posX[k], posY[k], cosTable[a2] * 4, sinTable[a2] * 4);
                                                }
                                            }
                                        }
                                        // Nineteen steps after the mark, a kind-8 blast and a ring
                                        // of 16 shots go off at the marked point.
                                        if (attackStep[k] % 20 == 19) {
                                            addBullet(8, beamX, beamY, 0, 0);
                                            for (int a2 = 0; a2 < 32; a2 += 2) {
                                                if (difficulty == 1) {
                                                    addBullet(0, beamX, beamY, cosTable[a2] * 4, sinTable[a2] * 4);
                                                } else {
                                                    addBullet(1, beamX, beamY, cosTable[a2] * 4, sinTable[a2] * 4);
                                                }
                                            }
                                            beamActive = false;
                                            chargeState[k] = 0;
                                        }
                                        canMove = false;
                                    } else if (attackStep[k] >= 2140 && attackStep[k] < 2240) {
                                        if (attackStep[k] % 20 == 0) {
                                            aimVector = computeStep(posX[k], posY[k], playerX, playerY, 6);
                                            addBullet(10, posX[k], posY[k], aimVector[0], aimVector[1]);
                                        }
                                        if (attackStep[k] % 20 == 10) {
                                            for (int a2 = 16; a2 < 32; a2 += 2) {
                                                addBullet(0, posX[k], posY[k] + 10, cosTable[a2] * 4, sinTable[a2] * 4);
                                            }
                                            if (difficulty != 1) {
                                                for (int a2 = 17; a2 < 32; a2 += 2) {
                                                    addBullet(1, posX[k], posY[k] + 10, cosTable[a2] * 3, sinTable[a2] * 3);
                                                }
                                            }
                                        }
                                    } else if (attackStep[k] == 2240) {
                                        attackStep[k] = 2000;
                                    } else if (attackStep[k] >= 3020) {
                                        if (difficulty == 1) {
                                            if (attackStep[k] >= 3020 && attackStep[k] < 3220) {
                                                if (attackStep[k] % 2 == 0) {
                                                    col = Math.abs(random.nextInt() % 8);
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col] * 6, sinTable[col] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col + 8] * 6, sinTable[col + 8] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col + 16] * 6, sinTable[col + 16] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col + 24] * 6, sinTable[col + 24] * 6);
                                                }
                                            } else if (attackStep[k] >= 3220 && attackStep[k] < 3420) {
                                                addBullet(4, Math.abs(random.nextInt() % screenWidth), 0, 0, 60);
                                            } else if (attackStep[k] == 3430) {
                                                addBullet(10, posX[k], posY[k], 0, 60);
                                                addBullet(10, posX[k] - 12, posY[k], 0, 60);
                                                addBullet(10, posX[k] + 12, posY[k], 0, 60);
                                                addBullet(10, posX[k] - 12, posY[k], -42, 42);
                                                addBullet(10, posX[k] + 12, posY[k], 42, 42);
                                                canMove = false;
                                            } else if (attackStep[k] >= 3440 && attackStep[k] < 3540) {
                                                if (attackStep[k] % 2 == 0) {
                                                    col = ((attackStep[k] - 3440) / 2) % 8;
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col] * 6, sinTable[col] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col + 8] * 6, sinTable[col + 8] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col + 16] * 6, sinTable[col + 16] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, cosTable[col + 24] * 6, sinTable[col + 24] * 6);
                                                }
                                            } else if (attackStep[k] >= 3540 && attackStep[k] < 3640) {
                                                if (attackStep[k] % 2 == 0) {
                                                    col = ((attackStep[k] - 3540) / 2) % 8;
                                                    addBullet(9, posX[k], posY[k] + 10, -cosTable[col] * 6, -sinTable[col] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, -cosTable[col + 8] * 6, -sinTable[col + 8] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, -cosTable[col + 16] * 6, -sinTable[col + 16] * 6);
                                                    addBullet(9, posX[k], posY[k] + 10, -cosTable[col + 24] * 6, -sinTable[col + 24] * 6);
                                                }
                                            } else if (attackStep[k] == 3640) {
                                                attackStep[k] = 3020;
                                            }
                                        } else {
                                            if (attackStep[k] >= 3020 && attackStep[k] < 3220) {
                                                if (attackStep[k] % 20 == 0) {
                                                    for (int a2 = 0; a2 < 32; a2 += 2) {
                                                        addBullet(9, posX[k], posY[k], cosTable[a2] * 4, sinTable[a2] * 4);
                                                    }
                                                }
                                                if (attackStep[k] % 20 == 10) {
                                                    for (int a2 = 1; a2 < 32; a2 += 2) {
                                                        addBullet(9, posX[k], posY[k], cosTable[a2] * 4, sinTable[a2] * 4);
                                                    }
                                                }
                                                if (attackStep[k] % 20 == 0) {
                                                    aimVector = computeStep(posX[k], posY[k], playerX, playerY, 6);
                                                    addBullet(10, posX[k], posY[k], aimVector[0], aimVector[1]);
                                                }
                                            } else if (attackStep[k] >= 3240 && attackStep[k] < 3304) {
                                                col = attackStep[k] - 3240;
                                                addBullet(9, posX[k], posY[k], cosTable[col % 32] * 6, sinTable[col % 32] * 6);
                                                addBullet(9, posX[k], posY[k], -cosTable[col % 32] * 6, sinTable[col % 32] * 6);
                                                addBullet(9, posX[k], posY[k], cosTable[col % 32] * 6, -sinTable[col % 32] * 6);
                                                addBullet(9, posX[k], posY[k], -cosTable[col % 32] * 6, -sinTable[col % 32] * 6);
                                                addBullet(9, posX[k], posY[k], cosTable[(col + 8) % 32] * 6, sinTable[(col + 8) % 32] * 6);
                                                addBullet(9, posX[k], posY[k], -cosTable[(col + 8) % 32] * 6, sinTable[(col + 8) % 32] * 6);
                                                addBullet(9, posX[k], posY[k], cosTable[(col + 8) % 32] * 6, -sinTable[(col + 8) % 32] * 6);
                                                addBullet(9, posX[k], posY[k], -cosTable[(col + 8) % 32] * 6, -sinTable[(col + 8) % 32] * 6);
                                                if (attackStep[k] == 3303) {
                                                    attackStep[k] = 3239;
                                                }
                                            } else if (attackStep[k] == 3310) {
                                                attackStep[k] = 3020;
                                            }
                                        }
                                    }
                                    // Смена фазы атаки по оставшемуся здоровью
                                    if (slotHealth[k] < maxHealth / 4 * 3 && attackStep[k] < 1000) {
                                        attackStep[k] = 1000;
                                        chargeState[k] = 0;
                                        beamActive = false;
                                    }
                                    if (slotHealth[k] < maxHealth / 4 * 2 && attackStep[k] < 2000) {
                                        attackStep[k] = 2000;
                                        chargeState[k] = 0;
                                        beamActive = false;
                                    }
                                    if (slotHealth[k] < maxHealth / 4 * 1 && attackStep[k] < 3000) {
                                        attackStep[k] = 3000;
                                        chargeState[k] = 0;
                                        beamActive = false;
                                    }

                                    switch (movePhase[k]) {
                                        case 0: // движение влево
                                            if (canMove == false) {
                                                break;
                                            }
                                            if (attackStep[k] >= 3000) {
                                                posX[k]--;
                                            } else {
                                                posX[k] -= 4;
                                            }
                                            if (posX[k] <= (slotWidth[k] / 2)) {
                                                movePhase[k] = 1;
                                            }
                                            break;
                                        case 1: // движение вправо
                                            if (canMove == false) {
                                                break;
                                            }
                                            if (attackStep[k] >= 3000) {
                                                posX[k]++;
                                            } else {
                                                posX[k] += 4;
                                            }
                                            if (posX[k] >= (screenWidth - (slotWidth[k] / 2))) {
                                                movePhase[k] = 0;
                                            }
                                            break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    for (int k = 0; k < 20; k++) {
                        if (enemyType[k] == 0 || enemyAlive[k]) {
                            switch (enemyType[k]) {

                                case 1:
                                    enemyY[k] += 4;
                                    if (difficulty != 1) {
                                        // Resetting to -10 makes the gap between shots 20 frames.
                                        // This happens only when difficulty is not 1.
                                        enemyTimer[k]++;
                                        if (enemyTimer[k] >= 10) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                            addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            enemyTimer[k] = -10;
                                        }
                                    }
                                    if (enemyY[k] >= ((screenHeight + 16))) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 2:
                                    int moveVal;
                                    if (difficulty == 1) {
                                        moveVal = 4;
                                    } else {
                                        moveVal = 6;
                                    }
                                    // enemyPhase 1 to 9 steps left, 10 to 19 steps right, and 20
                                    // resets without a side step. That leaves a net drift of one
                                    // step right per 20 frames.
                                    enemyPhase[k]++;
                                    if (enemyPhase[k] < 10) {
                                        enemyX[k] -= moveVal;
                                    } else if (enemyPhase[k] < 20) {
                                        enemyX[k] += moveVal;
                                    } else {
                                        enemyPhase[k] = 0;
                                    }
                                    enemyY[k] += moveVal;
                                    if (enemyY[k] >= ((screenHeight + 16))) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 3:
                                    // enemyPhase picks the direction (0 is left). The enemy is removed
                                    // 16 px past the edge it flies toward.
                                    if (enemyPhase[k] == 0) {
                                        enemyX[k] -= 6;
                                    } else {
                                        enemyX[k] += 6;
                                    }
                                    enemyTimer[k]++;
                                    if (difficulty == 1) {
                                        if (enemyTimer[k] >= 15) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                            addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            enemyTimer[k] = 0;
                                        }
                                    } else {
                                        if (enemyTimer[k] >= 5) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                            addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            enemyTimer[k] = 0;
                                        }
                                    }
                                    if (enemyPhase[k] == 0 && enemyX[k] <= (0 - 16)) {
                                        resetSlot(k);
                                    }
                                    if (enemyPhase[k] != 0 && enemyX[k] >= (screenWidth + 16)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 4:
                                    // Drops fast to centerY, then creeps 1 px per frame firing on
                                    // every 10th count. It climbs out 6 px per frame once
                                    // enemyTimer reaches 30.
                                    if (enemyPhase[k] == 0) {
                                        enemyY[k] += 6;
                                        if (enemyY[k] >= centerY) {
                                            enemyPhase[k] = 1;
                                        }
                                    } else if (enemyPhase[k] == 1) {
                                        enemyY[k] += 1;
                                    } else if (enemyPhase[k] == 2) {
                                        enemyY[k] -= 6;
                                    }
                                    if (enemyPhase[k] == 1) {
                                        enemyTimer[k]++;
                                        if (enemyTimer[k] % 10 == 0) {
                                            if (difficulty == 1) {
                                                aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                                addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            } else {
                                                aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                                addBullet(1, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            }
                                        }
                                        if (enemyTimer[k] >= 30) {
                                            enemyPhase[k] = 2;
                                        }
                                    }
                                    if (enemyY[k] < (0 - 16)) {
                                        resetSlot(k);
                                    }
                                    if (enemyY[k] >= ((screenHeight + 16))) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 5:
                                    enemyY[k] += 1;
                                    if (enemyY[k] >= ((screenHeight + 16))) {
                                        resetSlot(k);
                                    }
                                    enemyPhase[k]++;
                                    if (enemyPhase[k] == 20) {
                                        if (difficulty == 1) {
                                            addBullet(0, enemyX[k], enemyY[k], 0, 40);
                                            addBullet(0, enemyX[k], enemyY[k], -30, 30);
                                            addBullet(0, enemyX[k], enemyY[k], 30, 30);
                                        } else {
                                            addBullet(0, enemyX[k], enemyY[k], 0, 55);
                                            addBullet(0, enemyX[k], enemyY[k], -40, 40);
                                            addBullet(0, enemyX[k], enemyY[k], 40, 40);
                                            addBullet(0, enemyX[k], enemyY[k], -48, 48);
                                            addBullet(0, enemyX[k], enemyY[k], 48, 48);
                                        }
                                    } else if (enemyPhase[k] >= 30 && enemyPhase[k] < 40) {
                                        if ((enemyPhase[k] & 1) != 0) {
                                        } else if (difficulty == 1) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 3);
                                            addBullet(3, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                        } else {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(3, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                        }
                                    } else if (enemyPhase[k] == 40) {
                                        enemyPhase[k] = 0;
                                    }
                                    break;
                                case 6:
                                    // Descends until half visible, then sweeps right on odd enemyPhase
                                    // and left on even ones. Each wall hit raises enemyPhase, so after
                                    // four sweeps it reaches 5 and leaves upward.
                                    if (enemyPhase[k] == 0) {
                                        enemyY[k] += 8;
                                        if (enemyY[k] >= (enemyHeight[k] / 2)) {
                                            enemyPhase[k] = 1;
                                        }
                                    } else if (enemyPhase[k] == 5) {
                                        enemyY[k] -= 2;
                                        if (enemyY[k] <= -enemyHeight[k] / 2) {
                                            resetSlot(k);
                                        }
                                    } else if ((enemyPhase[k] & 1) == 1) {
                                        enemyX[k] += 2;
                                        if (enemyX[k] >= (screenWidth - (enemyWidth[k] / 2))) {
                                            enemyPhase[k]++;
                                        }
                                    } else if ((enemyPhase[k] & 1) == 0) {
                                        enemyX[k] -= 2;
                                        if (enemyX[k] <= (0 + (enemyWidth[k] / 2))) {
                                            enemyPhase[k]++;
                                        }
                                    }
                                    enemyTimer[k]++;
                                    // This break leaves the switch, so when difficulty is 1 the
                                    // bottom-edge check below is not reached for this type.
                                    if (difficulty == 1) {
                                        if (enemyTimer[k] >= 22) {
                                            enemyTimer[k] = 0;
                                            addBullet(4, enemyX[k] + 15, enemyY[k] + 20, 0, 65);
                                            addBullet(4, enemyX[k] + 27, enemyY[k] + 20, 0, 65);
                                            addBullet(4, enemyX[k] - 15, enemyY[k] + 20, 0, 65);
                                            addBullet(4, enemyX[k] - 27, enemyY[k] + 20, 0, 65);
                                        }
                                        break;
                                    }
                                    if (enemyTimer[k] >= 10 && enemyTimer[k] < 20) {
                                        if (enemyTimer[k] % 4 == 0) {
                                            addBullet(4, enemyX[k] + 15, enemyY[k] + 20, 0, 70);
                                            addBullet(4, enemyX[k] + 21, enemyY[k] + 20, 0, 75);
                                            addBullet(4, enemyX[k] + 27, enemyY[k] + 20, 0, 70);
                                            addBullet(4, enemyX[k] - 15, enemyY[k] + 20, 0, 70);
                                            addBullet(4, enemyX[k] - 21, enemyY[k] + 20, 0, 75);
                                            addBullet(4, enemyX[k] - 27, enemyY[k] + 20, 0, 70);
                                        }
                                        break;
                                    }
                                    if (enemyTimer[k] == 20) {
                                        enemyTimer[k] = 0;
                                    }
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 7:
                                    if (enemyPhase[k] == 0) {
                                        enemyY[k] += 2;
                                        if (enemyY[k] >= (enemyHeight[k] / 2)) {
                                            enemyPhase[k] = 1;
                                            if (difficulty == 1) {
                                                enemyTimer[k] = 0;
                                            } else {
                                                enemyTimer[k] = -50;
                                            }
                                        }
                                    } else if (enemyPhase[k] == 1) {
                                        enemyTimer[k]++;
                                        if (enemyTimer[k] >= -46 && enemyTimer[k] < -30) {
                                            col = enemyTimer[k] + 46;
                                            if (enemyTimer[k] % 7 == 0) {
                                                addBullet(12, enemyX[k] + (-15), enemyY[k] + 20, -1, 65);
                                                addBullet(12, enemyX[k] + (15), enemyY[k] + 20, 1, 65);
                                                addBullet(12, enemyX[k] + (-20), enemyY[k] + 20, -3, 60);
                                                addBullet(12, enemyX[k] + (20), enemyY[k] + 20, 3, 60);
                                            }
                                        } else if (enemyTimer[k] >= 10 && enemyTimer[k] < 10 + 16) {
                                            if (enemyTimer[k] % 7 == 0) {
                                                addBullet(12, enemyX[k] + (-15), enemyY[k] + 25, 0, 60);
                                                addBullet(12, enemyX[k] + (15), enemyY[k] + 25, 0, 60);
                                                addBullet(12, enemyX[k] + (-20), enemyY[k] + 25, 0, 65);
                                                addBullet(12, enemyX[k] + (20), enemyY[k] + 25, 0, 65);
                                            }
                                        } else if (enemyTimer[k] >= 40 && enemyTimer[k] < 50) {
                                            if (difficulty == 1) {
                                                if (enemyTimer[k] % 5 == 0) {
                                                    addBullet(10, enemyX[k] + (-15), enemyY[k] + 24, 0, 60);
                                                    addBullet(10, enemyX[k] + (15), enemyY[k] + 24, 0, 60);
                                                }
                                            } else if (enemyTimer[k] % 5 == 0) {
                                                addBullet(10, enemyX[k] + (0), enemyY[k] + 12, 0, 60);
                                                addBullet(10, enemyX[k] + (-15), enemyY[k] + 24, -42, 42);
                                                addBullet(10, enemyX[k] + (15), enemyY[k] + 24, 42, 42);
                                            }
                                        } else if (enemyTimer[k] >= 60) {
                                            enemyPhase[k] = 2;
                                        }
                                    } else if (enemyPhase[k] == 2) {
                                        enemyY[k] += 2;
                                    }
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 8:
                                    if (enemyPhase[k] == 0) {
                                        enemyY[k] += 2;
                                        if (enemyY[k] >= (enemyHeight[k] / 2)) {
                                            enemyPhase[k] = 1;
                                            enemyTimer[k] = 0;
                                        }
                                    } else if (enemyPhase[k] == 1) {
                                        enemyTimer[k]++;
                                        if (enemyTimer[k] >= 1 && enemyTimer[k] < 20) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (enemyTimer[k] >= 25 && enemyTimer[k] < 45) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (enemyTimer[k] >= 50 && enemyTimer[k] < 75) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (enemyTimer[k] >= 75 && enemyTimer[k] < 100) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (enemyTimer[k] >= 100) {
                                            enemyPhase[k] = 2;
                                        }
                                    } else if (enemyPhase[k] == 2) {
                                        enemyY[k] += 2;
                                    }
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 0:
                                    break;
                                default:
                                    enemyY[k] += 6;
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                            }
                        } else {
                            // сбитый враг исчезает через несколько кадров
                            enemyExplosion[k]++;
                            if (enemyExplosion[k] >= 5) {
                                enemyType[k] = 0;
                            }
                        }
                    }
                }
                // Столкновения игрока с врагами и вражескими пулями
                if (playerAlive) {
                    if (battlePhase == 2) {
                        for (int i = 0; i < 5; i++) {
                            if (bossType[i] != 0 && partAlive[i] == true) {
                                if (Math.abs(playerX - posX[i]) <= slotWidth[i] / 2 && Math.abs(playerY - posY[i]) <= slotHeight[i] / 2) {
                                    hitPlayer();
                                }
                            }
                        }
                    } else {
                        for (int k = 0; k < 20; k++) {
                            if (enemyType[k] != 0 && enemyAlive[k] == true) {
                                if (Math.abs(playerX - enemyX[k]) <= enemyWidth[k] / 2 && Math.abs(playerY - enemyY[k]) <= enemyHeight[k] / 2) {
                                    hitPlayer();
                                }
                            }
                        }
                    }
                    // Per-kind hit half-extents in pixels, indexed by shotKind, so every kind
                    // given to addBullet must be below 18. For example, kind 12 hits within 5 px
                    // across and 14 px vertically.
                    int[] hitHalfWidth = new int[]{3, 5, 5, 5, 3, 5, 7, 5, 9, 6, 6, 8, 5, 9, 9, 9, 9, 9};
                    int[] hitHalfHeight = new int[]{3, 5, 5, 5, 9, 5, 7, 5, 9, 6, 6, 8, 14, 9, 9, 9, 9, 9};
                    for (int k = 0; k < 100; k++) {
                        if (bulletActive[k]) {
                            if (Math.abs(playerX - (bulletPosX[k] / 10)) <= hitHalfWidth[shotKind[k]]) {
                                if (Math.abs(playerY - (bulletPosY[k] / 10)) <= hitHalfHeight[shotKind[k]]) {
                                    // A kind-8 blast is not removed on contact, so it calls
                                    // hitPlayer on every frame of its 5-frame life while the
                                    // player overlaps it.
                                    if (shotKind[k] != 8) {
                                        bulletActive[k] = false;
                                    }
                                    hitPlayer();
                                }
                            }
                        }
                    }
                }
                // Phase 0 runs the stage script every 10 frames. Phase 1 waits 20 frames, then
                // starts the boss phase (2) with initBoss(stage).
                switch (battlePhase) {
                    case 0:
                        spawnTimer--;
                        if (spawnTimer <= 0) {
                            playStageScript();
                            spawnTimer = 10;
                        }
                        break;
                    case 1:
                        blinkTick++;
                        if (blinkTick >= 20) {
                            battlePhase = 2;
                            initBoss(stage);
                        }
                        break;
                    default:
                        break;
                }
                // outOfLives takes priority: after 50 frames of fadeLevel the screen changes to 2 and
                // saveData runs. Otherwise a set stageCleared leads to screen 12 after 10 frames.
                if (outOfLives) {
                    fadeLevel++;
                    if (fadeLevel >= 50) {
                        setState(INTRO_SCREEN);
                        saveData();
                    }
                } else {
                    if (!stageCleared) {
                        break;
                    }
                    clearTimer++;
                    if (clearTimer >= 10) {
                        setState(STAGE_CLEAR_SCREEN);
                    }
                }
                break;
            case ALL_CLEAR_SCREEN:
                for (int z = 0; z < 10; z++) {
                    if (starY[z] >= screenHeight + 10) {
                        starLayer[z] = z % 4;
                        starX[z] = Math.abs(random.nextInt() % screenWidth);
                        starY[z] = -Math.abs(random.nextInt() % 100) - 10;
                    } else {
                        starY[z] += (z / 4) + 5;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Switches screens, resets menuSelection and loadStep, and runs the per-screen setup. updateLabels
     * always runs last, after that setup.
     */
    public void setState(int newState) {
        currentScreen = newState;
        menuSelection = 0;
        loadStep = 0;
        frameDelayMs = defaultFrameDelay;
        switch (newState) {
            case 1:
                introFrames = 0;
                break;
            case INTRO_SCREEN:
                barLimit = 0;
                introFrames = 0;
                System.gc();
                break;
            case STAGE_SCREEN:
                for (int i = 0; i < bossImages.length; ++i) {
                    bossImages[i] = null;
                }
                System.gc();
                break;
            case MAIN_SCREEN:
                // The frame delay for state 8 depends on whether optionEnabled[1] is down at the
                // moment of the switch.
                if (optionEnabled[1]) {
                    frameDelayMs = fastFrameDelay;
                } else {
                    frameDelayMs = slowFrameDelay;
                }
                break;
            case HELP_SCREEN:
                highScore2 = 0;
                break;
            case STAGE_CLEAR_SCREEN:
                if (spawnedCount > 0) {
                    // Percentage of spawned enemies that were not counted in escapedCount, since
                    // spawnedCount is incremented once per spawnEnemy call. For example, 40 spawned and
                    // 10 cleared gives (40 - 10) * 100 / 40 = 75. The spawnedCount > 0 guard avoids
                    // dividing by zero when nothing spawned.
                    progressPercent = (spawnedCount - escapedCount) * 100 / spawnedCount;
                } else {
                    progressPercent = 0;
                }
                break;
        }
        updateLabels();
    }

    public void initBoss(int level) {
        // Indexed by level, which must be 1 to 5. bodyScores has one more entry than the others, so only
        // bodyScores can be read at level 5, and any level above 5 throws.
        int[] bodyScores = {0, 20000, 30000, 30000, 50000, 100000};
        int[] partScores = {0, 2000, 4000, 8000, 16000};
        int[] partHealth = {0, 300, 500, 700, 1000};
        int[] bodyHealth = {0, 800, 1000, 1200, 1500};
        for (int i = 0; i < 5; ++i) {
            partAlive[i] = false;
            bossType[i] = 0;
            posX[i] = 0;
            posY[i] = 0;
            slotWidth[i] = 0;
            slotHeight[i] = 0;
            slotHealth[i] = 0;
            bossExplosion[i] = 0;
            movePhase[i] = 0;
            attackStep[i] = 0;
            chargeState[i] = 0;
            slotScore[i] = 0;
        }
        slotScore[0] = bodyScores[level];
        // the last level has no side slots, so they keep 0
        if (level < partScores.length) {
            for (int i = 1; i < 5; ++i) {
                slotScore[i] = partScores[level];
            }
        }
        switch (level) {
            case 1:
                partAlive[0] = true;
                bossType[0] = 1;
                posX[0] = centerX;
                posY[0] = -72;
                slotWidth[0] = 42;
                slotHeight[0] = 59;
                slotHealth[0] = bodyHealth[level];
                bossExplosion[0] = 0;
                movePhase[0] = 0;
                for (int i = 1; i <= 2; ++i) {
                    partAlive[i] = true;
                    bossType[i] = 1;
                    slotWidth[i] = 19;
                    slotHeight[i] = 58;
                    slotHealth[i] = partHealth[level];
                    bossExplosion[i] = 0;
                    movePhase[i] = 0;
                }
                posX[1] = posX[0] - 27;
                posY[1] = posY[0] + 6;
                posX[2] = posX[0] + 27;
                posY[2] = posY[0] + 6;
                break;
            case 2:
                partAlive[0] = true;
                bossType[0] = 2;
                posX[0] = centerX;
                posY[0] = -72;
                slotWidth[0] = 62;
                slotHeight[0] = 60;
                slotHealth[0] = bodyHealth[level];
                bossExplosion[0] = 0;
                movePhase[0] = 0;
                for (int i = 1; i <= 2; ++i) {
                    partAlive[i] = true;
                    bossType[i] = 2;
                    slotWidth[i] = 29;
                    slotHeight[i] = 60;
                    slotHealth[i] = partHealth[level];
                    bossExplosion[i] = 0;
                    movePhase[i] = 0;
                }
                posX[1] = posX[0] - 47;
                posY[1] = posY[0] + 10;
                posX[2] = posX[0] + 47;
                posY[2] = posY[0] + 10;
                break;
            case 3:
                partAlive[0] = true;
                bossType[0] = 3;
                posX[0] = centerX;
                posY[0] = -72;
                slotWidth[0] = 22;
                slotHeight[0] = 45;
                slotHealth[0] = bodyHealth[level];
                bossExplosion[0] = 0;
                movePhase[0] = 0;
                for (int i = 1; i <= 2; ++i) {
                    partAlive[i] = true;
                    bossType[i] = 3;
                    slotWidth[i] = 28;
                    slotHeight[i] = 56;
                    slotHealth[i] = partHealth[level];
                    bossExplosion[i] = 0;
                    movePhase[i] = 0;
                }
                posX[1] = posX[0] - 21;
                posY[1] = posY[0] + 7;
                posX[2] = posX[0] + 21;
                posY[2] = posY[0] + 7;
                break;
            case 4:
                partAlive[0] = true;
                bossType[0] = 4;
                posX[0] = centerX;
                posY[0] = -72;
                slotWidth[0] = 58;
                slotHeight[0] = 58;
                slotHealth[0] = bodyHealth[level];
                bossExplosion[0] = 0;
                movePhase[0] = 0;
                for (int i = 1; i <= 4; ++i) {
                    partAlive[i] = true;
                    bossType[i] = 4;
                    slotWidth[i] = 50;
                    slotHeight[i] = 61;
                    slotHealth[i] = partHealth[level];
                    bossExplosion[i] = 0;
                    movePhase[i] = 0;
                }
                posX[1] = posX[0] - 30;
                posY[1] = posY[0] + 30;
                posX[2] = posX[0] + 30;
                posY[2] = posY[0] + 30;
                posX[3] = posX[0] - 50;
                posY[3] = posY[0] + 0;
                posX[4] = posX[0] + 50;
                posY[4] = posY[0] + 0;
                break;
            case 5:
                partAlive[0] = true;
                bossType[0] = 5;
                posX[0] = centerX;
                posY[0] = -27;
                slotWidth[0] = 40;
                slotHeight[0] = 40;
                // Level 5 uses a fixed value because bodyHealth and partHealth have no index 5. It has no
                // side slots, so only slot 0 is set up.
                slotHealth[0] = 4000;
                bossExplosion[0] = 0;
                movePhase[0] = 0;
                break;
        }
        maxHealth = slotHealth[0];
    }

    public void addBullet(int kind, int x, int y, int velX, int velY) {
        for (int i = 0; i < 100; ++i) {
            if (!bulletActive[i]) {
                bulletActive[i] = true;
                shotKind[i] = kind;
                bulletPosX[i] = x * 10;
                bulletPosY[i] = y * 10;
                bulletVelX[i] = velX;
                bulletVelY[i] = velY;
                bulletAge[i] = 0;
                break;
            }
        }
    }

    public void spawnEnemy(int type, int x, int y) {
        int[] widths = {0, 16, 16, 16, 16, 32, 68, 53, 65};
        int[] heights = {0, 16, 16, 16, 16, 16, 55, 46, 37};
        int[] scores = {0, 100, 100, 100, 300, 1000, 5000, 3000, 2500};
        int[] healths = {0, 2, 3, 5, 10, 50, 150, 140, 130};
        for (int i = 0; i < 20; ++i) {
            if (enemyType[i] == 0) {
                ++spawnedCount;
                enemyType[i] = type;
                enemyAlive[i] = true;
                enemyExplosion[i] = 0;
                enemyWidth[i] = widths[type];
                enemyHeight[i] = heights[type];
                enemyPhase[i] = 0;
                enemyTimer[i] = 0;
                enemyHealth[i] = 1;
                enemyScore[i] = scores[type];
                enemyX[i] = x;
                enemyY[i] = y;
                enemyHealth[i] = healths[type];
                switch (type) {
                    case 2:
                        // For types 2 and 3, enemyPhase records which side of centre the enemy starts
                        // on. Enemies at or left of centre get the non-zero value.
                        if (enemyX[i] <= centerX) {
                            enemyPhase[i] = 10;
                        } else {
                            enemyPhase[i] = 0;
                        }
                        break;
                    case 3:
                        if (enemyX[i] <= centerX) {
                            enemyPhase[i] = 1;
                        } else {
                            enemyPhase[i] = 0;
                        }
                        break;
                }
                break;
            }
        }
    }

    public void spawnWave(int wave) {
        switch (wave) {
            case 1:
                spawnEnemy(1, centerX - 16, -8);
                spawnEnemy(1, centerX + 16, -8);
                spawnEnemy(1, centerX - 16, -24);
                spawnEnemy(1, centerX + 16, -24);
                spawnEnemy(1, centerX - 16, -40);
                spawnEnemy(1, centerX + 16, -40);
                break;
            case 2:
                spawnEnemy(1, centerX - 32, -8);
                spawnEnemy(1, centerX + 32, -8);
                spawnEnemy(1, centerX - 32, -24);
                spawnEnemy(1, centerX + 32, -24);
                spawnEnemy(1, centerX - 32, -40);
                spawnEnemy(1, centerX + 32, -40);
                break;
            case 3:
                spawnEnemy(1, centerX - 48, -8);
                spawnEnemy(1, centerX + 48, -8);
                spawnEnemy(1, centerX - 48, -24);
                spawnEnemy(1, centerX + 48, -24);
                spawnEnemy(1, centerX - 48, -40);
                spawnEnemy(1, centerX + 48, -40);
                break;
            case 4:
                spawnEnemy(2, centerX - 16, -8);
                spawnEnemy(2, centerX + 16, -8);
                spawnEnemy(2, centerX - 32, -8);
                spawnEnemy(2, centerX + 32, -8);
                spawnEnemy(2, centerX - 48, -8);
                spawnEnemy(2, centerX + 48, -8);
                break;
            case 5:
                spawnEnemy(2, centerX - 32, -8);
                spawnEnemy(2, centerX + 32, -8);
                spawnEnemy(2, centerX - 32, -24);
                spawnEnemy(2, centerX + 32, -24);
                spawnEnemy(2, centerX - 32, -40);
                spawnEnemy(2, centerX + 32, -40);
                break;
            case 6:
                spawnEnemy(3, -8, 16);
                spawnEnemy(3, screenWidth + 8, 16);
                spawnEnemy(3, -24, 16);
                spawnEnemy(3, screenWidth + 24, 16);
                spawnEnemy(3, -40, 16);
                spawnEnemy(3, screenWidth + 40, 16);
                break;
            case 7:
                spawnEnemy(3, -8, 32);
                spawnEnemy(3, screenWidth + 8, 32);
                spawnEnemy(3, -24, 32);
                spawnEnemy(3, screenWidth + 24, 32);
                spawnEnemy(3, -40, 32);
                spawnEnemy(3, screenWidth + 40, 32);
                break;
            case 8:
                spawnEnemy(3, -8, 48);
                spawnEnemy(3, screenWidth + 8, 48);
                spawnEnemy(3, -24, 48);
                spawnEnemy(3, screenWidth + 24, 48);
                spawnEnemy(3, -40, 48);
                spawnEnemy(3, screenWidth + 40, 48);
                break;
            case 9:
                spawnEnemy(3, -8, 64);
                spawnEnemy(3, screenWidth + 8, 64);
                spawnEnemy(3, -24, 64);
                spawnEnemy(3, screenWidth + 24, 64);
                spawnEnemy(3, -40, 64);
                spawnEnemy(3, screenWidth + 40, 64);
                break;
            case 10:
                spawnEnemy(4, centerX - 16, -8);
                spawnEnemy(4, centerX + 16, -8);
                break;
            case 11:
                spawnEnemy(4, centerX - 32, -8);
                spawnEnemy(4, centerX + 32, -8);
                break;
            case 12:
                spawnEnemy(4, centerX - 48, -8);
                spawnEnemy(4, centerX + 48, -8);
                break;
            case 13:
                spawnEnemy(5, centerX, -8);
                break;
            case 14:
                spawnEnemy(5, centerX - 32, -8);
                spawnEnemy(5, centerX + 32, -8);
                break;
            case 15:
                spawnEnemy(5, centerX, -8);
                spawnEnemy(5, centerX - 48, -8);
                spawnEnemy(5, centerX + 48, -8);
                break;
            case 16:
                spawnEnemy(6, centerX, -32);
                break;
            case 17:
                spawnEnemy(6, centerX - 48, -32);
                spawnEnemy(6, centerX + 48, -32);
                break;
            case 18:
                spawnEnemy(7, centerX, -32);
                break;
            case 19:
                spawnEnemy(7, centerX - 48, -32);
                spawnEnemy(7, centerX + 48, -32);
                break;
            case 20:
                spawnEnemy(8, centerX - 48, -32);
                break;
            case 21:
                spawnEnemy(8, centerX - 48, -32);
                spawnEnemy(8, centerX + 48, -32);
                break;
            case 22:
                spawnEnemy(8, centerX - 48, -32);
                spawnEnemy(8, centerX + 48, -32);
                spawnEnemy(8, centerX, -40);
                break;
        }
    }

    public void addMissile(int kind, int velX, int velY) {
        // Missiles always start at the player's current position. velX and velY are only stored,
        // and when all 30 slots are busy the missile is dropped.
        for (int i = 0; i < 30; ++i) {
            if (!missileActive[i]) {
                missileActive[i] = true;
                missileType[i] = kind;
                missileX[i] = playerX;
                missileY[i] = playerY;
                missileVelX[i] = velX;
                missileVelY[i] = velY;
                break;
            }
        }
    }

    public void log(String message) {
        System.out.println(message);
    }

    public void loadData() {
        byte[] io = new byte[4];
        for (int i = 0; i < 4; ++i) {
            io[i] = 0;
        }
        try {
            recordStore = RecordStore.openRecordStore("_ARES_DB", true);
            scoreRecordId = recordStore.getNextRecordID();
            if (scoreRecordId > 0) {
                --scoreRecordId;
            }
            if (recordStore.getNumRecords() == 0) {
                scoreRecordId = recordStore.addRecord(io, 0, io.length);
            } else {
                byte[] data = recordStore.getRecord(scoreRecordId);
                ByteArrayInputStream input = new ByteArrayInputStream(data);
                DataInputStream stream = new DataInputStream(input);
                bestScore = stream.readInt();
                stream.close();
                input.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception exception) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception exception2) {
            }
        }

    }

    public void saveData() {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(output);
            stream.writeInt(bestScore);
            recordStore = RecordStore.openRecordStore("_ARES_DB", true);
            byte[] data = output.toByteArray();
            if (recordStore.getNumRecords() == 0) {
                scoreRecordId = recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(scoreRecordId, data, 0, data.length);
            }
            recordStore.closeRecordStore();
            stream.close();
            output.close();
        } catch (Exception exception) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception exception2) {
            }
        }
    }

    public void drawSprite(int index, int x, int y) {
        switch (index) {
            case 0:
            case 1:
                // The anchor HCENTER | VCENTER makes x and y give the sprite's centre.
                // Indices 0 and 1 share the first image, and indices outside 0 to 4 draw nothing.
                graphics.drawImage(explosionImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 2:
                graphics.drawImage(explosionImages[1], x, y, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 3:
                graphics.drawImage(explosionImages[2], x, y, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 4:
                graphics.drawImage(explosionImages[3], x, y, Graphics.HCENTER | Graphics.VCENTER);
                break;
        }
    }

    /**
     * Draws the screen chosen by currentScreen into the shared graphics context. Screen 8 also
     * changes game state: energy moves one step per call, and the transition overlay writes
     * refireTimer and energyTarget. Screens 3, 4, 9 and 15 rebuild menuItems on every
     * call, so it holds the list of the screen last painted.
     */
    public void paintScreen() {
        switch (currentScreen) {
            case 0:
                {
                    // loading screen
                    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                    // The default system font is used here (face, style and size all 0), not
                    // mainFont or smallFont. Each line below is drawn first in grey one pixel
                    // down and right, then in white, for a shadow.
                    int height = font.getHeight();
                    graphics.setFont(font);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setColor(8421504);
                    drawCenteredOffsetText("www.studio.example", centerX + 1, centerY - 5 + 1 - 2 - height + 1);
                    graphics.setColor(16777215);
                    drawCenteredOffsetText("www.studio.example", centerX, centerY - 5 + 1 - 2 - height);
                    graphics.setColor(8421504);
                    drawCenteredOffsetText("Sample Studio", centerX + 1, centerY - 5 + 1 - 4 - height * 2 + 1);
                    graphics.setColor(16777215);
                    drawCenteredOffsetText("Sample Studio", centerX, centerY - 5 + 1 - 4 - height * 2);
                    graphics.setColor(8421504);
                    graphics.drawRect(centerX - 50 + 1, screenHeight - 18 + 1, 101, 8);
                    graphics.setColor(16777215);
                    graphics.drawRect(centerX - 50, screenHeight - 17, 101, 7);
                    graphics.setColor(65280);
                    // The fill runs from 1 to 100 px for loadStep 0 to 10; a value of 5 gives
                    // 5 * 99 / 10 + 1 = 50.
                    graphics.fillRect(centerX - 50 + 1, screenHeight - 18 + 1, loadStep * 99 / 10 + 1, 8);
                    graphics.setColor(16777215);
                    break;
                }
            case INTRO_SCREEN:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                graphics.drawImage(splashImage, centerX, centerY, 3);
                break;
            case MENU_SCREEN:
                {
                    // main menu
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(mainFont);
                    String[] items = new String[10];
                    items[0] = localization.getString(Localization.TEXT_START);
                    items[1] = localization.getString(Localization.TEXT_SETTINGS);
                    items[2] = localization.getString(Localization.TEXT_LANGUAGE);
                    items[3] = localization.getString(Localization.TEXT_HELP);
                    items[4] = localization.getString(Localization.TEXT_EXIT);
                    items[5] = "";
                    items[6] = "";
                    items[7] = "";
                    items[8] = "";
                    items[9] = "";
                    menuItems = items;
                    graphics.setColor(16777215);
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    for (int i = 0; i < menuItems.length >> 1; i++) {
                        graphics.drawString(menuItems[i], centerX + 2, screenHeight / 3 + (fontHeight + 2) * i, 0);
                    }
                    graphics.setColor(65280);
                    graphics.drawString(menuItems[menuSelection], centerX + 2, screenHeight / 3 + (fontHeight + 2) * menuSelection, 0);
                    graphics.fillTriangle(centerX - 5, screenHeight / 3 + (fontHeight + 2) * menuSelection + 2, centerX - 5, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight - 3,
                            centerX, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight / 2);
                    graphics.setFont(smallFont);
                    break;
                }
            case OPTIONS_SCREEN:
                {
                    // options menu: each entry has an "on" and an "off" label
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(mainFont);
                    String[] items = new String[8];
                    items[0] = localization.getString(Localization.TEXT_PLAY_HARD);
                    items[1] = localization.getString(Localization.TEXT_SPEED_HIGH);
                    items[2] = localization.getString(Localization.TEXT_SOUND_OFF);
                    items[3] = localization.getString(Localization.TEXT_EXIT);
                    items[4] = localization.getString(Localization.TEXT_PLAY_EASY);
                    items[5] = localization.getString(Localization.TEXT_SPEED_LOW);
                    items[6] = localization.getString(Localization.TEXT_SOUND_ON);
                    items[7] = localization.getString(Localization.TEXT_EXIT);
                    menuItems = items;
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    graphics.setColor(16777215);
                    for (int i = 0; i < menuItems.length >> 1; i++) {
                        if (optionEnabled[i]) {
                            graphics.drawString(menuItems[i], centerX - 30, screenHeight / 3 + (fontHeight + 2) * i, 0);
                        } else {
                            graphics.drawString(menuItems[i + (menuItems.length >> 1)], centerX - 30, screenHeight / 3 + (fontHeight + 2) * i, 0);
                        }
                    }
                    graphics.setColor(65280);
                    graphics.fillTriangle(centerX - 36, screenHeight / 3 + (fontHeight + 2) * menuSelection + 2, centerX - 36, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight - 3,
                            centerX - 31, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight / 2);
                    if (optionEnabled[menuSelection]) {
                        graphics.drawString(menuItems[menuSelection], centerX - 30, screenHeight / 3 + (fontHeight + 2) * menuSelection, 0);
                    } else {
                        graphics.drawString(menuItems[menuSelection + (menuItems.length >> 1)], centerX - 30, screenHeight / 3 + (fontHeight + 2) * menuSelection, 0);
                    }
                    graphics.setFont(smallFont);
                    break;
                }
            case INFO_SCREEN:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setColor(8421504);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredText(buffer.append(localization.getString(Localization.TEXT_SCORE)).append(bestScore).toString(), centerX + 1, (fontHeight + 2) * 1);
                    graphics.setColor(16777215);
                    StringBuffer buffer1 = new StringBuffer();
                    drawCenteredText(buffer1.append(localization.getString(Localization.TEXT_SCORE)).append(bestScore).toString(), centerX, (fontHeight + 2) * 1);
                    break;
                }
            case DIFF_SCREEN:
                {
                    int bonusRoll;
                    if (Math.abs(random.nextInt() % 20) == 0) {
                        bonusRoll = 1;
                    } else {
                        bonusRoll = 0;
                    }
                    setState(STAGE_SCREEN);
                    break;
                }
            case STAGE_SCREEN:
                graphics.setColor(8421504);
                graphics.drawRect(centerX - 50 + 1, screenHeight - 18, 101, 10);
                graphics.setColor(16777215);
                graphics.drawRect(centerX - 50, screenHeight - 17, 101, 9);
                graphics.setColor(65280);
                // This is the same bar scaled for 23 steps: loadStep 10 gives 990 / 23 + 1 =
                // 44, and 23 fills 100 px. This screen does not clear the background, so the bar
                // is drawn over what the buffer already holds.
                graphics.fillRect(centerX - 50 + 1, screenHeight - 16, loadStep * 99 / 23 + 1, 8);
                graphics.setColor(16777215);
                graphics.setFont(smallFont);
                break;
            case MAIN_SCREEN:
                // in-game screen
                if (flashTimer > 0) {
                    graphics.setColor(250, 190, 5);
                } else {
                    graphics.setColor(0, 0, 0);
                }
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                for (int i = 0; i < 10; i++) {
                    graphics.drawImage(starImages[starLayer[i]], starX[i], starY[i], 3);
                }
                if (battlePhase == 2) {
                    for (int i = 0; i < 5; i++) {
                        switch (bossType[i]) {
                            case 1:
                                // Slot 0 gets the large burst. Slots 1 and 2 have their own sprite
                                // pairs and use drawSprite. Slots 3 and 4 draw nothing until
                                // they explode.
                                if (i == 0) {
                                    if (bossExplosion[i] == 0) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[1], posX[i], posY[i], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[0], posX[i], posY[i], 3);
                                        break;
                                    }
                                    if (bossExplosion[i] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], posX[i], posY[i], 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] - bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + 0, posY[i] - bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] - bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i] == 0) {
                                    if (i == 1) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[3], posX[i], posY[i], 3);
                                        } else {
                                            graphics.drawImage(bossImages[2], posX[i], posY[i], 3);
                                        }
                                    }
                                    if (i == 2) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[5], posX[i], posY[i], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[4], posX[i], posY[i], 3);
                                    }
                                    break;
                                }
                                drawSprite(bossExplosion[i], posX[i], posY[i]);
                                break;
                            case 2:
                                if (i == 0) {
                                    if (bossExplosion[i] == 0) {
                                        graphics.drawImage(bossImages[6], posX[i], posY[i], 3);
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[7], posX[i], posY[i] - 5, 3);
                                        }
                                        break;
                                    }
                                    if (bossExplosion[i] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], posX[i], posY[i], 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] - bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + 0, posY[i] - bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] - bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i] == 0) {
                                    if (i == 1) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[9], posX[i], posY[i], 3);
                                        } else {
                                            graphics.drawImage(bossImages[8], posX[i], posY[i], 3);
                                        }
                                    }
                                    if (i == 2) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[11], posX[i], posY[i], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[10], posX[i], posY[i], 3);
                                    }
                                    break;
                                }
                                drawSprite(bossExplosion[i], posX[i], posY[i]);
                                break;
                            case 3:
                                if (i == 0) {
                                    if (bossExplosion[i] == 0) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[13], posX[i], posY[i], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[12], posX[i], posY[i], 3);
                                        break;
                                    }
                                    if (bossExplosion[i] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], posX[i], posY[i], 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] - bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + 0, posY[i] - bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] - bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i] == 0) {
                                    if (i == 1) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[15], posX[i], posY[i], 3);
                                        } else {
                                            graphics.drawImage(bossImages[14], posX[i], posY[i], 3);
                                        }
                                    }
                                    if (i == 2) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[17], posX[i], posY[i], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[16], posX[i], posY[i], 3);
                                    }
                                    break;
                                }
                                drawSprite(bossExplosion[i], posX[i], posY[i]);
                                break;
                            case 4:
                                if (i == 0) {
                                    if (bossExplosion[i] == 0) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[18], posX[i], posY[i], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[18], posX[i], posY[i], 3);
                                        break;
                                    }
                                    if (bossExplosion[i] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], posX[i], posY[i], 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] - bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + 0, posY[i] - bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 4, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] + bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[2], posX[i] - bossExplosion[i] * 2, posY[i] + 0, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 2, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 4, 3);
                                        graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i] == 0) {
                                    if (i == 1) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[20], posX[i], posY[i], 3);
                                        } else {
                                            graphics.drawImage(bossImages[20], posX[i], posY[i], 3);
                                        }
                                    }
                                    if (i == 2) {
                                        if (bossFlash[i]) {
                                            graphics.drawImage(bossImages[22], posX[i], posY[i], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[22], posX[i], posY[i], 3);
                                    }
                                    break;
                                }
                                drawSprite(bossExplosion[i], posX[i], posY[i]);
                                break;
                            // Type 5 draws the same sprite pair in every slot. chargeState 1 draws a
                            // yellow line from the boss to the target, 2 draws a red one, and any
                            // other value draws no line.
                            case 5:
                                if (bossExplosion[i] == 0) {
                                    if (bossFlash[i]) {
                                        graphics.drawImage(bossImages[21], posX[i], posY[i], 3);
                                    } else {
                                        graphics.drawImage(bossImages[20], posX[i], posY[i], 3);
                                    }
                                    if (chargeState[i] == 1) {
                                        graphics.setColor(16776960);
                                        graphics.drawLine(posX[i], posY[i], beamX, beamY);
                                    }
                                    if (chargeState[i] == 2) {
                                        graphics.setColor(16711680);
                                        graphics.drawLine(posX[i], posY[i], beamX, beamY);
                                    }
                                    break;
                                }
                                if (bossExplosion[i] / 4 <= 3) {
                                    graphics.drawImage(explosionImages[3], posX[i], posY[i], 3);
                                    graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] - bossExplosion[i] * 4, 3);
                                    graphics.drawImage(explosionImages[2], posX[i] + 0, posY[i] - bossExplosion[i] * 2, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] - bossExplosion[i] * 3, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 4, posY[i] + 0, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 4, posY[i] + 0, 3);
                                    graphics.drawImage(explosionImages[2], posX[i] + bossExplosion[i] * 2, posY[i] + 0, 3);
                                    graphics.drawImage(explosionImages[2], posX[i] - bossExplosion[i] * 2, posY[i] + 0, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] - bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 2, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] + 0, posY[i] + bossExplosion[i] * 4, 3);
                                    graphics.drawImage(explosionImages[3], posX[i] + bossExplosion[i] * 3, posY[i] + bossExplosion[i] * 3, 3);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    for (int i = 0; i < 20; i++) {
                        if (enemyType[i] != 0) {
                            if (enemyAlive[i]) {
                                graphics.drawImage(enemyImages[enemyType[i] - 1], enemyX[i], enemyY[i], 3);
                            } else {
                                drawSprite(enemyExplosion[i], enemyX[i], enemyY[i]);
                            }
                        }
                    }
                }
                if (laserMode == 1) {
                    // laser beam: bottom, middle segments, top
                    graphics.drawImage(missileImages[1], playerX, playerY - 8, 3);
                    // The segment count comes from beamReach in 16 px steps. With 64, segments is 3,
                    // so middle pieces sit 24 and 40 px above playerY and the top cap sits at 56.
                    // Below 48 the loop does not run, and the cap sits just above the base at 24
                    // px because segment stays 1.
                    int segments = beamReach / 16 - 1;
                    int segment;
                    for (segment = 1; segment < segments; segment++) {
                        graphics.drawImage(missileImages[2], playerX, playerY - 8 - segment * 16, 3);
                    }
                    graphics.drawImage(missileImages[3], playerX, playerY - 8 - segment * 16, 3);
                } else {
                    for (int i = 0; i < 30; i++) {
                        if (missileActive[i]) {
                            graphics.drawImage(missileImages[missileType[i]], missileX[i], missileY[i], 3);
                        }
                    }
                }
                // While alive, the ship is drawn only on even cooldown values, so it appears on
                // every other frame.
                if (playerAlive) {
                    if ((cooldown & 1) == 0) {
                        graphics.drawImage(playerImage, playerX, playerY, 3);
                    }
                } else if (deathTimer < 5) {
                    int spread = deathTimer;
                    drawSprite(2, playerX, playerY - spread * 5);
                    drawSprite(2, playerX - spread * 4, playerY - spread * 4);
                    drawSprite(2, playerX - spread * 5, playerY);
                    drawSprite(2, playerX + spread * 4, playerY - spread * 4);
                    drawSprite(2, playerX + spread * 5, playerY);
                    drawSprite(2, playerX + spread * 4, playerY + spread * 4);
                    drawSprite(2, playerX, playerY + spread * 5);
                    drawSprite(2, playerX - spread * 4, playerY + spread * 4);
                    drawSprite(2, playerX, playerY);
                }
                // shot positions are stored in tenths of a pixel
                for (int i = 0; i < 100; i++) {
                    if (bulletActive[i]) {
                        // Kinds 0-6 double as bulletImages indices. Kind 7 picks image 7 or 8 by the
                        // sign of bulletVelX. Kinds 8 and 15 animate by bulletAge, and kinds
                        // 9-14 map to images 9, 14, 13, 10, 11 and 12 in that order. Other kinds
                        // stay active but are not drawn.
                        if (shotKind[i] <= 6) {
                            // Integer division drops the tenths, so bulletPosX 1234 draws at x = 123.
                            graphics.drawImage(bulletImages[shotKind[i]], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                        } else if (shotKind[i] == 7) {
                            if (bulletVelX[i] < 0) {
                                graphics.drawImage(bulletImages[7], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                            } else {
                                graphics.drawImage(bulletImages[8], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                            }
                        } else if (shotKind[i] == 8) {
                            drawSprite(bulletAge[i], bulletPosX[i] / 10, bulletPosY[i] / 10);
                        } else if (shotKind[i] == 9) {
                            graphics.drawImage(bulletImages[9], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                        } else if (shotKind[i] == 10) {
                            graphics.drawImage(bulletImages[14], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                        } else if (shotKind[i] == 11) {
                            graphics.drawImage(bulletImages[13], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                        } else if (shotKind[i] == 12) {
                            graphics.drawImage(bulletImages[10], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                        } else if (shotKind[i] == 13) {
                            graphics.drawImage(bulletImages[11], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                        } else if (shotKind[i] == 14) {
                            graphics.drawImage(bulletImages[12], bulletPosX[i] / 10, bulletPosY[i] / 10, 3);
                        } else if (shotKind[i] == 15) {
                            drawTile(bulletAge[i], bulletPosX[i] / 10, bulletPosY[i] / 10);
                        }
                    }
                }
                if (battlePhase == 2 && beamActive) {
                    // target crosshair
                    graphics.setColor(200, 0, 0);
                    graphics.fillTriangle(beamX - 3, beamY - 10, beamX + 3, beamY - 10, beamX, beamY - 4);
                    graphics.fillTriangle(beamX - 3, beamY + 10, beamX + 3, beamY + 10, beamX, beamY + 4);
                    graphics.fillTriangle(beamX - 10, beamY - 3, beamX - 10, beamY + 3, beamX - 4, beamY);
                    graphics.fillTriangle(beamX + 10, beamY - 3, beamX + 10, beamY + 3, beamX + 4, beamY);
                }
                // Only one centre overlay is shown per frame, in this priority: game over, stage
                // transition, battlePhase 1 warning, stage complete, then the odd-count lifeUpBlink
                // message.
                if (outOfLives) {
                    graphics.setFont(mainFont);
                    graphics.setColor(16777215);
                    drawCenteredOffsetText(localization.getString(Localization.TEXT_GAME_OVER), centerX, centerY);
                    graphics.setFont(smallFont);
                } else if (stageIntroTimer > 0) {
                    // refireTimer keeps the last non-zero step; the drain code below
                    // clears it. energyTarget is also rewritten on every paint of the transition.
                    refireTimer = stageIntroTimer;
                    graphics.drawImage(mothershipImage, centerX + 7, screenHeight - 4 * stageIntroTimer, 17);
                    graphics.drawImage(playerImage, playerX, playerY, 3);
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 3);
                    graphics.setFont(mainFont);
                    graphics.setColor(16777215);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredOffsetText(buffer.append(localization.getString(Localization.TEXT_MISSION)).append(" ").append(stage).toString(), centerX, centerY - fontHeight / 2);
                    drawCenteredOffsetText(localization.getString(Localization.TEXT_START), centerX, centerY + fontHeight / 2);
                    energyTarget = stage * 10;
                    graphics.setFont(smallFont);
                } else if (battlePhase == 1) {
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 3);
                    graphics.setColor(0);
                    graphics.setFont(mainFont);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredOffsetText(buffer.append(localization.getString(Localization.TEXT_DANGER)).append("!").toString(), centerX + 1, centerY + 1);
                    if (blinkTick % 2 == 0) {
                        graphics.setColor(16711680);
                    } else {
                        graphics.setColor(16777215);
                    }
                    StringBuffer buffer1 = new StringBuffer();
                    drawCenteredOffsetText(buffer1.append(localization.getString(Localization.TEXT_DANGER)).append("!").toString(), centerX, centerY);
                    graphics.setFont(smallFont);
                } else if (stageCleared) {
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 3);
                    graphics.setFont(mainFont);
                    graphics.setColor(16777215);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredOffsetText(buffer.append(localization.getString(Localization.TEXT_MISSION)).append(" ").append(stage).toString(), centerX, centerY - fontHeight / 2);
                    StringBuffer buffer1 = new StringBuffer();
                    drawCenteredOffsetText(buffer1.append(localization.getString(Localization.TEXT_SUCCESSFUL)).append("!").toString(), centerX, centerY + fontHeight / 2);
                    graphics.setFont(smallFont);
                } else if (lifeUpBlink > 0 && lifeUpBlink % 2 != 0) {
                    graphics.setColor(16777215);
                    graphics.setFont(mainFont);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredOffsetText(buffer.append(localization.getString(Localization.TEXT_LIFE)).append(" 1 ").append(localization.getString(Localization.TEXT_UP)).toString(), centerX + 1, centerY + 1);
                    graphics.setFont(smallFont);
                }
                // The bar shows only while slotHealth[0] is at least 1% of maxHealth, and
                // maxHealth must be non-zero here because it is a divisor. The pip count is
                // slotHealth[0] * 20 / maxHealth + 1, so full health gives 21 pips and half
                // gives 11, stacked 3 px apart from y = 15.
                if (battlePhase == 2 && slotHealth[0] * 100 / maxHealth > 0) {
                    // boss health bar
                    int pips = slotHealth[0] * 20 / maxHealth + 1;
                    for (int pip = 0; pip < pips; pip++) {
                        graphics.drawImage(hudIcons[4], screenWidth - 4, 15 + 3 * pip, 0);
                    }
                }
                graphics.setColor(16777215);
                graphics.drawString(new StringBuffer().append(scoreLabel).append(score).toString(), screenWidth - 2, 1, 24);
                for (int i = 0; i < livesLeft; i++) {
                    graphics.drawImage(hudIcons[1], 8 * i + 1, 1, 0);
                }
                for (int i = 0; i < bombCount; i++) {
                    graphics.drawImage(hudIcons[0], (livesLeft + i) * 8 + 2, 1, 0);
                }
                for (int i = 0; i < energy; i++) {
                    graphics.drawImage(hudIcons[2], 1, screenHeight - 12 - 3 * i, 0);
                }
                for (int i = 0; i < shield; i++) {
                    graphics.drawImage(hudIcons[3], screenWidth - 4, screenHeight - 12 - 3 * i, 0);
                }
                // energy drains while laserRequested is set, otherwise refills up to the target
                if (energy <= 1 && laserRequested == 1) {
                    refireTimer = 0;
                    laserRequested = 0;
                    break;
                }
                if (laserRequested == 1) {
                    energy--;
                    break;
                }
                if (energy < energyTarget) {
                    energy++;
                }
                break;
            case PAUSE_SCREEN:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(mainFont);
                    String[] items = new String[6];
                    items[0] = localization.getString(Localization.TEXT_RESUME);
                    items[1] = localization.getString(Localization.TEXT_HELP);
                    items[2] = localization.getString(Localization.TEXT_STOP);
                    items[3] = "";
                    items[4] = "";
                    items[5] = "";
                    menuItems = items;
                    graphics.setColor(16777215);
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    for (int i = 0; i < menuItems.length >> 1; i++) {
                        graphics.drawString(menuItems[i], centerX + 2, centerY + (fontHeight + 2) * i, 0);
                    }
                    graphics.setColor(65280);
                    graphics.drawString(menuItems[menuSelection], centerX + 2, centerY + (fontHeight + 2) * menuSelection, 0);
                    graphics.setFont(smallFont);
                    break;
                }
            case HELP_SCREEN:
                {
                    // key map help screen
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight - 25);
                    graphics.setFont(smallFont);
                    try {
                        keyMapImage = Image.createImage("/res/keysmap.png");
                    } catch (IOException e1) {}
                    graphics.drawImage(keyMapImage, centerX, screenHeight / 2, 3);
                    graphics.setFont(smallFont);
                    graphics.setColor(255, 0, 0);
                    String[] items = new String[8];
                    items[0] = localization.getString(Localization.TEXT_PAUSE);
                    items[1] = localization.getString(Localization.TEXT_LEFT);
                    items[2] = localization.getString(Localization.TEXT_UP);
                    items[3] = localization.getString(Localization.TEXT_RIGHT);
                    items[4] = localization.getString(Localization.TEXT_NEXT);
                    items[5] = localization.getString(Localization.TEXT_DOWN);
                    items[6] = localization.getString(Localization.TEXT_BOMB);
                    items[7] = localization.getString(Localization.TEXT_CHANGE_WEAPONS);
                    // Label i is drawn at x = labelX[i] and y = labelY[i] with anchor 20 (TOP|LEFT), in
                    // absolute pixels not scaled to the screen. items[4] and items[5] take strings 15
                    // and 14, so reordering any of the three arrays moves labels.
                    int[] labelX = {8, 40, 80, 105, 135, 144, 5, 50};
                    int[] labelY = {48, 35, 45, 35, 48, 85, 88, 165};
                    for (int i = 0; i < 8; i++) {
                        graphics.drawString(items[i], labelX[i], labelY[i], 20);
                    }
                    graphics.setFont(smallFont);
                    break;
                }
            case STAGE_CLEAR_SCREEN:
                {
                    int panelTop = centerY - 60;
                    // escapedPercent is 100 - progressPercent, and the bar width is escapedPercent * 40 / 100, so
                    // progressPercent 25 gives 30 px. At 0 or below the bar is full; at 100 or
                    // above no fill is drawn.
                    int escapedPercent = 100 - progressPercent;
                    graphics.setFont(mainFont);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    for (int i = 0; i < 10; i++) {
                        graphics.drawImage(starImages[starLayer[i]], starX[i], starY[i], 3);
                    }
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 33);
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 17);
                    graphics.setColor(16777215);
                    drawCenteredText(localization.getString(Localization.TEXT_RESULT), centerX + 1, panelTop + 5);
                    graphics.drawImage(pilotImages[shipIndex], centerX - 50 + 5, panelTop + 5 + fontHeight + 1, 0);
                    graphics.drawImage(statsPanelImage, centerX - 42, screenHeight / 2 + 15, 0);
                    graphics.setColor(255, 0, 0);
                    graphics.fillRect(95, 127, 20, 5);
                    graphics.fillRect(99, 152, 20, 5);
                    graphics.fillRect(90, 160, 20, 5);
                    graphics.setColor(0, 0, 255);
                    graphics.fillRect(95, 128, 20, 5);
                    graphics.fillRect(99, 153, (stage + 1) * 20 / 4, 5);
                    graphics.fillRect(90, 161, (stage + 1) * 20 / 4, 5);
                    drawText(localization.getString(Localization.TEXT_KILLS), centerX, panelTop + 2 + fontHeight);
                    drawText(new StringBuffer().append("").append(progressPercent).append("%").toString(), centerX, panelTop + 2 + fontHeight * 2);
                    graphics.setColor(128);
                    graphics.fillRect(centerX + 1, panelTop + 2 + fontHeight * 3, 40, 9);
                    if (escapedPercent >= 100) {
                        graphics.setColor(8388608);
                        graphics.fillRect(centerX + 1, panelTop + 2 + fontHeight * 3, 40, 9);
                    } else if (escapedPercent > 0) {
                        graphics.setColor(8388608);
                        graphics.fillRect(centerX + 1, panelTop + 2 + fontHeight * 3, escapedPercent * 40 / 100, 9);
                    }
                    graphics.setColor(255);
                    graphics.fillRect(centerX, panelTop + 2 + fontHeight * 3, 40, 9);
                    if (escapedPercent >= 100) {
                        graphics.setColor(16711680);
                        graphics.fillRect(centerX, panelTop + 2 + fontHeight * 3, 40, 9);
                        break;
                    }
                    if (escapedPercent > 0) {
                        graphics.setColor(16711680);
                        graphics.fillRect(centerX, panelTop + 2 + fontHeight * 3, escapedPercent * 40 / 100, 9);
                    }
                    graphics.setFont(smallFont);
                    break;
                }
            case ALL_CLEAR_SCREEN:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(mainFont);
                    for (int i = 0; i < 10; i++) {
                        graphics.drawImage(starImages[starLayer[i]], starX[i], starY[i], 3);
                    }
                    graphics.setColor(16777215);
                    drawCenteredText(localization.getString(Localization.TEXT_CONGRATULATIONS), centerX + 1, (fontHeight + 2) * 1 + 2 + 1);
                    drawCenteredText(localization.getString(Localization.TEXT_YOU_HAVE), centerX + 1, (fontHeight + 2) * 2 + 2 + 1);
                    drawCenteredText(localization.getString(Localization.TEXT_SAVED_THE_DAY), centerX + 1, (fontHeight + 2) * 3 + 2 + 1);
                    graphics.setFont(smallFont);
                    break;
                }
            case GAME_OVER_SCREEN:
                graphics.setFont(smallFont);
                break;
            case LANG_SCREEN:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(mainFont);
                    String[] items = new String[12];
                    items[0] = Localization.LANGUAGE_NAMES[Localization.LANG_ENGLISH];
                    items[1] = Localization.LANGUAGE_NAMES[Localization.LANG_GERMAN];
                    items[2] = Localization.LANGUAGE_NAMES[Localization.LANG_SPANISH];
                    items[3] = Localization.LANGUAGE_NAMES[Localization.LANG_FRENCH];
                    items[4] = Localization.LANGUAGE_NAMES[Localization.LANG_ITALIAN];
                    items[5] = localization.getString(Localization.TEXT_EXIT);
                    items[6] = "";
                    items[7] = "";
                    items[8] = "";
                    items[9] = "";
                    items[10] = "";
                    items[11] = " ";
                    menuItems = items;
                    graphics.setColor(16777215);
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    for (int i = 0; i < menuItems.length >> 1; i++) {
                        graphics.drawString(menuItems[i], centerX + 2, screenHeight / 4 + (fontHeight + 2) * i, 0);
                    }
                    graphics.setColor(65280);
                    graphics.drawString(menuItems[menuSelection], centerX + 2, screenHeight / 4 + (fontHeight + 2) * menuSelection, 0);
                    graphics.fillTriangle(centerX - 5, screenHeight / 4 + (fontHeight + 2) * menuSelection + 2, centerX - 5, screenHeight / 4 + (fontHeight + 2) * menuSelection + fontHeight - 3,
                            centerX, screenHeight / 4 + (fontHeight + 2) * menuSelection + fontHeight / 2);
                    graphics.setFont(smallFont);
                    break;
                }
            default:
                break;
        }
        // soft key labels
        graphics.setColor(16777215);
        drawText(leftSoftText, 0, screenHeight - fontHeight);
        drawTextRightAligned(rightSoftText, screenWidth, screenHeight - fontHeight);
    }

    public void drawTile(int tile, int x, int y) {
        switch (tile) {
            case 0:
            case 3:
            case 6:
            case 9:
            case 12:
            case 15:
                graphics.drawImage(bulletImages[15], x, y, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 1:
            case 4:
            case 7:
            case 10:
            case 13:
            case 16:
                graphics.drawImage(bulletImages[16], x, y, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
            case 5:
            case 8:
            case 11:
            case 14:
            case 17:
            case 18:
                graphics.drawImage(bulletImages[17], x, y, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 19:
                graphics.drawImage(explosionImages[0], x, y, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 20:
                graphics.drawImage(explosionImages[1], x, y, Graphics.VCENTER | Graphics.HCENTER);
                break;
        }
    }

    /**
     * Centres horizontally on x and vertically on y using fontHeight. Anchor 0 is treated as
     * TOP|LEFT.
     */
    public void drawCenteredOffsetText(String txt, int x, int y) {
        graphics.drawString(txt, x - (graphics.getFont().stringWidth(txt) >> 1), y - (fontHeight >> 1), 0);
    }

    public void drawCenteredText(String txt, int x, int y) {
        graphics.drawString(txt, x - (graphics.getFont().stringWidth(txt) >> 1), y, 0);
    }

    public void drawText(String txt, int x, int y) {
        graphics.drawString(txt, x, y, 0);
    }

    public void drawTextRightAligned(String txt, int x, int y) {
        graphics.drawString(txt, x - graphics.getFont().stringWidth(txt), y, 0);
    }

    public void playStageScript() {
        int waveScript[];
        switch (stage) {
            case 1:
                waveScript = new int[]{0, 0, 0, 1, 2, 3, 2, 1, 3, 2, 1, 5, 5, 4, 5, 0, 6, 3, 0, 7, 2, 0, 8, 1, 0, 0, 9, 12, 1,
                        4, 5, 12, 3, 2, 1, 3, 2, 11, 5, 4, 5, 5, 10, 0, 7, 2, 0, 8, 1, 0, 0, 9, 12, 6, 3, 7, 2, 12, 0,
                        0, 0, 0, 0, 0, 0, 0};
                break;
            case 2:
                waveScript = new int[]{0, 0, 0, 3, 3, 3, 9, 9, 9, 10, 11, 12, 10, 11, 12, 0, 13, 0, 3, 2, 1, 0, 0, 20, 0, 0, 13,
                        0, 0, 21, 0, 0, 13, 12, 11, 10, 12, 11, 10, 0, 13, 6, 4, 11, 0, 14, 2, 5, 20, 0, 0, 13, 0, 0,
                        21, 0, 0, 13, 8, 9, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 3:
                waveScript = new int[]{0, 0, 0, 12, 11, 10, 12, 11, 10, 0, 13, 7, 0, 0, 9, 14, 0, 21, 0, 6, 10, 0, 22, 8, 0, 0,
                        16, 0, 16, 14, 3, 3, 2, 0, 0, 0, 15, 0, 0, 9, 14, 0, 21, 0, 6, 10, 0, 22, 2, 1, 0, 18, 0, 1, 2,
                        16, 2, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 4:
                waveScript = new int[]{0, 0, 0, 14, 1, 1, 1, 10, 12, 10, 12, 6, 0, 8, 0, 13, 4, 5, 4, 5, 0, 16, 14, 3, 3, 7, 2,
                        1, 15, 0, 0, 0, 15, 0, 18, 0, 9, 2, 15, 0, 0, 0, 15, 2, 3, 3, 13, 0, 14, 0, 15, 0, 16, 0, 0, 15,
                        16, 0, 0, 18, 0, 0, 13, 17, 0, 0, 19, 0, 11, 0, 0, 11, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 5:
                waveScript = new int[]{0, 0, 0, 0, 0, 0, 0, 13, 0, 14, 0, 15, 0, 16, 0, 0, 0, 0, 0, 0, 0, 15, 16, 0, 0, 18, 0,
                        0, 13, 17, 0, 0, 0, 0, 0, 0, 0, 0, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            default:
                waveScript = null;
                break;
        }

        // One script entry is consumed per call, indexed by scriptIndex. stage must be 1..5, or
        // waveScript stays null and this index throws. After the entry that reaches the end,
        // battlePhase becomes 1; calling again after that would index past the script.
        spawnWave(waveScript[scriptIndex]);
        scriptIndex++;
        if (scriptIndex >= waveScript.length) {
            battlePhase = 1;
            for (int i = 0; i < 20; i++) {
                enemyAlive[i] = false;
            }
        }
    }

    /**
     * Clears the slot's type and counts it in escapedCount.
     */
    public void resetSlot(int slot) {
        enemyType[slot] = 0;
        escapedCount++;
    }

    /**
     * Reads difficulty, stage, baseBombs, baseLives and centerX, so those must be set before calling.
     * startGame sets difficulty first for this reason.
     */
    public void resetState() {
        scoreLabel = localization.getString(Localization.TEXT_SCORE);
        outOfLives = false;
        stageCleared = false;
        playerAlive = true;
        deathTimer = 0;
        moveVelX = 0;
        moveVelY = 0;
        laserMode = 0;
        laserRequested = 0;
        if (difficulty == 2) {
            livesLeft = baseLives;
        } else {
            livesLeft = baseLives + 2;
        }
        initLevel(0);
        scriptIndex = 0;
        killCount = 0;
        battlePhase = 0;
        blinkTick = 0;
        clearTimer = 0;
        refireTimer = 0;
        animPhase = 0;
        stageIntroTimer = 20;
        flashTimer = 0;
        lifeUpBlink = 0;
        fadeLevel = 0;
        progressPercent = 0;
        spawnedCount = 0;
        escapedCount = 0;
        for (int i = 0; i < 30; i++) {
            missileActive[i] = false;
        }
        for (int i = 0; i < 100; i++) {
            bulletActive[i] = false;
        }

        spawnTimer = 0;
        for (int i = 0; i < 20; i++) {
            enemyType[i] = 0;
            enemyAlive[i] = false;
            enemyExplosion[i] = 0;
        }

        for (int i = 0; i < 5; i++) {
            bossType[i] = 0;
            partAlive[i] = false;
            bossExplosion[i] = 0;
            attackStep[i] = 0;
        }
        beamActive = false;
        beamX = 0;
        beamY = 0;
        for (int i = 0; i < 10; i++) {
            starLayer[i] = i & 3;
            starX[i] = Math.abs(random.nextInt() % screenWidth);
            starY[i] = Math.abs(random.nextInt() % screenHeight);
        }
    }

    public void startGame() {
        if (optionEnabled[0]) {
            difficulty = 2;
        } else {
            difficulty = 1;
        }
        stage = 1;
        score = 0;
        thresholdIndex = 0;
        shield = 0;
        bombCount = 0;
        livesLeft = 0;
        shipIndex = 0;
        cameraY = 0;
        resetState();
    }

    public void initLevel(int level) {
        // Difficulty 2 gets 2 countdown ticks per stage instead of 3. Example: baseShield 10 at
        // stage 3 gives 16 rather than 19. bombCount is raised to at least baseBombs, or baseBombs + 1 on
        // the easier setting, and is never lowered here.
        if (difficulty == 2) {
            shield = baseShield + 2 * stage;
            if (bombCount < baseBombs + 1) {
                bombCount = baseBombs;
            }
        } else {
            shield = baseShield + 3 * stage;
            if (bombCount < baseBombs + 2) {
                bombCount = baseBombs + 1;
            }
        }

        playerX = centerX;
        playerY = screenHeight / 4 * 3;
    }

    public void hitPlayer() {
        // Counts down only while playerAlive is set, one tick each time cooldown has run out. Each
        // tick re-arms cooldown to 4. When shield reaches zero, playerAlive is cleared, and that
        // also stops steering and bombs in handleInput.
        if (!playerAlive) {
            return;
        }

        if (cooldown > 0) {
            return;
        }
        shield--;
        if (shield > 0) {
            cooldown = 4;
        } else {
            playerAlive = false;
            laserMode = 0;
            laserRequested = 0;
        }
    }

    public void steerX(int dir) {
        if (dir < 0) {
            if (moveVelX >= 0) {
                moveVelX = -3;
            } else if (moveVelX > -6) {
                moveVelX--;
            }
        }
        if (dir > 0) {
            if (moveVelX <= 0) {
                moveVelX = 3;
            } else if (moveVelX < 6) {
                moveVelX++;
            }
        }
        playerX += moveVelX;
        if (playerX < 8) {
            playerX = 8;
        }
        if (playerX > screenWidth - 8) {
            playerX = screenWidth - 8;
        }
    }

    /**
     * Same acceleration rule as steerX. moveVelY serves as the vertical velocity here.
     */
    public void steerY(int dir) {
        if (dir < 0) {
            if (moveVelY >= 0) {
                moveVelY = -3;
            } else if (moveVelY > -6) {
                moveVelY--;
            }
        }
        if (dir > 0) {
            if (moveVelY <= 0) {
                moveVelY = 3;
            } else if (moveVelY < 6) {
                moveVelY++;
            }
        }
        playerY += moveVelY;
        if (playerY < 8) {
            playerY = 8;
        }
        if (playerY > screenHeight - 8) {
            playerY = screenHeight - 8;
        }
    }

    public void addScore(int amount) {
        score += amount;
        if (score > 99999999) {
            score = 99999999;
        }
        if (bestScore < score) {
            bestScore = score;
        }
        try {
            // At most one threshold is passed per call. If a single large award crosses two
            // thresholds, the second extra life only comes on a later call. thresholdIndex indexes the
            // next threshold, and the length check keeps it in range once all seven are passed.
            if (thresholdIndex < SCORE_THRESHOLDS.length && score >= SCORE_THRESHOLDS[thresholdIndex]) {
                thresholdIndex++;
                livesLeft++;
                lifeUpBlink = 10;
            }
        } catch (Exception e) {
        }
    }

    public void updateLabels() {
        switch (currentScreen) {
            case HELP_SCREEN:
            case STAGE_CLEAR_SCREEN:
            case ALL_CLEAR_SCREEN:
            case GAME_OVER_SCREEN:
                leftSoftText = "";
                break;
            default:
                leftSoftText = "";
                break;
        }

        switch (currentScreen) {
            case HELP_SCREEN:
            case STAGE_CLEAR_SCREEN:
            case ALL_CLEAR_SCREEN:
            case GAME_OVER_SCREEN:
                rightSoftText = localization.getString(Localization.TEXT_NEXT);
                break;
            default:
                rightSoftText = "";
                break;
        }
    }

    public int[] computeStep(int fromX, int fromY, int toX, int toY, int spd) {
        int stepX = 0, stepY = 0, maxSpeed = 9;

        if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
            if (toX < fromX) {
                stepX = -maxSpeed;
            } else {
                stepX = maxSpeed;
            }

            if (toY < fromY) {
                stepY = -(Math.abs(fromY - toY) * maxSpeed / Math.abs(fromX - toX));
            } else {
                stepY = (Math.abs(fromY - toY) * maxSpeed / Math.abs(fromX - toX));
            }
        } else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
            if (toY < fromY) {
                stepY = -maxSpeed;
            } else {
                stepY = maxSpeed;
            }

            if (toX < fromX) {
                stepX = -(Math.abs(fromX - toX) * maxSpeed / Math.abs(fromY - toY));
            } else {
                stepX = (Math.abs(fromX - toX) * maxSpeed / Math.abs(fromY - toY));
            }
        } else {
            if (toY < fromY) {
                stepY = -maxSpeed;
            } else {
                stepY = maxSpeed;
            }
            if (toX < fromX) {
                stepX = -maxSpeed;
            } else {
                stepX = maxSpeed;
            }
        }
        return new int[]{stepX * spd, stepY * spd};
    }

    public void advanceStage() {
        stage++;
        if (stage > 5) {
            stage = 1;
        }
        resetState();
    }

    private void pollKeyStates() {
        keyStates = getKeyStates();

        if ((keyStates & LEFT_PRESSED) != 0) {
            inputFlags |= FLAG_LEFT;
            inputFlags &= (~FLAG_RIGHT);
            leftPending = true;
            return;
        }

        if ((keyStates & RIGHT_PRESSED) != 0) {
            inputFlags |= FLAG_RIGHT;
            inputFlags &= (~FLAG_LEFT);
            rightPending = true;
            return;
        }

        if ((keyStates & UP_PRESSED) != 0) {
            inputFlags |= FLAG_UP;
            inputFlags &= (~FLAG_DOWN);
            upPending = true;
            return;
        }

        if ((keyStates & DOWN_PRESSED) != 0) {
            inputFlags |= FLAG_DOWN;
            inputFlags &= (~FLAG_UP);
            downPending = true;
            return;
        }

        if ((keyStates & FIRE_PRESSED) != 0) {
            inputFlags |= FLAG_FIRE;
            firePending = true;
            return;
        }
    }

    public void keyPressed(int keyCode) {
        final int KEY_SOFT_L = -6;
        final int KEY_SOFT_R = -7;

        switch (keyCode) {
            case KEY_SOFT_R:
            case KEY_POUND:
                log("# DEBUG : KEY_SOFTKEY2 rightkey pressed");
                rightSoftPending = true;
                break;

            case KEY_SOFT_L:
            case KEY_STAR:
                log("# DEBUG : KEY_SOFTKEY1 leftkey pressed");
                leftSoftPending = true;
                break;

            // While playerAlive is set, NUM 0 toggles laserRequested, and the press that clears it also
            // zeroes refireTimer. handleInput mirrors laserRequested into laserMode on the main
            // screen.
            case KEY_NUM0:
                log("# DEBUG : NUM 0 pressed");
                if (playerAlive) {
                    if (laserRequested == 1) {
                        refireTimer = 0;
                        laserRequested = 0;
                    } else {
                        laserRequested = 1;
                    }
                }
                break;

            case KEY_NUM1:
                inputFlags |= FLAG_TOP_LEFT;
                inputFlags &= (~FLAG_BOTTOM_RIGHT);
                break;

            case KEY_NUM2:
                inputFlags |= FLAG_UP;
                inputFlags &= (~FLAG_DOWN);
                upPending = true;
                break;

            case KEY_NUM3:
                inputFlags |= FLAG_TOP_RIGHT;
                inputFlags &= (~FLAG_BOTTOM_LEFT);
                break;

            case KEY_NUM4:
                inputFlags |= FLAG_LEFT;
                inputFlags &= (~FLAG_RIGHT);
                leftPending = true;
                break;

            case KEY_NUM5:
                inputFlags |= FLAG_FIRE;
                firePending = true;
                break;

            case KEY_NUM6:
                inputFlags |= FLAG_RIGHT;
                inputFlags &= (~FLAG_LEFT);
                rightPending = true;
                break;

            case KEY_NUM7:
                inputFlags |= FLAG_BOTTOM_LEFT;
                inputFlags &= (~FLAG_TOP_RIGHT);
                break;

            case KEY_NUM8:
                inputFlags |= FLAG_DOWN;
                inputFlags &= (~FLAG_UP);
                downPending = true;
                break;

            case KEY_NUM9:
                inputFlags |= FLAG_BOTTOM_RIGHT;
                inputFlags &= (~FLAG_TOP_LEFT);
                break;
            default:
                // getGameAction can throw for a code it does not map. Such a key gets no game
                // action, so it does not repeat the previous one.
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                    gameAction = 0;
                }

                switch (gameAction) {
                    case UP:
                        inputFlags |= FLAG_UP;
                        inputFlags &= (~FLAG_DOWN);
                        upPending = true;
                        break;
                    case LEFT:
                        inputFlags |= FLAG_LEFT;
                        inputFlags &= (~FLAG_RIGHT);
                        leftPending = true;
                        break;
                    case RIGHT:
                        inputFlags |= FLAG_RIGHT;
                        inputFlags &= (~FLAG_LEFT);
                        rightPending = true;
                        break;
                    case DOWN:
                        inputFlags |= FLAG_DOWN;
                        inputFlags &= (~FLAG_UP);
                        downPending = true;
                        break;
                    case FIRE:
                        inputFlags |= FLAG_FIRE;
                        firePending = true;
                        break;
                }
                break;
        }
    }

    /**
     * Busy-waits with yield until frameDelayMs has passed. Each frame runs in this order: update,
     * poll keys, handle input, draw, flush. Any exception ends the loop and the thread, and its
     * stack trace is printed.
     */
    public void run() {
        long lastFrameTime = 0;
        try {
            while (true) {
                Thread.yield();
                if (System.currentTimeMillis() - lastFrameTime >= frameDelayMs) {
                    lastFrameTime = System.currentTimeMillis();
                    update();
                    pollKeyStates();
                    handleInput();
                    paintScreen();
                    flushGraphics();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleInput() {

        if (firePending) {
            firePending = false;
            switch (currentScreen) {
                case INTRO_SCREEN:
                    setState(MENU_SCREEN);
                    break;
                case MENU_SCREEN:
                    switch (menuSelection) {
                        case 0:
                            startGame();
                            setState(DIFF_SCREEN);
                            break;
                        case 1:
                            setState(OPTIONS_SCREEN);
                            break;
                        case 2:
                            returnScreen = MENU_SCREEN;
                            setState(LANG_SCREEN);
                            break;
                        case 3:
                            returnScreen = MENU_SCREEN;
                            setState(HELP_SCREEN);
                            break;
                        case 4:
                            try {
                                midlet.destroyApp(false);
                                midlet.notifyDestroyed();
                            } catch (Exception ex) {
                            }
                            break;
                    }
                    break;
                case OPTIONS_SCREEN:
                    log(new StringBuffer().append("#DEBUG : FlgOption[").append(menuSelection).append("]").toString());
                    if (optionEnabled[menuSelection]) {
                        optionEnabled[menuSelection] = false;
                    } else {
                        optionEnabled[menuSelection] = true;
                    }
                    if (menuSelection == 3) {
                        setState(MENU_SCREEN);
                    }
                    break;
                case DIFF_SCREEN:
                    shipIndex = menuSelection;
                    setState(STAGE_SCREEN);
                    break;
                case MAIN_SCREEN:
                    // A bomb needs a stock, the play phase (playerAlive) and an expired flashTimer.
                    // Setting flashTimer to 5 spaces bombs apart. Each bomb deals 50 damage and
                    // clears all 100 entries of bulletActive.
                    if (bombCount > 0 && (currentScreen == MAIN_SCREEN && playerAlive && flashTimer <= 0)) {
                        bombCount--;
                        flashTimer = 5;
                        addMissile(4, 0, -30);
                        // In battlePhase 2 the bomb hits the five slots; otherwise it hits the 20
                        // enemyAlive entries.
                        if (battlePhase == 2) {
                            for (int i = 0; i < 5; i++) {
                                if (partAlive[i]) {
                                    bossFlash[i] = true;
                                    slotHealth[i] -= 50;
                                    if (slotHealth[i] <= 0) {
                                        partAlive[i] = false;
                                        addScore(slotScore[i]);
                                    }
                                }
                            }
                            for (int i = 0; i < 100; i++) {
                                bulletActive[i] = false;
                            }
                        } else {
                            for (int i = 0; i < 20; i++) {
                                if (enemyAlive[i]) {
                                    enemyHealth[i] -= 50;
                                    if (enemyHealth[i] <= 0) {
                                        enemyAlive[i] = false;
                                        addScore(enemyScore[i]);
                                    }
                                }
                            }
                            for (int i = 0; i < 100; i++) {
                                bulletActive[i] = false;
                            }
                        }
                    }
                    break;
                case PAUSE_SCREEN:
                    switch (menuSelection) {
                        case 0:
                            setState(MAIN_SCREEN);
                            break;
                        case 1:
                            returnScreen = PAUSE_SCREEN;
                            setState(HELP_SCREEN);
                            break;
                        case 2:
                            setState(MENU_SCREEN);
                            saveData();
                            break;
                    }
                    break;
                case LANG_SCREEN:
                    switch (menuSelection) {
                        case 0:
                            localization.setLanguage(Localization.LANG_ENGLISH);
                            break;
                        case 1:
                            localization.setLanguage(Localization.LANG_GERMAN);
                            break;
                        case 2:
                            localization.setLanguage(Localization.LANG_SPANISH);
                            break;
                        case 3:
                            localization.setLanguage(Localization.LANG_FRENCH);
                            break;
                        case 4:
                            localization.setLanguage(Localization.LANG_ITALIAN);
                            break;
                        case 5:
                            setState(MENU_SCREEN);
                            break;
                    }
                    break;
            }
            firePending = false;
            return;
        }

        if (leftSoftPending) {
            switch (currentScreen) {
                case MAIN_SCREEN:
                    setState(PAUSE_SCREEN);
                    break;
            }
            leftSoftPending = false;
            return;
        }

        if (rightSoftPending) {
            switch (currentScreen) {
                case INTRO_SCREEN:
                    try {
                        midlet.destroyApp(false);
                        midlet.notifyDestroyed();
                    } catch (Exception ex) {
                    }
                    break;
                case OPTIONS_SCREEN:
                case INFO_SCREEN:
                    setState(MENU_SCREEN);
                    break;
                case HELP_SCREEN:
                    setState(returnScreen);
                    break;
                case STAGE_CLEAR_SCREEN:
                    if (stage >= 4) {
                        setState(ALL_CLEAR_SCREEN);
                    } else {
                        advanceStage();
                        setState(STAGE_SCREEN);
                    }
                    break;
                case ALL_CLEAR_SCREEN:
                    if (difficulty == 1) {
                        difficulty++;
                        advanceStage();
                        setState(STAGE_SCREEN);
                    } else {
                        saveData();
                        setState(INTRO_SCREEN);
                    }
                    break;
                case GAME_OVER_SCREEN:
                    saveData();
                    setState(INTRO_SCREEN);
                    break;
            }
            rightSoftPending = false;
            return;
        }

        if (upPending) {
            switch (currentScreen) {
                case MENU_SCREEN:
                    if (menuSelection > 0) {
                        menuSelection--;
                    } else {
                        menuSelection = 4;
                    }
                    break;
                case OPTIONS_SCREEN:
                    if (menuSelection > 0) {
                        menuSelection--;
                    } else {
                        menuSelection = 3;
                    }
                    break;
                case PAUSE_SCREEN:
                    if (menuSelection > 0) {
                        menuSelection--;
                    } else {
                        menuSelection = 2;
                    }
                    break;
                case LANG_SCREEN:
                    if (menuSelection > 0) {
                        menuSelection--;
                    } else {
                        menuSelection = 5;
                    }
                    break;
            }
            upPending = false;
        }

        if (downPending) {
            switch (currentScreen) {
                case MENU_SCREEN:
                    if (menuSelection < 4) {
                        menuSelection++;
                    } else {
                        menuSelection = 0;
                    }
                    break;
                case OPTIONS_SCREEN:
                    if (menuSelection < 3) {
                        menuSelection++;
                    } else {
                        menuSelection = 0;
                    }
                    break;
                case PAUSE_SCREEN:
                    if (menuSelection < 2) {
                        menuSelection++;
                    } else {
                        menuSelection = 0;
                    }
                    break;
                case LANG_SCREEN:
                    if (menuSelection < 5) {
                        menuSelection++;
                    } else {
                        menuSelection = 0;
                    }
                    break;
            }
            downPending = false;
        }

        switch (currentScreen) {
            case DIFF_SCREEN:
                if (0 != (inputFlags & FLAG_LEFT)) {
                    menuSelection = 0;
                }
                if (0 != (inputFlags & FLAG_RIGHT)) {
                    menuSelection = 1;
                }
                break;
            case MAIN_SCREEN:
                if (playerAlive) {
                    if (0 != (inputFlags & FLAG_TOP_LEFT)) {
                        steerX(-3);
                        steerY(-3);
                    } else if (0 != (inputFlags & FLAG_TOP_RIGHT)) {
                        steerX(3);
                        steerY(-3);
                    } else if (0 != (inputFlags & FLAG_BOTTOM_LEFT)) {
                        steerX(-3);
                        steerY(3);
                    } else if (0 != (inputFlags & FLAG_BOTTOM_RIGHT)) {
                        steerX(3);
                        steerY(3);
                    } else {
                        if (0 != (inputFlags & FLAG_UP)) {
                            steerY(-3);
                        }
                        if (0 != (inputFlags & FLAG_LEFT)) {
                            steerX(-3);
                        }
                        if (0 != (inputFlags & FLAG_RIGHT)) {
                            steerX(3);
                        }
                        if (0 != (inputFlags & FLAG_DOWN)) {
                            steerY(3);
                        }
                    }
                }
                inputFlags = 0;

                // laserMode follows laserRequested once per frame.
                if (laserRequested == 0) {
                    laserMode = 0;
                } else {
                    laserMode = 1;
                }
                break;
        }
    }

    public synchronized void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }
}
