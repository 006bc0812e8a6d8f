package com.evderel.ares;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas that runs its own loop thread. The game state is held in static fields shared across
 * instances.
 */
class MainCanvas extends GameCanvas implements Runnable {

    // Bits of inputFlags for the held directions and fire.
    static final int FLAG_TOP_LEFT = 131072;
    /**
     * Each flag is a distinct bit from 2^17 to 2^25, so directions and fire can be combined in one
     * int.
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

    static int stageTimer;
    static int lives;
    static int returnScreen;
    static int intensity;
    static int bonusCount;
    static int hitCount;
    static int cameraY;
    static boolean[] slotActive;
    static int[] effectFrames;
    static boolean[] hitFlags;
    static int[] frame2;
    static int[] slotHealth;
    static int[] slotKillEffect;
    static boolean beamActive;
    static int beamX;
    static int beamY;
    static int[] itemCount;
    static int blinkTick;
    static int waveTimer;
    static int gameState;
    static boolean[] bulletActive2;
    static int[] enemyPosX;
    static int[] enemyPosY;
    static final int[] SCORE_THRESHOLDS = {75000, 175000, 225000, 325000, 400000, 500000, 600000};
    static int killCount;
    static boolean[] bonusActive;
    static int[] bonusX;
    static int[] enemyHealth;
    static int[] enemyDropType;
    static int[] enemyType;
    static int spawnTimer;
    static int screenShake;
    static int shakeTimer;
    static int lineHeight;
    static int battlePhase;
    static boolean musicOn;
    static boolean[] buttonHeld;
    static boolean firePending;
    static boolean downPending;
    static boolean leftPending;
    static boolean fireHeld;
    static boolean upHeld;
    static boolean downHeld;
    static boolean menuOpen;
    static boolean gameOver;
    static int baseLevel;
    static int bestScore;
    static int baseOffset;
    static int currentScreen = 0;
    static int scoreValue;
    static int cooldown;
    static int bombCount;
    static int difficulty2;
    static int bulletIndex;
    static int delayTicks;
    static boolean[] bulletActive;
    static int[] bulletPosX;
    static int[] bulletPosY;
    static int flashTimer;
    private Localization localText;
    static int bossAttackTimer;
    static int closeRequest;
    static int finished;
    static boolean firstRun;
    static int flashCounter;
    static int centerX;
    static int moveVelX;
    static int centerY;
    static int endTimer;
    static int frameCount;
    static int difficulty;
    static int screenHeight;
    static int screenWidth;
    static int startX;
    static int score;
    static String titleText;
    static int pendingBonus;
    static String footerText;
    static String helpText;
    static int stage;
    static int[] starLayer;
    static int[] starX;
    static int[] starY;
    static int bgOffset;
    static int frameDelayMs;
    Thread gameThread;
    public static GameMidlet midlet;
    static int gameAction;
    Random random;
    static int fullLives;
    static int inputFlags;
    static Image[] effectImages;
    static Image[] tileImages;
    static int keyStates;
    static Graphics gra;

    public void drawTile(int tile, int x, int y) {
        // Tiles 0..17 pick one of three images by tile mod 3, and 18 shares the third. 19 and 20
        // draw effect images; any other value draws nothing. The anchor VCENTER|HCENTER centres
        // the image on (x, y).
        switch (tile) {
            case 0:
            case 3:
            case 6:
            case 9:
            case 12:
            case 15:
                gra.drawImage(tileImages[15], x, y, 0x00000002 | 0x00000001);
                break;
            case 1:
            case 4:
            case 7:
            case 10:
            case 13:
            case 16:
                gra.drawImage(tileImages[16], x, y, 0x00000002 | 0x00000001);
                break;
            case 2:
            case 5:
            case 8:
            case 11:
            case 14:
            case 17:
            case 18:
                gra.drawImage(tileImages[17], x, y, 0x00000002 | 0x00000001);
                break;
            case 19:
                gra.drawImage(effectImages[0], x, y, 0x00000002 | 0x00000001);
                break;
            case 20:
                gra.drawImage(effectImages[1], x, y, 0x00000002 | 0x00000001);
                break;
        }
    }

    /**
     * Centres horizontally on x and vertically on y using lineHeight. Anchor 0 is treated as
     * TOP|LEFT.
     */
    public void drawCenteredOffsetText(String txt, int x, int y) {
        gra.drawString(txt, x - (gra.getFont().stringWidth(txt) >> 1), y - (lineHeight >> 1), 0);
    }

    public void drawCenteredText(String txt, int x, int y) {
        gra.drawString(txt, x - (gra.getFont().stringWidth(txt) >> 1), y, 0);
    }

    public void drawText(String txt, int x, int y) {
        gra.drawString(txt, x, y, 0);
    }

    /**
     * Draws the text so that it ends at x.
     */
    public void drawTextRightAligned(String txt, int x, int y) {
        gra.drawString(txt, x - gra.getFont().stringWidth(txt), y, 0);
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

        // One script entry is consumed per call, indexed by scoreValue. stage must be 1..5, or
        // waveScript stays null and this index throws. After the entry that reaches the end,
        // battlePhase becomes 1; calling again after that would index past the script.
        addEnemies(waveScript[scoreValue]);
        scoreValue++;
        if (scoreValue >= waveScript.length) {
            battlePhase = 1;
            for (int i = 0; i < 20; i++) {
                bonusActive[i] = false;
            }
        }
    }

    /**
     * Clears the slot's type and counts it in bonusCount.
     */
    public void resetSlot(int slot) {
        enemyType[slot] = 0;
        bonusCount++;
    }

    /**
     * Reads difficulty, stage, lives, baseLevel and startX, so those must be set before calling.
     * startGame sets difficulty first for this reason.
     */
    public void resetState() {
        titleText = localText.getString(19);
        musicOn = false;
        gameOver = false;
        firstRun = true;
        flashCounter = 0;
        moveVelX = 0;
        endTimer = 0;
        finished = 0;
        closeRequest = 0;
        // Difficulty 2 starts with two fewer lives.
        if (difficulty == 2) {
            fullLives = baseLevel;
        } else {
            fullLives = baseLevel + 2;
        }
        initLevel(0);
        scoreValue = 0;
        killCount = 0;
        battlePhase = 0;
        blinkTick = 0;
        waveTimer = 0;
        pendingBonus = 0;
        stageTimer = 0;
        bgOffset = 20;
        flashTimer = 0;
        screenShake = 0;
        bossAttackTimer = 0;
        hitCount = 0;
        intensity = 0;
        bonusCount = 0;
        for (int i = 0; i < 30; i++) {
            bulletActive[i] = false;
        }
        for (int i = 0; i < 100; i++) {
            bulletActive2[i] = false;
        }

        spawnTimer = 0;
        for (int i = 0; i < 20; i++) {
            enemyType[i] = 0;
            bonusActive[i] = false;
            bonusX[i] = 0;
        }

        for (int i = 0; i < 5; i++) {
            itemCount[i] = 0;
            slotActive[i] = false;
            effectFrames[i] = 0;
            frame2[i] = 0;
        }
        beamActive = false;
        beamX = 0;
        beamY = 0;
        for (int i = 0; i < 10; i++) {
            // starLayer cycles 0..3. Positions fall within 0..width-1 and 0..height-1; a zero
            // screen size would throw in the modulo.
            starLayer[i] = i & 3;
            starX[i] = Math.abs(random.nextInt() % screenWidth);
            starY[i] = Math.abs(random.nextInt() % screenHeight);
        }
    }

    public void startGame() {
        // The first options toggle selects difficulty 2; otherwise difficulty is 1.
        if (buttonHeld[0]) {
            difficulty = 2;
        } else {
            difficulty = 1;
        }
        stage = 1;
        score = 0;
        shakeTimer = 0;
        delayTicks = 0;
        // bombCount is zeroed before resetState, so initLevel tops it up to the starting stock.
        bombCount = 0;
        fullLives = 0;
        difficulty2 = 0;
        cameraY = 0;
        resetState();
    }

    public void initLevel(int level) {
        // Difficulty 2 gets 2 countdown ticks per stage instead of 3. Example: baseOffset 10 at
        // stage 3 gives 16 rather than 19. bombCount is raised to at least lives, or lives + 1 on
        // the easier setting, and is never lowered here.
        if (difficulty == 2) {
            delayTicks = baseOffset + 2 * stage;
            if (bombCount < lives + 1) {
                bombCount = lives;
            }
        } else {
            delayTicks = baseOffset + 3 * stage;
            if (bombCount < lives + 2) {
                bombCount = lives + 1;
            }
        }

        centerX = startX;
        // Integer division happens first. Example: a height of 322 gives 80 * 3 = 240.
        centerY = screenHeight / 4 * 3;
    }

    public void updateCountdown() {
        // Counts down only while firstRun is set, one tick each time cooldown has run out. Each
        // tick re-arms cooldown to 4. When delayTicks reaches zero, firstRun is cleared, and that
        // also stops steering and bombs in handleInput.
        if (!firstRun) {
            return;
        }

        if (cooldown > 0) {
            return;
        }
        delayTicks--;
        if (delayTicks > 0) {
            cooldown = 4;
        } else {
            firstRun = false;
            finished = 0;
            closeRequest = 0;
        }
    }

    public void steerX(int dir) {
        // Only the sign of dir is used. Reversing snaps the velocity to ±3, and holding the same
        // way adds 1 per call up to ±6. The velocity is kept between calls, so the next press in
        // the same direction resumes at the old speed.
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
        // The centre is kept at least 8 pixels inside both edges.
        centerX += moveVelX;
        if (centerX < 8) {
            centerX = 8;
        }
        if (centerX > screenWidth - 8) {
            centerX = screenWidth - 8;
        }
    }

    /**
     * Same acceleration rule as steerX. endTimer serves as the vertical velocity here.
     */
    public void steerY(int dir) {
        if (dir < 0) {
            if (endTimer >= 0) {
                endTimer = -3;
            } else if (endTimer > -6) {
                endTimer--;
            }
        }
        if (dir > 0) {
            if (endTimer <= 0) {
                endTimer = 3;
            } else if (endTimer < 6) {
                endTimer++;
            }
        }
        centerY += endTimer;
        if (centerY < 8) {
            centerY = 8;
        }
        if (centerY > screenHeight - 8) {
            centerY = screenHeight - 8;
        }
    }

    public void addScore(int amount) {
        score += amount;
        // Score is capped at eight digits, so bestScore never exceeds 99999999.
        if (score > 99999999) {
            score = 99999999;
        }
        if (bestScore < score) {
            bestScore = score;
        }
        try {
            // At most one threshold is passed per call. If a single large award crosses two
            // thresholds, the second extra life only comes on a later call. shakeTimer indexes the
            // next threshold, and the length check keeps it in range once all seven are passed.
            if (shakeTimer < SCORE_THRESHOLDS.length && score >= SCORE_THRESHOLDS[shakeTimer]) {
                shakeTimer++;
                fullLives++;
                screenShake = 10;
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
                // The footer is empty on every screen. Help text is shown only on the four end and
                // help screens.
                footerText = "";
                break;
            default:
                footerText = "";
                break;
        }

        switch (currentScreen) {
            case HELP_SCREEN:
            case STAGE_CLEAR_SCREEN:
            case ALL_CLEAR_SCREEN:
            case GAME_OVER_SCREEN:
                helpText = localText.getString(15);
                break;
            default:
                helpText = "";
                break;
        }
    }

    /**
     * Returns a per-frame step from (fromX, fromY) toward (toX, toY). The longer axis always gets
     * ±9 and the shorter one gets 9 scaled by the ratio of the distances, using integer division,
     * and both are then multiplied by spd. Example: from (0,0) to (30,10) gives 9 and 10*9/30 = 3,
     * so spd 2 yields {18, 6}. The divisor is always the strictly larger distance, so it is never
     * zero.
     */
    public int[] computeStep(int fromX, int fromY, int toX, int toY, int spd) {
        int mine = 0, rusher = 0, maxSpeed = 9;

        if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
            if (toX < fromX) {
                mine = -maxSpeed;
            } else {
                mine = maxSpeed;
            }

            if (toY < fromY) {
                rusher = -(Math.abs(fromY - toY) * maxSpeed / Math.abs(fromX - toX));
            } else {
                rusher = (Math.abs(fromY - toY) * maxSpeed / Math.abs(fromX - toX));
            }
        } else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
            if (toY < fromY) {
                rusher = -maxSpeed;
            } else {
                rusher = maxSpeed;
            }

            if (toX < fromX) {
                mine = -(Math.abs(fromX - toX) * maxSpeed / Math.abs(fromY - toY));
            } else {
                mine = (Math.abs(fromX - toX) * maxSpeed / Math.abs(fromY - toY));
            }
        } else {
            if (toY < fromY) {
                rusher = -maxSpeed;
            } else {
                rusher = maxSpeed;
            }
            if (toX < fromX) {
                mine = -maxSpeed;
            } else {
                mine = maxSpeed;
            }
        }
        return new int[]{mine * spd, rusher * spd};
    }

    public void advanceStage() {
        // Stages run 1..5 and wrap back to 1.
        stage++;
        if (stage > 5) {
            stage = 1;
        }
        resetState();
    }

    private void pollKeyStates() {
        keyStates = getKeyStates();

        // Only the first held key in the order left, right, up, down, fire is recorded each frame.
        // A direction sets its bit and clears the opposite one.
        if ((keyStates & LEFT_PRESSED) != 0) {
            inputFlags |= FLAG_LEFT;
            inputFlags &= (~FLAG_RIGHT);
            leftPending = true;
            return;
        }

        if ((keyStates & RIGHT_PRESSED) != 0) {
            inputFlags |= FLAG_RIGHT;
            inputFlags &= (~FLAG_LEFT);
            fireHeld = true;
            return;
        }

        if ((keyStates & UP_PRESSED) != 0) {
            inputFlags |= FLAG_UP;
            inputFlags &= (~FLAG_DOWN);
            upHeld = true;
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
                menuOpen = true;
                break;

            case KEY_SOFT_L:
            case KEY_STAR:
                log("# DEBUG : KEY_SOFTKEY1 leftkey pressed");
                downHeld = true;
                break;

            // While firstRun is set, NUM 0 toggles closeRequest, and the press that clears it also
            // zeroes pendingBonus. handleInput mirrors closeRequest into finished on the main
            // screen.
            case KEY_NUM0:
                log("# DEBUG : NUM 0 pressed");
                if (firstRun) {
                    if (closeRequest == 1) {
                        pendingBonus = 0;
                        closeRequest = 0;
                    } else {
                        closeRequest = 1;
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
                upHeld = true;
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
                fireHeld = true;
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
                // getGameAction can throw for a code it does not map. gameAction is static and is
                // not reset, so such a key repeats the previous game action.
                try {
                    gameAction = getGameAction(keyCode);
                } catch (Exception e) {
                }

                switch (gameAction) {
                    case UP:
                        inputFlags |= FLAG_UP;
                        inputFlags &= (~FLAG_DOWN);
                        upHeld = true;
                        break;
                    case LEFT:
                        inputFlags |= FLAG_LEFT;
                        inputFlags &= (~FLAG_RIGHT);
                        leftPending = true;
                        break;
                    case RIGHT:
                        inputFlags |= FLAG_RIGHT;
                        inputFlags &= (~FLAG_LEFT);
                        fireHeld = true;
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

    public void paint(Graphics g) {
    }

    /**
     * Busy-waits with yield until frameDelayMs has passed. Each frame runs in this order: update,
     * poll keys, handle input, draw, flush. Any exception ends the loop and the thread without a
     * message.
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
        }
    }

    public void handleInput() {

        // Only one of fire, left soft key and right soft key is handled per frame, in that order;
        // each branch returns early. A pending flag that loses waits for a later frame. Up and
        // down are not exclusive and are both processed.
        if (firePending) {
            firePending = false;
            switch (currentScreen) {
                case INTRO_SCREEN:
                    setState(MENU_SCREEN);
                    break;
                case MENU_SCREEN:
                    switch (gameState) {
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
                    log(new StringBuffer().append("#DEBUG : FlgOption[").append(gameState).append("]").toString());
                    // Toggles the selected option. Item 3 is toggled as well and then returns to
                    // the menu.
                    if (buttonHeld[gameState]) {
                        buttonHeld[gameState] = false;
                    } else {
                        buttonHeld[gameState] = true;
                    }
                    if (gameState == 3) {
                        setState(MENU_SCREEN);
                    }
                    break;
                case DIFF_SCREEN:
                    difficulty2 = gameState;
                    setState(STAGE_SCREEN);
                    break;
                case MAIN_SCREEN:
                    // A bomb needs a stock, the play phase (firstRun) and an expired flashTimer.
                    // Setting flashTimer to 5 spaces bombs apart. Each bomb deals 50 damage and
                    // clears all 100 entries of bulletActive2.
                    if (bombCount > 0 && (currentScreen == MAIN_SCREEN && firstRun && flashTimer <= 0)) {
                        bombCount--;
                        flashTimer = 5;
                        addEffect(4, 0, -30);
                        // In battlePhase 2 the bomb hits the five slots; otherwise it hits the 20
                        // bonusActive entries.
                        if (battlePhase == 2) {
                            for (int i = 0; i < 5; i++) {
                                if (slotActive[i]) {
                                    hitFlags[i] = true;
                                    slotHealth[i] -= 50;
                                    if (slotHealth[i] <= 0) {
                                        slotActive[i] = false;
                                        addScore(slotKillEffect[i]);
                                    }
                                }
                            }
                            for (int i = 0; i < 100; i++) {
                                bulletActive2[i] = false;
                            }
                        } else {
                            for (int i = 0; i < 20; i++) {
                                if (bonusActive[i]) {
                                    enemyHealth[i] -= 50;
                                    if (enemyHealth[i] <= 0) {
                                        bonusActive[i] = false;
                                        addScore(enemyDropType[i]);
                                    }
                                }
                            }
                            for (int i = 0; i < 100; i++) {
                                bulletActive2[i] = false;
                            }
                        }
                    }
                    break;
                case PAUSE_SCREEN:
                    switch (gameState) {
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
                    // Items 0..4 switch the language and stay on this screen; item 5 returns to
                    // the menu.
                    switch (gameState) {
                        case 0:
                            localText.setLanguage(0);
                            break;
                        case 1:
                            localText.setLanguage(1);
                            break;
                        case 2:
                            localText.setLanguage(2);
                            break;
                        case 3:
                            localText.setLanguage(3);
                            break;
                        case 4:
                            localText.setLanguage(4);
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

        if (downHeld) {
            switch (currentScreen) {
                case MAIN_SCREEN:
                    setState(PAUSE_SCREEN);
                    break;
            }
            downHeld = false;
            return;
        }

        if (menuOpen) {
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
                    // From stage 4 or above, a cleared stage leads to the all-clear screen; lower
                    // stages advance. advanceStage calls resetState.
                    if (stage >= 4) {
                        setState(ALL_CLEAR_SCREEN);
                    } else {
                        advanceStage();
                        setState(STAGE_SCREEN);
                    }
                    break;
                case ALL_CLEAR_SCREEN:
                    // After an all-clear on difficulty 1, play continues at difficulty 2 from the
                    // next stage. Stage 4 becomes 5, and 5 wraps to 1. On difficulty 2 the run
                    // ends and is saved.
                    if (difficulty == 1) {
                        advanceStage();
                        difficulty++;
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
            menuOpen = false;
            return;
        }

        if (upHeld) {
            switch (currentScreen) {
                // Selection wraps around. The menu has 5 items, options 4, pause 3 and language 6.
                case MENU_SCREEN:
                    if (gameState > 0) {
                        gameState--;
                    } else {
                        gameState = 4;
                    }
                    break;
                case OPTIONS_SCREEN:
                    if (gameState > 0) {
                        gameState--;
                    } else {
                        gameState = 3;
                    }
                    break;
                case PAUSE_SCREEN:
                    if (gameState > 0) {
                        gameState--;
                    } else {
                        gameState = 2;
                    }
                    break;
                case LANG_SCREEN:
                    if (gameState > 0) {
                        gameState--;
                    } else {
                        gameState = 5;
                    }
                    break;
            }
            upHeld = false;
        }

        if (downPending) {
            switch (currentScreen) {
                // Same item counts as for up, wrapping the other way.
                case MENU_SCREEN:
                    if (gameState < 4) {
                        gameState++;
                    } else {
                        gameState = 0;
                    }
                    break;
                case OPTIONS_SCREEN:
                    if (gameState < 3) {
                        gameState++;
                    } else {
                        gameState = 0;
                    }
                    break;
                case PAUSE_SCREEN:
                    if (gameState < 2) {
                        gameState++;
                    } else {
                        gameState = 0;
                    }
                    break;
                case LANG_SCREEN:
                    if (gameState < 5) {
                        gameState++;
                    } else {
                        gameState = 0;
                    }
                    break;
            }
            downPending = false;
        }

        switch (currentScreen) {
            case DIFF_SCREEN:
                // Left picks item 0 and right picks item 1. Flags are not cleared on this screen;
                // the opposite bit is cleared when the other is pressed.
                if (0 != (inputFlags & FLAG_LEFT)) {
                    gameState = 0;
                }
                if (0 != (inputFlags & FLAG_RIGHT)) {
                    gameState = 1;
                }
                break;
            case MAIN_SCREEN:
                if (firstRun) {
                    // Diagonals take precedence over the four plain directions. Opposite flags are
                    // cleared when set, so at most one direction per axis applies.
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
                // Flags are cleared every frame on this screen. A held key keeps moving only
                // because pollKeyStates sets its flag again each frame. A keypad press sets it
                // once, so it moves for a single frame.
                inputFlags = 0;

                // finished follows closeRequest once per frame.
                if (closeRequest == 0) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                break;
        }
    }

    /**
     * Each call starts a new thread running the loop.
     */
    public synchronized void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }
}
