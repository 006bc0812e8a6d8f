package com.evderel.ares;

import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas. All play state lives in static arrays indexed by slot: 30 player bullets, 100 enemy
 * bullets, 20 enemies and 5 boss slots.
 */
class AresCanvas extends GameCanvas
        implements Runnable{

    static int animPhase;
    static boolean[] partAlive;
    static int[] deathTimer;
    /**
     * Set for boss slots hit this frame; cleared at the start of every game frame.
     */
    static boolean[] hitFlags;
    static int[] movePhase;
    /**
     * Per-slot frame counter that drives the boss script; each range of values selects an attack.
     */
    static int[] attackStep;
    /**
     * 1 or 2 while a beam lock is waiting for its blast, 0 otherwise.
     */
    static int[] chargeState;
    static int[] slotHealth; // Единый массив для здоровья кусков босса
    static int maxHealth;
    static int[] slotKillEffect;
    static boolean beamActive;
    /**
     * Locked target point of the next kind-8 blast.
     */
    static int beamX;
    static int beamY;
    /**
     * Boss type 1 to 5 per boss slot, 0 for an empty slot. Slot 0 is the body and the others are
     * its parts.
     */
    static int[] partState;
    static int blinkTick;
    static int[] posX;
    /**
     * Boss slot width in pixels; hit tests use half of it.
     */
    static int[] itemY;
    static int[] posY;
    /**
     * Boss slot height in pixels; hit tests and entry use half of it.
     */
    static int[] itemValue;
    static int clearTimer;
    static boolean[] bulletActive2;
    static int[] bulletAge;
    /**
     * Used as the enemy bullet x velocity in tenths of a pixel per frame.
     */
    static int[] bulletDamage;
    /**
     * Used as the enemy bullet y velocity in tenths of a pixel per frame.
     */
    static int[] bulletOwner;
    static int[] bulletKind;
    /**
     * Enemy bullet x in tenths of a pixel.
     */
    static int[] bulletPosX;
    /**
     * Enemy bullet y in tenths of a pixel.
     */
    static int[] bulletY2;
    static boolean[] enemyAlive;
    /**
     * Frames since the enemy in this slot was shot down.
     */
    static int[] bonusX;
    /**
     * Per-enemy phase or step counter; its meaning depends on the enemy type.
     */
    static int[] bonusY;
    /**
     * Per-enemy fire timer.
     */
    static int[] bonusSpeed;
    static int[] enemyHealth;
    static int[] enemyDropType; // тип выпадающего бонуса
    static int[] enemyType;
    static int spawnTimer; // задержка скрипта появления врагов
    static int[] enemyX;
    static int[] enemyWidth;
    static int[] enemyY;
    static int[] enemyHeight;
    static int difficulty;
    static int lineHeight;
    static int battlePhase;
    static boolean musicOn;
    static boolean gameOver;
    static int introFrames;
    static int currentScreen = 0;
    static int cooldown;
    static int difficulty2;
    static int bossAttackTimer;
    /**
     * How far the player's beam reached this frame, in pixels above the player.
     */
    static int beamReach;
    static boolean[] bulletActive;
    /**
     * Player bullet x velocity in pixels per substep.
     */
    static int[] effectArgA;
    /**
     * Player bullet y velocity in pixels per substep.
     */
    static int[] effectArgB;
    static int[] bulletX;
    static int[] bulletY;
    static int flashTimer;
    static int fadeLevel;
    static int laserMode;
    static int[] aimVector;
    static boolean firstRun;
    static int flashCounter;
    static int playerX;
    static int endTimer;
    static int playerY;
    static int moveVelY;
    static int loadStep; // шаг загрузки ресурсов
    static int difficulty3;
    static int screenHeight;
    static int centerY;
    static int screenWidth;
    static int centerX;
    static int introLimit;
    static int pendingBonus;
    static int kills;
    static int[] hudX;
    static int[] hudY;
    static int[] hudValue;
    static int bgOffset;
    Random random;
    static int fullLives;

    static Image[] effectImages;
    static Image[] bossImages;
    static Image dialogImage;
    static Image[] tileImages;
    static Image[] enemySprites;
    static Image[] buttonImages;
    static Image[] hudIcons;
    static Image menuBackground;
    static Image chargeImage;
    static Image hudImage;
    static Image[] explosionImages;
    static Image[] iconImages;
    static Image cursorImage;
    static Image avatarImage;

    /**
     * Advances one frame of the screen selected by currentScreen. Loading screens do one step per
     * call, and screen 8 runs the whole game tick.
     */
    public void update() {
        int col;
        int row;
        switch (currentScreen) {
            case 0: // Подготовка ресурсов, по одному шагу за кадр
                try {
                    Image img = null;
                    // One batch per frame, steps 0 to 9. If any image throws, loadStep is not
                    // advanced and the whole batch, including images already created, is loaded
                    // again next frame.
                    switch (loadStep) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                explosionImages[i] = Image.createImage("/res/ms" + i + ".png");
                                log("Loaded /res/ms" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 1: // Загрузка заставки (splash.png)
                            cursorImage = Image.createImage("/res/splash.png");
                            log("Loaded /res/splash.png");
                            loadStep++;
                            break;
                        case 2:
                            menuBackground = Image.createImage("/res/ma-2.png");
                            loadStep++;
                            break;
                        case 3:
                            dialogImage = Image.createImage("/res/dialog.png");
                            hudImage = Image.createImage("/res/ship.png");
                            chargeImage = Image.createImage("/res/mship.png");
                            avatarImage = Image.createImage("/res/top.png");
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
                                buttonImages[i] = Image.createImage("/res/pilot" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 6: // Спрайты врагов
                            for (int i = 0; i < 8; i++) {
                                enemySprites[i] = Image.createImage("/res/e" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 7:
                            for (int i = 0; i < 18; i++) {
                                tileImages[i] = Image.createImage("/res/b" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 8: // Эффекты взрыва ex0-ex3
                            for (int i = 0; i < 4; i++) {
                                effectImages[i] = Image.createImage("/res/ex" + i + ".png");
                            }
                            loadStep++;
                            break;
                        case 9:
                            for (int i = 0; i < 4; i++) {
                                iconImages[i] = Image.createImage("/res/star" + i + ".png");
                            }
                            loadStep++;
                            break;
                        // Any loadStep past 9 hands over to screen 2.
                        default:
                            setState(2);
                            break;
                    }
                } catch (Exception e) {
                    // шаг не засчитан и повторится на следующем кадре
                }
                break;
            case 1:
                // Screen 1 waits a fixed 20 frames; screen 2 below waits introLimit frames. Both
                // go on to screen 3.
                introFrames++;
                if (introFrames >= 20) {
                    setState(3);
                }
                break;
            case 2:
                introFrames++;
                if (introFrames >= introLimit) {
                    setState(3);
                }
                break;
            case 7: // Загрузка спрайтов боссов
                try {
                    Image img = null;
                    int[] stepStages = new int[]{1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5};
                    // For a non-negative loadStep this holds only once it reaches 23. The first 23
                    // frames on this screen just count up, then every boss sprite loads in one
                    // frame and screen 8 starts. If any load throws, the whole set is retried on
                    // the next frame.
                    if (loadStep != 0 && (loadStep < 1 || loadStep >= 11) && (loadStep < 11 || loadStep >= 23)) {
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
                        setState(8);
                    }
                    loadStep++;
                } catch (Exception e) {
                }
                break;
            case 8: // Игровой кадр
                if (battlePhase != 0) {
                }
                // While the player is out, flashCounter counts up and on its 21st frame a life is
                // spent to respawn. With no lives left musicOn is set, which starts the 50-frame
                // fade below.
                if (!firstRun) {
                    flashCounter++;
                    if (flashCounter > 20) {
                        if (fullLives > 0) {
                            firstRun = true;
                            flashCounter = 0;
                            endTimer = 0;
                            moveVelY = 0;
                            cooldown = 10;
                            initLevel(1);
                            fullLives--;
                        } else {
                            musicOn = true;
                        }
                    }
                }
                // Cleared first so the flags mark only hits taken this frame.
                for (int i = 0; i < 5; i++) {
                    hitFlags[i] = false;
                }
                // These timers count down to 0 and stop there.
                if (flashTimer > 0) {
                    flashTimer--;
                }
                if (cooldown > 0) {
                    cooldown--;
                }
                if (bgOffset > 0) {
                    bgOffset--;
                }
                if (difficulty > 0) {
                    difficulty--;
                }
                // Star field: hudX is a layer 0 to 3, hudY is x, and hudValue is y. A star 10 px
                // past the bottom restarts at a random x and a y from -109 to -10. Speed is (star
                // >> 2) + 5: stars 0 to 3 move 5 px, 4 to 7 move 6 px, 8 and 9 move 7 px.
                for (int star = 0; star < 10; star++) {
                    if (hudValue[star] >= screenHeight + 10) {
                        hudX[star] = star & 3;
                        hudY[star] = Math.abs(random.nextInt() % screenWidth);
                        hudValue[star] = -Math.abs(random.nextInt() % 100) - 10;
                    } else {
                        hudValue[star] += (star >> 2) + 5;
                    }
                }

                // Пули игрока: два шага движения за кадр
                for (int i = 0; i < 2; i++) {
                    // Bullets move in two substeps per frame with collision tested after each, so
                    // one frame covers twice the velocity.
                    for (int j = 0; j < 30; j++) {
                        if (bulletActive[j]) {
                            bulletX[j] += effectArgA[j];
                            bulletY[j] += effectArgB[j];
                            if (bulletX[j] < (0 - 10)) {
                                bulletActive[j] = false;
                            }
                            if (bulletX[j] > (screenWidth + 10)) {
                                bulletActive[j] = false;
                            }
                            if (bulletY[j] < 0) {
                                bulletActive[j] = false;
                            }
                            if (bulletY[j] > screenHeight + 10) {
                                bulletActive[j] = false;
                            }
                            if (battlePhase == 2) {
                                for (int k = 0; k < 5; k++) {
                                    // The part loop does not stop after a hit, so one bullet can
                                    // damage every part it overlaps in the same substep.
                                    if (partState[k] != 0 && partAlive[k] == true) {
                                        // Boss parts are hit within half of itemY across and half
                                        // of itemValue down, with no margin.
                                        if (Math.abs(posX[k] - bulletX[j]) <= (itemY[k] >> 1) && Math.abs(posY[k] - bulletY[j]) <= (itemValue[k] >> 1)) {
                                            bulletActive[j] = false;
                                            hitFlags[k] = true;
                                            slotHealth[k]--;
                                            if (slotHealth[k] <= 0) {
                                                partAlive[k] = false;
                                                dropBonus(slotKillEffect[k]);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int k = 0; k < 20; k++) {
                                    if (enemyType[k] != 0 && enemyAlive[k] == true) {
                                        // Enemies get a 4 px margin. A 20 px wide enemy is hit
                                        // when |dx| <= 14.
                                        if (Math.abs(enemyX[k] - bulletX[j]) <= (enemyWidth[k] >> 1) + 4 && Math.abs(enemyY[k] - bulletY[j]) <= (enemyHeight[k] >> 1) + 4) {
                                            bulletActive[j] = false;
                                            enemyHealth[k]--;
                                            if (enemyHealth[k] <= 0) {
                                                enemyAlive[k] = false;
                                                dropBonus(enemyDropType[k]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The player's weapon works only while firstRun is set, that is, while the player
                // is in play.
                if (firstRun) {
                    if (laserMode != 0) {
                        // Toggles 0 and 1 on each frame the beam is on.
                        animPhase = 1 - animPhase;
                        beamReach = 0;
                        boolean beamBlocked = false;
                        int limit;
                        // The beam grows 20 px per step (16 when difficulty2 is nonzero) for up to
                        // 15 steps, so its reach is at most 300 or 240 px above the player.
                        if (difficulty2 == 0) {
                            limit = 20;
                        } else {
                            limit = 16;
                        }
                        // Луч растёт шагами, пока не упрётся в уцелевшую цель
                        for (int step = 0; step < 15; step++) {
                            beamReach += limit;
                            if (battlePhase == 2) {
                                for (int k = 0; k < 5; k++) {
                                    if (partState[k] != 0 && partAlive[k] == true) {
                                        // Hits a target whose centre is between the player and the
                                        // current reach. Boss parts get a 4 px side margin here,
                                        // while enemies get none.
                                        if (posY[k] <= playerY && posY[k] >= (playerY - beamReach) && Math.abs(posX[k] - playerX) <= ((itemY[k] >> 1) + 4)) {
                                            hitFlags[k] = true;
                                            if (difficulty2 == 0) {
                                                slotHealth[k] -= 4;
                                            } else {
                                                slotHealth[k] -= 3;
                                            }
                                            if (slotHealth[k] <= 0) {
                                                partAlive[k] = false;
                                                dropBonus(slotKillEffect[k]);
                                            } else {
                                                beamBlocked = true;
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int k = 0; k < 20; k++) {
                                    if (enemyType[k] != 0 && enemyAlive[k] == true) {
                                        if (enemyY[k] <= playerY && enemyY[k] >= (playerY - beamReach) && Math.abs(enemyX[k] - playerX) <= (enemyWidth[k] >> 1)) {
                                            if (difficulty2 == 0) {
                                                enemyHealth[k] -= 5;
                                            } else {
                                                enemyHealth[k] -= 3;
                                            }
                                            if (enemyHealth[k] <= 0) {
                                                enemyAlive[k] = false;
                                                dropBonus(enemyDropType[k]);
                                            } else {
                                                beamBlocked = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // A target that survives stops further growth after this step, while
                            // killed targets let the beam pass. Each target therefore takes at
                            // most one beam hit per frame.
                            if (beamBlocked) {
                                break;
                            }
                        }
                    } else {
                        // Without the beam, the normal shot fires a three-bullet spread every
                        // third frame. pendingBonus counts 3, 2, 1 and refills.
                        pendingBonus--;
                        if (pendingBonus <= 0) {
                            addEffect(0, 0, -8);
                            addEffect(0, -2, -7);
                            addEffect(0, 2, -7);
                            pendingBonus = 3;
                        }
                    }
                }
                // Пули врагов (координаты хранятся умноженными на 10)
                for (int k = 0; k < 100; k++) {
                    if (bulletActive2[k]) {
                        switch (bulletKind[k]) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 9:
                            case 12:
                                // bulletDamage and bulletOwner serve as the x and y velocity in
                                // tenths per frame. A value of 40 moves 4 px per frame.
                                bulletPosX[k] += bulletDamage[k];
                                bulletY2[k] += bulletOwner[k];
                                // The off-screen margin is 10 px, which is 100 tenths.
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] >= (screenHeight + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                break;
                            case 6:
                                bulletPosX[k] += bulletDamage[k];
                                bulletY2[k] += bulletOwner[k];
                                // Kind 6 speeds up downward by 1 tenth per frame. Starting at 10,
                                // it moves 6 px per frame after 50 frames.
                                bulletOwner[k]++;
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] >= (screenHeight + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                break;
                            case 7:
                                bulletPosX[k] += bulletDamage[k];
                                bulletY2[k] += bulletOwner[k];
                                // Kind 7 bounces between x 0 and screenWidth. abs() sets the sign
                                // rather than flipping it, so the bullet cannot stick at a wall.
                                // It is removed only past the top or bottom.
                                if (bulletPosX[k] <= 0) {
                                    bulletDamage[k] = Math.abs(bulletDamage[k]);
                                }
                                if (bulletPosX[k] >= screenWidth * 10) {
                                    bulletDamage[k] = -Math.abs(bulletDamage[k]);
                                }
                                if (bulletY2[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] >= (screenHeight + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                break;
                            case 8:
                                bulletPosX[k] += bulletDamage[k];
                                bulletY2[k] += bulletOwner[k];
                                // Kind 8 lives 5 frames and is never bounds-checked. It is
                                // normally spawned with zero velocity as a beam blast.
                                bulletAge[k]++;
                                if (bulletAge[k] >= 5) {
                                    bulletActive2[k] = false;
                                }
                                break;
                            case 10:
                                bulletPosX[k] += bulletDamage[k];
                                bulletY2[k] += bulletOwner[k];
                                bulletAge[k]++;
                                // Kind 10 drops a stationary kind-15 bullet every 5 frames, and
                                // each one lives 20 frames, leaving a trail.
                                if (bulletAge[k] % 5 == 0) {
                                    addBullet(15, bulletPosX[k] / 10, bulletY2[k] / 10, 0, 0);
                                }
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] >= (screenHeight + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                break;
                            case 11:
                            case 13:
                            case 14:
                                // Самонаводящиеся: периодически перенацеливаются на игрока
                                bulletAge[k]++;
                                // Homing kinds fly straight on their last heading after 120
                                // frames.
                                if (bulletAge[k] > 120) {
                                    bulletPosX[k] += bulletDamage[k];
                                    bulletY2[k] += bulletOwner[k];
                                } else {
                                    // In each 12-frame cycle, ages with remainder 0 to 9 move, and
                                    // 10 and 11 re-aim at the player without moving.
                                    if (bulletAge[k] % 12 < 10) {
                                        bulletPosX[k] += bulletDamage[k];
                                        bulletY2[k] += bulletOwner[k];
                                    } else {
                                        if (bulletAge[k] % 12 < 12) {
                                            aimVector = computeStep(bulletPosX[k] / 10, bulletY2[k] / 10, playerX, playerY, 4);
                                            bulletDamage[k] = aimVector[0];
                                            bulletOwner[k] = aimVector[1];
                                        }
                                    }
                                }
                                if (bulletPosX[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletPosX[k] >= (screenWidth + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] <= (0 - 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                if (bulletY2[k] >= (screenHeight + 10) * 10) {
                                    bulletActive2[k] = false;
                                }
                                break;
                            case 15:
                                bulletPosX[k] += bulletDamage[k];
                                bulletY2[k] += bulletOwner[k];
                                bulletAge[k]++;
                                if (bulletAge[k] >= 20) {
                                    bulletActive2[k] = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (battlePhase == 2) {
                    // Босс стоит на месте, пока идёт атака, сбросившая этот флаг
                    boolean canMove = true;
                    // Slot 0 (the body) is handled before the parts, so parts copy posX[0] and
                    // posY[0] after the body has moved this frame.
                    for (int k = 0; k < 5; k++) {
                        switch (partState[k]) {
                            case 1:
                                if (k == 0) { // Если основное тело
                                    // While the body is dying, cooldown is held at 10 and the side
                                    // parts are forced dead every frame. deathTimer / 4 >= 5 needs
                                    // at least 20 frames. The kill is finalized only while
                                    // flashCounter is 0 or less, which it is reset to on respawn,
                                    // so the boss does not finish during a respawn wait.
                                    if (partAlive[k] == false) {
                                        cooldown = 10;
                                        partAlive[1] = false;
                                        partAlive[2] = false;
                                        deathTimer[k]++;
                                        if (deathTimer[k] / 4 >= 5 && flashCounter <= 0) {
                                            partState[k] = 0;
                                            gameOver = true;
                                        }
                                    } else {
                                        attackStep[k]++;
                                        // Maps sweep index 0 to 8 onto bullet kinds 1, 1, 1, 2, 2,
                                        // 2, 3, 3, 3.
                                        int[] atkAngles = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3};
                                        if (attackStep[k] < 20) {
                                            for (int s = 0; s < 2; s++) {
                                                // Math.abs(nextInt() % n) gives 0 to n - 1. Here
                                                // that is an angle index from 16 to 31 and an x
                                                // offset from -8 to 8 around centerX, spawned at y
                                                // -10 just above the top edge.
                                                int ang = Math.abs(random.nextInt() % 16) + 16;
                                                int rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(4, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                if (difficulty3 > 1) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    rx = Math.abs(random.nextInt() % 17) - 8;
                                                    addBullet(4, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                }
                                            }
                                        }
                                        if (attackStep[k] >= 20 && attackStep[k] < 29) {
                                            col = attackStep[k] - 10;
                                            if (difficulty3 != 1) {
                                                if (attackStep[k] == 10) {
                                                    addBullet(5, posX[k] - 4, posY[k] + 25, -24, 32);
                                                    addBullet(5, posX[k], posY[k] + 23, 0, 40);
                                                    addBullet(5, posX[k] + 4, posY[k] + 25, 24, 32);
                                                }
                                            }
                                        } else if (attackStep[k] == 30) {
                                            log("#DEBUG : Weapon 10");
                                            aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                            addBullet(10, posX[k], posY[k], aimVector[0], aimVector[1]);
                                        } else if (attackStep[k] >= 31 && attackStep[k] < 39) {
                                            col = attackStep[k] - 30;
                                            if (difficulty3 != 1) {
                                                if (attackStep[k] == 30) {
                                                    addBullet(5, posX[k] - 4, posY[k] + 25, -24, 32);
                                                    addBullet(5, posX[k], posY[k] + 23, 0, 40);
                                                    addBullet(5, posX[k] + 4, posY[k] + 25, 24, 32);
                                                }
                                            }
                                        } else if (attackStep[k] >= 50 && attackStep[k] < 60) {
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
                                            // Returns to 20, so the opening rain (steps below 20)
                                            // plays only once.
                                            attackStep[k] = 20;
                                        } else if (attackStep[k] >= 80 && attackStep[k] < 89 || attackStep[k] >= 100 && attackStep[k] < 109) {
                                            if (difficulty3 != 1) {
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
                                            if (attackStep[k] >= 120 && attackStep[k] < 129) {
                                                col = attackStep[k] - 120;
                                                addBullet(atkAngles[col], posX[k], posY[k], cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            } else if (attackStep[k] >= 130 && attackStep[k] < 138) {
                                                col = attackStep[k] - 130;
                                                addBullet(atkAngles[col], posX[k], posY[k], -cosTable[col * 2 + 17] * 4, sinTable[col * 2 + 17] * 4);
                                            }
                                            if (attackStep[k] >= 140 && attackStep[k] < 149) {
                                                col = attackStep[k] - 140;
                                                addBullet(atkAngles[col], posX[k], posY[k], cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            } else if (attackStep[k] >= 150 && attackStep[k] < 158) {
                                                col = attackStep[k] - 150;
                                                addBullet(atkAngles[col], posX[k], posY[k], -cosTable[col * 2 + 17] * 4, sinTable[col * 2 + 17] * 4);
                                            }
                                            if (difficulty3 != 1) {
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
                                            // Holds the body still for this frame only; canMove
                                            // starts true again next frame.
                                            canMove = false;
                                        } else if (attackStep[k] == 170) {
                                            attackStep[k] = 70;
                                        }

                                        // Checked after this frame's attack. The < 70 guard makes
                                        // the half-health jump happen once; from then the script
                                        // loops 70 to 170.
                                        if (attackStep[k] < 70 && slotHealth[0] <= maxHealth / 2) {
                                            attackStep[k] = 70;
                                        }

                                        switch (movePhase[k]) {
                                            case 0: // въезд на экран сверху
                                                posY[k] += 4;
                                                // Entry: descends 4 px per frame until posY reaches
                                                // half of itemValue. The body then ping-pongs 2 px
                                                // per frame between half its width from either edge;
                                                // for example, width 60 on a 240 px screen turns at
                                                // 30 and 210.
                                                if (posY[k] >= itemValue[k] / 2) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            case 1:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] -= 2;
                                                if (posX[k] <= (itemY[k] / 2)) {
                                                    movePhase[k] = 2; // движение вправо
                                                }
                                                break;
                                            case 2:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] += 2;
                                                if (posX[k] >= (screenWidth - (itemY[k] / 2))) {
                                                    movePhase[k] = 1;
                                                }
                                        }
                                    }

                                } else { //кусок тела
                                    // Parts have no script of their own. A dead part is removed
                                    // after 5 frames, and a live one is pinned at a fixed offset
                                    // from the body.
                                    if (partAlive[k] == false) {
                                        deathTimer[k]++;
                                        if (deathTimer[k] >= 5) {
                                            partState[k] = 0;
                                        }
                                    } else if (k == 1) {
                                        posX[1] = posX[0] - 27;
                                        posY[1] = posY[0] + 6;
                                    } else if (k == 2) {
                                        posX[2] = posX[0] + 27;
                                        posY[2] = posY[0] + 6;
                                    }
                                }
                                break;
                            case 2:
                                int wideLayout = 1;
                                int[] atkAngles2 = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3};
                                if (k == 0) {
                                    if (partAlive[k] == false) {
                                        cooldown = 10;
                                        partAlive[1] = false;
                                        partAlive[2] = false;
                                        deathTimer[k]++;
                                        if (deathTimer[k] / 4 >= 5 && flashCounter <= 0) {
                                            partState[k] = 0;
                                            gameOver = true;
                                        }
                                    } else {
                                        // The script steps once per frame. Attack ranges are
                                        // checked in else-if order, so an earlier range wins where
                                        // two overlap (80 to 89 is spray, not columns).
                                        attackStep[k]++;
                                        if (attackStep[k] < 10) {
                                            for (int i = 0; i < 2; i++) {
                                                int ang = Math.abs(random.nextInt() % 16) + 16;
                                                int rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                if (difficulty3 > 1) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    rx = Math.abs(random.nextInt() % 17) - 8;
                                                    addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                }
                                            }

                                        } else if ((attackStep[k] >= 10 && attackStep[k] < 30) || (attackStep[k] >= 80 && attackStep[k] < 90)) {
                                            boolean for2f = true;
                                            int atkDelay;
                                            if (difficulty3 == 1) {
                                                atkDelay = 3;
                                            } else {
                                                atkDelay = 2;
                                            }
                                            // Fires every 3rd frame when difficulty3 is 1,
                                            // otherwise every 2nd frame.
                                            if (attackStep[k] % atkDelay == 0) {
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
                                                // A destroyed side part opens two extra spray points
                                                // at the top of that wing, so this attack grows
                                                // denser as parts are lost.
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
                                            col = attackStep[k] - 50;
                                            addBullet(atkAngles2[col], posX[k] - 12, posY[k] - 8, cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            addBullet(atkAngles2[col], posX[k] + 12, posY[k] - 8, -cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            canMove = false;
                                        } else if ((attackStep[k] >= 30 && attackStep[k] < 49) || (attackStep[k] >= 70 && attackStep[k] < 89)) {
                                            if (difficulty3 != 1) {
                                                if (attackStep[k] % 3 == 0) {
                                                    if (partAlive[1]) {
                                                        addBullet(4, posX[k] - 38, posY[k] + 18, 0, 60);
                                                    }
                                                    if (partAlive[2]) {
                                                        addBullet(4, posX[k] + 38, posY[k] + 18, 0, 60);
                                                    }
                                                }
                                            }
                                            if (attackStep[k] % 9 == 0) {
                                                addBullet(10, posX[k], posY[k] + 12, 0, 60);
                                                addBullet(10, posX[k] - 15, posY[k] + 24, -42, 42);
                                                addBullet(10, posX[k] + 15, posY[k] + 24, 42, 42);
                                            }
                                        } else if (attackStep[k] == 95) {
                                            // Unlike boss type 1, this loop returns to 0, so the
                                            // opening rain repeats every cycle.
                                            attackStep[k] = 0;
                                        } else if (attackStep[k] >= 110 && attackStep[k] < 150) {
                                            if (attackStep[k] >= 120 && attackStep[k] < 140) {
                                                if (attackStep[k] % 2 == 0) {
                                                    for (int a = 2; a <= 12; a += 2) {
                                                        addBullet(5, posX[k] - 9, posY[k] - 4, cosTable[a + 16] * 8, sinTable[a + 16] * 8);
                                                        addBullet(5, posX[k] + 9, posY[k] - 4, -cosTable[a + 16] * 8, sinTable[a + 16] * 8);
                                                    }
                                                    if (difficulty3 != 1) {
                                                        addBullet(5, posX[k], posY[k] - 4, 0, 80);
                                                    }
                                                    if (attackStep[k] % 9 == 0) {
                                                        addBullet(10, posX[k] - 15, posY[k] + 24, 0, 42);
                                                        addBullet(10, posX[k] + 15, posY[k] + 24, 0, 42);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] >= 160 && attackStep[k] < 169) {
                                            col = attackStep[k] - 160;
                                            addBullet(atkAngles2[col], posX[k] - 12, posY[k] - 8, cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            addBullet(atkAngles2[col], posX[k] + 12, posY[k] - 8, -cosTable[col * 2 + 16] * 4, sinTable[col * 2 + 16] * 4);
                                            int atkDelay2;
                                            if (difficulty3 == 1) {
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
                                            if (difficulty3 != 1) {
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
                                            attackStep[k] = 100;
                                        } else if ((attackStep[k] < 100) && (slotHealth[k] <= (maxHealth >> 1))) {
                                            attackStep[k] = 100;
                                        }

                                        switch (movePhase[k]) {
                                            case 0: // въезд на экран сверху
                                                posY[k] += 4;
                                                if (posY[k] >= (itemValue[k] >> 1)) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            case 1:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] -= 2;
                                                if (posX[k] <= (itemY[k] >> 1)) {
                                                    movePhase[k] = 2; // движение вправо
                                                }
                                                break;
                                            case 2:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k] += 2;
                                                if (posX[k] >= ((screenWidth - (itemY[k] >> 1)))) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else { //кусок тела
                                    if (partAlive[k] == false) {
                                        deathTimer[k]++;
                                        if (deathTimer[k] >= 5) {
                                            partState[k] = 0;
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
                                        deathTimer[k]++;
                                        if (deathTimer[k] / 4 >= 5 && flashCounter <= 0) {
                                            partState[k] = 0;
                                            gameOver = true;
                                        }
                                    } else {
                                        attackStep[k]++;
                                        if (attackStep[k] <= 5) {
                                            for (int s = 0; s < 3; s++) {
                                                int ang = Math.abs(random.nextInt() % 16) + 16;
                                                int rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(12, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                if (difficulty3 > 1) {
                                                    ang = Math.abs(random.nextInt() % 16) + 16;
                                                    rx = Math.abs(random.nextInt() % 17) - 8;
                                                    addBullet(12, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                                }
                                            }
                                        } else if (attackStep[k] > 5 && attackStep[k] < 10) {
                                            int ang = Math.abs(random.nextInt() % 16) + 16;
                                            int rx = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(10, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                            if (difficulty3 > 1) {
                                                ang = Math.abs(random.nextInt() % 16) + 16;
                                                rx = Math.abs(random.nextInt() % 17) - 8;
                                                addBullet(10, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                            }
                                        } else if (attackStep[k] >= 10 && attackStep[k] < 29) {
                                            if (attackStep[k] % 6 == 0) {
                                                if (partAlive[1]) {
                                                    // The x offset widens with the step: 12 * (step / 6)
                                                    // is 24, 36 and 48 px at steps 12, 18 and 24.
                                                    addBullet(12, posX[k] - 12 * (attackStep[k] / 6), posY[k] + 28, 0, 60);
                                                }
                                                if (partAlive[2]) {
                                                    addBullet(12, posX[k] + 12 * (attackStep[k] / 6), posY[k] + 28, 0, 60);
                                                }
                                            }
                                        } else if (attackStep[k] >= 30 && attackStep[k] < 50) {
                                            int atkDelay3;
                                            if (difficulty3 == 1) {
                                                atkDelay3 = 3;
                                            } else {
                                                atkDelay3 = 2;
                                            }
                                            if (attackStep[k] % atkDelay3 == 0) {
                                                // Random x velocity from -20 to 20 tenths, with a y
                                                // velocity of 10. Kind 6 then gains 1 tenth of
                                                // downward speed each frame.
                                                int ang = Math.abs(random.nextInt() % 41) - 20;
                                                addBullet(6, posX[k], posY[k] + 10, ang, 10);
                                            }
                                        } else if (attackStep[k] >= 70 && attackStep[k] < 80) {
                                            if (attackStep[k] % 2 == 0) {
                                                if (partAlive[1]) {
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, -36, 48);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, -18, 54);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, 0, 60);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, 18, 54);
                                                    addBullet(1, posX[k] - 24, posY[k] - 8, 36, 48);
                                                    if (difficulty3 != 1) {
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
                                                    if (difficulty3 != 1) {
                                                        addBullet(1, posX[k] + 24, posY[k] - 8, -42, 42);
                                                        addBullet(1, posX[k] + 24, posY[k] - 8, 42, 42);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] >= 100 && attackStep[k] < 120) {
                                            if (attackStep[k] % 5 == 0) {
                                                for (int s = 0; s < 10; s++) {
                                                    int ang = 0;
                                                    int rx = 0;
                                                    if (difficulty3 == 1) {
                                                        // Each of the 10 aimed shots gets jitter of up to ±2
                                                        // (difficulty3 1) or ±4 steps of 4 tenths on each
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
                                            // Restarts at 5, so the kind-12 opening rain at steps
                                            // 1 to 5 plays only once. Each loop starts from the
                                            // kind-10 rain at 6 to 9.
                                            attackStep[k] = 5;
                                        } else if (attackStep[k] >= 140 && attackStep[k] < 150) {
                                            if (attackStep[k] % 2 == 0) {
                                                if (partAlive[1]) {
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, -36, 48);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, -18, 54);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, 0, 60);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, 18, 54);
                                                    addBullet(1, posX[k] - 14, posY[k] + 28, 36, 48);
                                                    if (difficulty3 != 1) {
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
                                                    if (difficulty3 != 1) {
                                                        addBullet(1, posX[k] + 14, posY[k] - 8, -42, 42);
                                                        addBullet(1, posX[k] + 14, posY[k] - 8, 42, 42);
                                                    }
                                                }
                                            }
                                            canMove = false;
                                        } else if (attackStep[k] >= 160 && attackStep[k] < 320) {
                                            if (attackStep[k] == 240) {
                                                aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                                addBullet(14, posX[k], posY[k], aimVector[0], aimVector[1]);
                                            }
                                            // ang runs 0 to 31 over 32 frames, and ang % 3 + 1
                                            // cycles the kind 1, 2, 3. For example, step 165 gives
                                            // ang 5 and kind 3.
                                            int ang = (attackStep[k] - 160) % 32;
                                            addBullet(ang % 3 + 1, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                            addBullet(ang % 3 + 1, posX[k], posY[k], -cosTable[ang] * 4, sinTable[ang] * 4);
                                            if (difficulty3 != 1) {
                                                addBullet(ang % 3 + 1, posX[k], posY[k], cosTable[ang] * 4, -sinTable[ang] * 4);
                                                addBullet(ang % 3 + 1, posX[k], posY[k], -cosTable[ang] * 4, -sinTable[ang] * 4);
                                                if (attackStep[k] == 160) {
                                                    aimVector = computeStep(posX[k], posY[k], playerX, playerY, 4);
                                                    addBullet(14, posX[k], posY[k], aimVector[0], aimVector[1]);
                                                }
                                            }
                                        } else if (attackStep[k] == 320) {
                                            attackStep[k] = 130;
                                        }

                                        // Same one-time half-health jump as the other bosses.
                                        // Afterwards the script loops 130 to 320, with 130 to 139
                                        // and 150 to 159 idle.
                                        if ((attackStep[k] < 130) && (slotHealth[k] <= (maxHealth >> 1))) {
                                            attackStep[k] = 130;
                                        }
                                        switch (movePhase[k]) {
                                            case 0: // въезд на экран сверху
                                                posY[k] += 4;
                                                if (posY[k] >= (itemValue[k] >> 1)) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                            case 1:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k]--;
                                                if (posX[k] <= (itemY[k] >> 1)) {
                                                    movePhase[k] = 2; // движение вправо
                                                }
                                                break;
                                            case 2:
                                                if (canMove == false) {
                                                    break;
                                                }
                                                posX[k]++;
                                                if (posX[k] >= ((screenWidth - (itemY[k] >> 1)))) {
                                                    movePhase[k] = 1; // движение влево
                                                }
                                                break;
                                        }
                                    }
                                } else { //кусок тела
                                    if (partAlive[k] == false) {
                                        deathTimer[k]++;
                                        if (deathTimer[k] >= 5) {
                                            partState[k] = 0;
                                        }
                                    } else if (k == 1) {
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
                                        deathTimer[k]++;
                                        if (deathTimer[k] / 4 >= 5 && flashCounter <= 0) {
                                            partState[k] = 0;
                                            gameOver = true;
                                        }
                                    } else {
                                        // The script clock only starts once the entry descent is
                                        // done, so the first attack comes 20 frames after arrival.
                                        if (movePhase[k] >= 1) {
                                            attackStep[k]++;
                                        }
                                        // Each live side part fires a three-way spread. The homing
                                        // kind-13 shots start at the part positions but are aimed
                                        // from the body's position.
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
                                            if (difficulty3 != 1) {
                                                addBullet(13, posX[2], posY[2], aimVector[0], aimVector[1]);
                                            }
                                        } else if (attackStep[k] >= 30 && attackStep[k] < 35) {
                                            if (difficulty3 != 1) {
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
                                                if (posY[1] < (screenHeight - 10)) {
                                                    // attackStep was raised at the top of this frame, so
                                                    // lowering it again holds the script on step 75. The
                                                    // body and both parts sink 5 px per frame until part
                                                    // 1 is within 10 px of the bottom edge.
                                                    attackStep[k]--;
                                                }
                                                if (difficulty3 != 1) {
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
                                                if (attackStep[k] % 4 == 0) {
                                                    for (int i = 1; i <= 2; i++) {
                                                        if (partAlive[i]) {
                                                            aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                            addBullet(1, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                        }
                                                    }
                                                }
                                            } else if (attackStep[k] > 75 && attackStep[k] < 115) {
                                                // Reached only for steps 76 to 89 and 110 to 114,
                                                // because 90 to 109 is taken by the branch above.
                                                // These kind-7 shots bounce off the side walls.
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
                                                if (posY[1] > 60) {
                                                    // Same hold as at step 75: step 115 repeats, raising
                                                    // everything 5 px per frame until part 1 is at y 60
                                                    // or above.
                                                    attackStep[k]--;
                                                }
                                                if (difficulty3 != 1) {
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
                                                if (difficulty3 != 1) {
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
                                                if (attackStep[k] >= 240 && attackStep[k] < 250) {
                                                    if ((difficulty3 == 1) && (attackStep[k] % 4 == 0)) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 6);
                                                                addBullet(5, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] >= 250 && attackStep[k] < 255) {
                                                    if (difficulty3 != 1) {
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
                                                    for (int i = 1; i <= 2; i++) {
                                                        if (partAlive[i]) {
                                                            int ang = attackStep[k] - 270;
                                                            int[] as = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3};
                                                            if (i == 1) {
                                                                addBullet(as[ang], posX[i], posY[i], -cosTable[ang * 2 + 16] * 4, sinTable[ang * 2 + 16] * 4);
                                                            } else {
                                                                addBullet(as[ang], posX[i], posY[i], cosTable[ang * 2 + 16] * 4, sinTable[ang * 2 + 16] * 4);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] >= 280 && attackStep[k] < 285) {
                                                    if (difficulty3 != 1) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                                addBullet(0, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] == 290) {
                                                    if (difficulty3 != 1) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                                addBullet(0, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] == 292) {
                                                    if (difficulty3 != 1) {
                                                        addBullet(8, posX[k], posY[k] + 0, 0, 60);
                                                    }
                                                } else if (attackStep[k] == 295) {
                                                    for (int i = 1; i <= 2; i++) {
                                                        if (partAlive[i]) {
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
                                                    if (difficulty3 != 1) {
                                                        for (int i = 1; i <= 2; i++) {
                                                            if (partAlive[i]) {
                                                                aimVector = computeStep(posX[i], posY[i], playerX, playerY, 4);
                                                                addBullet(0, posX[i], posY[i], aimVector[0], aimVector[1]);
                                                            }
                                                        }
                                                    }
                                                } else if (attackStep[k] == 310) {
                                                    // With difficulty3 1 the script restarts at 310 and
                                                    // never reaches the later volleys. Other settings
                                                    // run on to 420.
                                                    if (difficulty3 == 1) {
                                                        attackStep[k] = 0;
                                                    }
                                                } else if (attackStep[k] != 320) {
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
                                                                if (difficulty3 == 1) {
                                                                    aimVector = computeStep(posX[k], posY[k] + 10, playerX, playerY, 4);
                                                                    addBullet(6, posX[k], posY[k] + 10, aimVector[0], aimVector[1]);
                                                                } else {
                                                                    aimVector = computeStep(posX[k], posY[k] + 10, playerX, playerY, 4);
                                                                    addBullet(11, posX[k], posY[k] + 10, aimVector[0], aimVector[1]);
                                                                }
                                                            }
                                                            // Every 5 frames the beam locks onto where the
                                                            // player is now. Four frames later a kind-8 blast
                                                            // lands on that stored point, not on the player's
                                                            // new position. chargeState marks the pending lock.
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
                                        // Wraps the final script back to 1020, so steps 1000 to
                                        // 1019 run only once.
                                        if (attackStep[k] > 1125) {
                                            attackStep[k] = 1020;
                                        }
                                        // Losing both side parts moves the script to 1000 once.
                                        // The < 1000 guard keeps the later loop from being
                                        // rewound.
                                        if (partAlive[1] == false && partAlive[2] == false && attackStep[k] < 1000) {
                                            attackStep[k] = 1000;
                                        }
                                        switch (movePhase[k]) {
                                            case 0:
                                                posY[k] += 4;
                                                if (posY[k] >= itemValue[k] / 2) {
                                                    movePhase[k] = 1;
                                                }
                                                break;
                                        }
                                    }
                                } else { //кусок тела
                                    if (partAlive[k] == false) {
                                        deathTimer[k]++;
                                        if (deathTimer[k] >= 5) {
                                            partState[k] = 0;
                                        }
                                    } else if (movePhase[0] != 0) {
                                    } else {
                                        // Parts follow the body only while it is still entering
                                        // (movePhase[0] is 0), and their y only while the body is
                                        // above mid-screen. After that they move only with the
                                        // shared 5 px shifts at steps 75 and 115.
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
                            case 5:
                                // This type runs the same script for every slot marked 5, and its
                                // death also forces slots 1 to 4 dead.
                                if (partAlive[k] == false) {
                                    cooldown = 10;
                                    partAlive[1] = false;
                                    partAlive[2] = false;
                                    partAlive[3] = false;
                                    partAlive[4] = false;
                                    deathTimer[k]++;
                                    if (deathTimer[k] / 4 >= 5 && flashCounter <= 0) {
                                        partState[k] = 0;
                                        gameOver = true;
                                    }
                                } else {
                                    attackStep[k]++;
                                    // Steps below 100 are the opening: rain from above the top
                                    // edge, with the boss held still.
                                    if (attackStep[k] < 100) {
                                        int ang = Math.abs(random.nextInt() % 16) + 16;
                                        int rx = Math.abs(random.nextInt() % 17) - 8;
                                        addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                        if (difficulty3 != 1) {
                                            ang = Math.abs(random.nextInt() % 16) + 16;
                                            rx = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(5, centerX + rx, (0 - 10), cosTable[ang] * 8, sinTable[ang] * 8);
                                        }
                                        // Health is refilled every frame of the opening, so damage
                                        // taken before step 100 does not count.
                                        slotHealth[k] = maxHealth;
                                        canMove = false;
                                    } else if (attackStep[k] >= 100 && attackStep[k] < 130) {
                                        // Descends 2 px per frame for 30 frames, 60 px in all,
                                        // while spraying.
                                        posY[k] += 2;
                                        int ang = Math.abs(random.nextInt() % 16) + 16;
                                        int rx = Math.abs(random.nextInt() % 17) - 8;
                                        addBullet(5, posX[k] + rx, posY[k], cosTable[ang] * 8, sinTable[ang] * 8);
                                        if (difficulty3 != 1) {
                                            ang = Math.abs(random.nextInt() % 16) + 16;
                                            rx = Math.abs(random.nextInt() % 17) - 8;
                                            addBullet(5, posX[k] + rx, posY[k], cosTable[ang] * 8, sinTable[ang] * 8);
                                        }
                                        canMove = false;
                                    } else if (attackStep[k] >= 150 && attackStep[k] < 200) {
                                        int ang = Math.abs(random.nextInt() % 16) + 16;
                                        addBullet(0, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        ang = Math.abs(random.nextInt() % 16) + 16;
                                        addBullet(0, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        ang = Math.abs(random.nextInt() % 16) + 16;
                                        if (difficulty3 == 1) {
                                            addBullet(0, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        } else {
                                            addBullet(1, posX[k], posY[k], cosTable[ang] * 4, sinTable[ang] * 4);
                                        }
                                    } else if (attackStep[k] >= 205 && attackStep[k] < 215) {
                                        addBullet(4, posX[k], posY[k], 0, 120);
                                        canMove = false;
                                    } else if (attackStep[k] >= 220 && attackStep[k] < 270) {
                                        if (attackStep[k] % 6 == 0) {
                                            addBullet(7, posX[k], posY[k], 48, 16);
                                        } else if (attackStep[k] % 6 == 3) {
                                            addBullet(7, posX[k], posY[k], -48, 16);
                                        }
                                    } else if (attackStep[k] >= 300 && attackStep[k] < 310) {
                                        addBullet(4, posX[k], posY[k], 0, 120);
                                        canMove = false;
                                    } else if (attackStep[k] >= 320 && attackStep[k] < 370) {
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
                                        col = (attackStep[k] - 390) % 16;
                                        int[] as = new int[]{1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
                                        // attackStep % 32 <= 16 picks the side. For example, 390 %
                                        // 32 is 6 (x mirrored) and 401 % 32 is 17 (x plain). col =
                                        // (step - 390) % 16 picks both the angle and the kind.
                                        if (attackStep[k] % 32 <= 16) {
                                            addBullet(as[col], posX[k], posY[k], -cosTable[col + 16] * 4, sinTable[col + 16] * 4);
                                        } else {
                                            addBullet(as[col], posX[k], posY[k], cosTable[col + 16] * 4, sinTable[col + 16] * 4);
                                        }
                                        canMove = false;
                                    } else if (attackStep[k] >= 440 && attackStep[k] < 450) {
                                        addBullet(4, posX[k], posY[k], 0, 120);
                                        canMove = false;
                                    } else if (attackStep[k] == 450) {
                                        // Jumping back to 150 means the opening rain and the
                                        // descent happen only once.
                                        attackStep[k] = 150;
                                    } else if (attackStep[k] >= 1020 && attackStep[k] < 1120) {
                                        if (difficulty3 == 1) {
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
                                        // other than difficulty3 1 again on every step divisible
                                        // by 20.
                                        if ((attackStep[k] == 1130) || ((difficulty3 != 1) && (attackStep[k] % 20 == 0))) {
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
                                        // shots and hold the boss still. With difficulty3 1 only
                                        // one shot fires, toward the side that is farther from the
                                        // boss.
                                        if (attackStep[k] % 20 <= 5) {
                                            if (difficulty3 == 1) {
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
                                        if (attackStep[k] % 5 == 0) {
                                            addBullet(4, posX[k] - 4, posY[k], 0, 100);
                                            addBullet(4, posX[k] + 4, posY[k], 0, 100);
                                        }
                                    } else if (attackStep[k] == 1340) {
                                        // Wraps to 1000, so steps 1000 to 1019 and 1120 to 1129
                                        // are pauses on every loop.
                                        attackStep[k] = 1000;
                                    } else if (attackStep[k] >= 2020 && attackStep[k] < 2120) {
                                        // Lock with chargeState 2. The blast comes 19 frames later
                                        // together with a ring spreading from the blast point.
                                        if (attackStep[k] % 20 == 0) {
                                            beamActive = true;
                                            beamX = playerX;
                                            beamY = playerY;
                                            chargeState[k] = 2;
                                            if (difficulty3 != 1) {
                                                for (int a2 = 0; a2 < 32; a2 += 2) {
                                                    addBullet(0, posX[k], posY[k], cosTable[a2] * 4, sinTable[a2] * 4);
                                                }
                                            }
                                        }
                                        if (attackStep[k] % 20 == 19) {
                                            addBullet(8, beamX, beamY, 0, 0);
                                            for (int a2 = 0; a2 < 32; a2 += 2) {
                                                if (difficulty3 == 1) {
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
                                            if (difficulty3 != 1) {
                                                for (int a2 = 17; a2 < 32; a2 += 2) {
                                                    addBullet(1, posX[k], posY[k] + 10, cosTable[a2] * 3, sinTable[a2] * 3);
                                                }
                                            }
                                        }
                                    } else if (attackStep[k] == 2240) {
                                        attackStep[k] = 2000;
                                    } else if (attackStep[k] >= 3020) {
                                        if (difficulty3 == 1) {
                                            if (attackStep[k] >= 3020 && attackStep[k] < 3220) {
                                                if (attackStep[k] % 2 == 0) {
                                                    // A random base index 0 to 7 plus offsets of 8, 16
                                                    // and 24 gives four directions spaced 8 table
                                                    // indices apart.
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
                                                    // (step - 3440) / 2 % 8 advances the base index by
                                                    // one every 2 frames. For example, 3440 gives 0,
                                                    // 3442 gives 1 and 3456 gives 0 again.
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
                                                    for (int a2 = 1; a2 < 32; a2++) {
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
                                                    // Setting 3239 makes the next frame's increment land
                                                    // on 3240, so once reached the eight-way spiral
                                                    // repeats from then on.
                                                    attackStep[k] = 3239;
                                                }
                                            } else if (attackStep[k] == 3310) {
                                                attackStep[k] = 3020;
                                            }
                                        }
                                    }
                                    // Смена фазы атаки по оставшемуся здоровью
                                    if (slotHealth[k] < maxHealth / 4 * 3 && attackStep[k] < 1000) {
                                        // maxHealth / 4 is divided first. With maxHealth 100 the
                                        // cut-offs are 75, 50 and 25; with 10 they are 6, 4 and 2.
                                        // The three checks run in order, so one large drop can
                                        // pass several thresholds in the same frame and land
                                        // straight on the later script. Each switch also cancels
                                        // any pending beam lock.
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

                                    // For this boss movePhase 0 is leftward and 1 rightward, with
                                    // no entry phase. It moves 4 px per frame, or 1 px once the
                                    // script is at 3000 or beyond.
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
                                            if (posX[k] <= (itemY[k] / 2)) {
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
                                            if (posX[k] >= (screenWidth - (itemY[k] / 2))) {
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
                        // Empty slots reach case 0 and do nothing. Shot-down enemies go to the
                        // else branch until removed.
                        if (enemyType[k] == 0 || enemyAlive[k]) {
                            switch (enemyType[k]) {

                                case 1:
                                    enemyY[k] += 4;
                                    if (difficulty3 != 1) {
                                        // Resetting to -10 makes the gap between shots 20 frames.
                                        // This happens only when difficulty3 is not 1.
                                        bonusSpeed[k]++;
                                        if (bonusSpeed[k] >= 10) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                            addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            bonusSpeed[k] = -10;
                                        }
                                    }
                                    if (enemyY[k] >= ((screenHeight + 16))) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 2:
                                    int moveVal;
                                    if (difficulty3 == 1) {
                                        moveVal = 4;
                                    } else {
                                        moveVal = 6;
                                    }
                                    // bonusY 1 to 9 steps left, 10 to 19 steps right, and 20
                                    // resets without a side step. That leaves a net drift of one
                                    // step right per 20 frames.
                                    bonusY[k]++;
                                    if (bonusY[k] < 10) {
                                        enemyX[k] -= moveVal;
                                    } else if (bonusY[k] < 20) {
                                        enemyX[k] += moveVal;
                                    } else {
                                        bonusY[k] = 0;
                                    }
                                    enemyY[k] += moveVal;
                                    if (enemyY[k] >= ((screenHeight + 16))) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 3:
                                    // bonusY picks the direction (0 is left). The enemy is removed
                                    // 16 px past the edge it flies toward.
                                    if (bonusY[k] == 0) {
                                        enemyX[k] -= 6;
                                    } else {
                                        enemyX[k] += 6;
                                    }
                                    bonusSpeed[k]++;
                                    if (difficulty3 == 1) {
                                        if (bonusSpeed[k] >= 15) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                            addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            bonusSpeed[k] = 0;
                                        }
                                    } else {
                                        if (bonusSpeed[k] >= 5) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                            addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            bonusSpeed[k] = 0;
                                        }
                                    }
                                    if (bonusY[k] == 0 && enemyX[k] <= (0 - 16)) {
                                        resetSlot(k);
                                    }
                                    if (bonusY[k] != 0 && enemyX[k] >= (screenWidth + 16)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 4:
                                    // Drops fast to centerY, then creeps 1 px per frame firing on
                                    // every 10th count. It climbs out 6 px per frame once
                                    // bonusSpeed reaches 30.
                                    if (bonusY[k] == 0) {
                                        enemyY[k] += 6;
                                        if (enemyY[k] >= centerY) {
                                            bonusY[k] = 1;
                                        }
                                    } else if (bonusY[k] == 1) {
                                        enemyY[k] += 1;
                                    } else if (bonusY[k] == 2) {
                                        enemyY[k] -= 6;
                                    }
                                    if (bonusY[k] == 1) {
                                        bonusSpeed[k]++;
                                        if (bonusSpeed[k] % 10 == 0) {
                                            if (difficulty3 == 1) {
                                                aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 4);
                                                addBullet(0, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            } else {
                                                aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                                addBullet(1, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                            }
                                        }
                                        if (bonusSpeed[k] >= 30) {
                                            bonusY[k] = 2;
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
                                    // A 40-frame cycle: a spread at 20, aimed shots on even counts
                                    // 30 to 38, and a reset at 40.
                                    bonusY[k]++;
                                    if (bonusY[k] == 20) {
                                        if (difficulty3 == 1) {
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
                                    } else if (bonusY[k] >= 30 && bonusY[k] < 40) {
                                        if ((bonusY[k] & 1) != 0) {
                                        } else if (difficulty3 == 1) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 3);
                                            addBullet(3, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                        } else {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(3, enemyX[k], enemyY[k], aimVector[0], aimVector[1]);
                                        }
                                    } else if (bonusY[k] == 40) {
                                        bonusY[k] = 0;
                                    }
                                    break;
                                case 6:
                                    // Descends until half visible, then sweeps right on odd bonusY
                                    // and left on even ones. Each wall hit raises bonusY, so after
                                    // four sweeps it reaches 5 and leaves upward.
                                    if (bonusY[k] == 0) {
                                        enemyY[k] += 8;
                                        if (enemyY[k] >= (enemyHeight[k] / 2)) {
                                            bonusY[k] = 1;
                                        }
                                    } else if (bonusY[k] == 5) {
                                        enemyY[k] -= 2;
                                        if (enemyY[k] <= -enemyHeight[k] / 2) {
                                            resetSlot(k);
                                        }
                                    } else if ((bonusY[k] & 1) == 1) {
                                        enemyX[k] += 2;
                                        if (enemyX[k] >= (screenWidth - (enemyWidth[k] / 2))) {
                                            bonusY[k]++;
                                        }
                                    } else if ((bonusY[k] & 1) == 0) {
                                        enemyX[k] -= 2;
                                        if (enemyX[k] <= (0 + (enemyWidth[k] / 2))) {
                                            bonusY[k]++;
                                        }
                                    }
                                    bonusSpeed[k]++;
                                    // This break leaves the switch, so when difficulty3 is 1 the
                                    // bottom-edge check below is not reached for this type.
                                    if (difficulty3 == 1) {
                                        if (bonusSpeed[k] >= 22) {
                                            bonusSpeed[k] = 0;
                                            addBullet(4, enemyX[k] + 15, enemyY[k] + 20, 0, 65);
                                            addBullet(4, enemyX[k] + 27, enemyY[k] + 20, 0, 65);
                                            addBullet(4, enemyX[k] - 15, enemyY[k] + 20, 0, 65);
                                            addBullet(4, enemyX[k] - 27, enemyY[k] + 20, 0, 65);
                                        }
                                        break;
                                    }
                                    if (bonusSpeed[k] >= 10 && bonusSpeed[k] < 20) {
                                        if (bonusSpeed[k] % 4 == 0) {
                                            addBullet(4, enemyX[k] + 15, enemyY[k] + 20, 0, 70);
                                            addBullet(4, enemyX[k] + 21, enemyY[k] + 20, 0, 75);
                                            addBullet(4, enemyX[k] + 27, enemyY[k] + 20, 0, 70);
                                            addBullet(4, enemyX[k] - 15, enemyY[k] + 20, 0, 70);
                                            addBullet(4, enemyX[k] - 21, enemyY[k] + 20, 0, 75);
                                            addBullet(4, enemyX[k] - 27, enemyY[k] + 20, 0, 70);
                                        }
                                        break;
                                    }
                                    if (bonusSpeed[k] == 20) {
                                        bonusSpeed[k] = 0;
                                    }
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 7:
                                    if (bonusY[k] == 0) {
                                        enemyY[k] += 2;
                                        if (enemyY[k] >= (enemyHeight[k] / 2)) {
                                            bonusY[k] = 1;
                                            // Starting at -50 enables the -46 to -31 volley;
                                            // starting at 0 skips it.
                                            if (difficulty3 == 1) {
                                                bonusSpeed[k] = 0;
                                            } else {
                                                bonusSpeed[k] = -50;
                                            }
                                        }
                                    } else if (bonusY[k] == 1) {
                                        bonusSpeed[k]++;
                                        // Fires on counts divisible by 7: -42 and -35 here, 14 and
                                        // 21 in the next range, then 40 and 45 for the kind-10
                                        // shots. The enemy leaves at 60.
                                        if (bonusSpeed[k] >= -46 && bonusSpeed[k] < -30) {
                                            col = bonusSpeed[k] + 46;
                                            if (bonusSpeed[k] % 7 == 0) {
                                                addBullet(12, enemyX[k] + (-15), enemyY[k] + 20, -1, 65);
                                                addBullet(12, enemyX[k] + (15), enemyY[k] + 20, 1, 65);
                                                addBullet(12, enemyX[k] + (-20), enemyY[k] + 20, -3, 60);
                                                addBullet(12, enemyX[k] + (20), enemyY[k] + 20, 3, 60);
                                            }
                                        } else if (bonusSpeed[k] >= 10 && bonusSpeed[k] < 10 + 16) {
                                            if (bonusSpeed[k] % 7 == 0) {
                                                addBullet(12, enemyX[k] + (-15), enemyY[k] + 25, 0, 60);
                                                addBullet(12, enemyX[k] + (15), enemyY[k] + 25, 0, 60);
                                                addBullet(12, enemyX[k] + (-20), enemyY[k] + 25, 0, 65);
                                                addBullet(12, enemyX[k] + (20), enemyY[k] + 25, 0, 65);
                                            }
                                        } else if (bonusSpeed[k] >= 40 && bonusSpeed[k] < 50) {
                                            if (difficulty3 == 1) {
                                                if (bonusSpeed[k] % 5 == 0) {
                                                    addBullet(10, enemyX[k] + (-15), enemyY[k] + 24, 0, 60);
                                                    addBullet(10, enemyX[k] + (15), enemyY[k] + 24, 0, 60);
                                                }
                                            } else if (bonusSpeed[k] % 5 == 0) {
                                                addBullet(10, enemyX[k] + (0), enemyY[k] + 12, 0, 60);
                                                addBullet(10, enemyX[k] + (-15), enemyY[k] + 24, -42, 42);
                                                addBullet(10, enemyX[k] + (15), enemyY[k] + 24, 42, 42);
                                            }
                                        } else if (bonusSpeed[k] >= 60) {
                                            bonusY[k] = 2;
                                        }
                                    } else if (bonusY[k] == 2) {
                                        enemyY[k] += 2;
                                    }
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 8:
                                    if (bonusY[k] == 0) {
                                        enemyY[k] += 2;
                                        if (enemyY[k] >= (enemyHeight[k] / 2)) {
                                            bonusY[k] = 1;
                                            bonusSpeed[k] = 0;
                                        }
                                    } else if (bonusY[k] == 1) {
                                        bonusSpeed[k]++;
                                        // Twin aimed shots every frame for counts 1 to 19, 25 to
                                        // 44 and 50 to 99, with 20 to 24 and 45 to 49 as pauses.
                                        // Aim is taken from the centre but shots spawn 20 px to
                                        // each side.
                                        if (bonusSpeed[k] >= 1 && bonusSpeed[k] < 20) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (bonusSpeed[k] >= 25 && bonusSpeed[k] < 45) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (bonusSpeed[k] >= 50 && bonusSpeed[k] < 75) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (bonusSpeed[k] >= 75 && bonusSpeed[k] < 100) {
                                            aimVector = computeStep(enemyX[k], enemyY[k], playerX, playerY, 5);
                                            addBullet(0, enemyX[k] - 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                            addBullet(0, enemyX[k] + 20, enemyY[k] - 2, aimVector[0], aimVector[1]);
                                        } else if (bonusSpeed[k] >= 100) {
                                            bonusY[k] = 2;
                                        }
                                    } else if (bonusY[k] == 2) {
                                        enemyY[k] += 2;
                                    }
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                                case 0:
                                    break;
                                default:
                                    // Any type above 8 just falls 6 px per frame.
                                    enemyY[k] += 6;
                                    if (enemyY[k] >= (screenHeight + 8)) {
                                        resetSlot(k);
                                    }
                                    break;
                            }
                        } else {
                            // сбитый враг исчезает через несколько кадров
                            bonusX[k]++;
                            // A shot-down enemy stays 5 frames before its slot is emptied.
                            if (bonusX[k] >= 5) {
                                enemyType[k] = 0;
                            }
                        }
                    }
                }
                // Столкновения игрока с врагами и вражескими пулями
                if (firstRun) {
                    if (battlePhase == 2) {
                        for (int i = 0; i < 5; i++) {
                            if (partState[i] != 0 && partAlive[i] == true) {
                                // Contact with a boss part or an enemy uses the plain half-size
                                // with no margin.
                                if (Math.abs(playerX - posX[i]) <= itemY[i] / 2 && Math.abs(playerY - posY[i]) <= itemValue[i] / 2) {
                                    updateCountdown();
                                }
                            }
                        }
                    } else {
                        for (int k = 0; k < 20; k++) {
                            if (enemyType[k] != 0 && enemyAlive[k] == true) {
                                if (Math.abs(playerX - enemyX[k]) <= enemyWidth[k] / 2 && Math.abs(playerY - enemyY[k]) <= enemyHeight[k] / 2) {
                                    updateCountdown();
                                }
                            }
                        }
                    }
                    // Per-kind hit half-extents in pixels, indexed by bulletKind, so every kind
                    // given to addBullet must be below 18. For example, kind 12 hits within 5 px
                    // across and 14 px vertically.
                    int[] atkRadius = new int[]{3, 5, 5, 5, 3, 5, 7, 5, 9, 6, 6, 8, 5, 9, 9, 9, 9, 9};
                    int[] atkHeight = new int[]{3, 5, 5, 5, 9, 5, 7, 5, 9, 6, 6, 8, 14, 9, 9, 9, 9, 9};
                    for (int k = 0; k < 100; k++) {
                        if (bulletActive2[k]) {
                            if (Math.abs(playerX - (bulletPosX[k] / 10)) <= atkRadius[bulletKind[k]]) {
                                if (Math.abs(playerY - (bulletY2[k] / 10)) <= atkHeight[bulletKind[k]]) {
                                    // A kind-8 blast is not removed on contact, so it calls
                                    // updateCountdown on every frame of its 5-frame life while the
                                    // player overlaps it.
                                    if (bulletKind[k] != 8) {
                                        bulletActive2[k] = false;
                                    }
                                    updateCountdown();
                                }
                            }
                        }
                    }
                }
                // Phase 0 runs the stage script every 10 frames. Phase 1 waits 20 frames, then
                // starts the boss phase (2) with initLevel2(kills).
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
                            initLevel2(kills);
                        }
                        break;
                    default:
                        break;
                }
                // musicOn takes priority: after 50 frames of fadeLevel the screen changes to 2 and
                // saveData runs. Otherwise a set gameOver leads to screen 12 after 10 frames.
                if (musicOn) {
                    fadeLevel++;
                    if (fadeLevel >= 50) {
                        setState(2);
                        saveData();
                    }
                } else {
                    if (!gameOver) {
                        break;
                    }
                    clearTimer++;
                    if (clearTimer >= 10) {
                        setState(12);
                    }
                }
                break;
            case 13:
                // Same star field as in play. For non-negative z, % 4 and / 4 match & 3 and >> 2.
                for (int z = 0; z < 10; z++) {
                    if (hudValue[z] >= screenHeight + 10) {
                        hudX[z] = z % 4;
                        hudY[z] = Math.abs(random.nextInt() % screenWidth);
                        hudValue[z] = -Math.abs(random.nextInt() % 100) - 10;
                    } else {
                        hudValue[z] += (z / 4) + 5;
                    }
                }
                break;
            default:
                break;
        }

    }
}
