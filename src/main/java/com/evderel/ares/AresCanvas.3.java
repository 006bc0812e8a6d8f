package com.evderel.ares;

import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas whose state lives in static fields; paintScreen reads the slot arrays with
 * fixed-count loops, so each array must be at least that long.
 */
class AresCanvas extends GameCanvas implements Runnable {
    static int progressPercent;
    /**
     * Boss slots 0-4; paintScreen reads five entries of bossExplosion, bossFlash, bossLaser,
     * bossType, bossX and bossY.
     */
    static int[] bossExplosion;
    static boolean[] bossFlash;
    static int[] bossLaser;
    /**
     * Only bossLives[0] feeds the health bar; maxBossLives is its divisor and must be non-zero
     * during gamePhase 2.
     */
    static int[] bossLives;
    static int maxBossLives;
    static boolean targetVisible;
    static int targetX;
    static int targetY;
    static int[] bossType;
    static int blinkTick;
    static int[] bossX;
    static int[] bossY;
    static int menuSelection;
    /**
     * Shot slots 0-99; shotX and shotY hold tenths of a pixel.
     */
    static boolean[] shotActive;
    static int[] shotFrame;
    static int[] shotDirection;
    static int[] shotKind;
    static int[] shotX;
    static int[] shotY;
    /**
     * Enemy slots 0-19; enemyType 0 marks a free slot.
     */
    static boolean[] enemyAlive;
    static int[] enemyExplosion;
    static int[] enemyType;
    static int[] enemyX;
    static int[] enemyY;
    static int stageBlink;
    static int fontHeight;
    static int gamePhase;
    static boolean paused;
    static boolean[] optionEnabled;
    static boolean stageComplete;
    static int finalScore;
    static int energyTarget;
    static int currentScreen = 0;
    static int frameCount;
    static int bombs;
    static int shipIndex;
    static int energy;
    static int laserLength;
    static int shield;
    /**
     * Missile slots 0-29, read only while weaponMode is not 1.
     */
    static boolean[] missileActive;
    static int[] missileType;
    static int[] missileX;
    static int[] missileY;
    static int flashTimer;
    private Localization localization;
    static int drainMode;
    static int weaponMode;
    static boolean playerAlive;
    static int playerExplosion;
    static int playerX;
    static int playerY;
    static int loadProgress;
    static int screenHeight;
    static int centerY;
    static int screenWidth;
    static int centerX;
    static int score;
    static String scoreLabel;
    static int savedTransitionStep;
    static String leftSoftLabel;
    static String rightSoftLabel;
    static int stage;
    /**
     * Ten stars, drawn on screens 8, 12 and 13; starImage[i] selects the sprite for star i.
     */
    static int[] starImage;
    static int[] starX;
    static int[] starY;
    static int transitionStep;
    static String[] menuItems;
    Random rand;
    static int lives;
    static Image[] explosionImages;
    static Image[] bossImages;
    static Image panelImage;
    static Image[] shotImages;
    static Image[] enemyImages;
    static Image[] shipImages;
    static Image[] hudIcons;
    static Image keyMapImage;
    static Image menuBackground;
    static Image transitionImage;
    static Image playerImage;
    static Image[] missileImages;
    static Image[] starImages;
    static Image splashImage;
    static Image statsImage;
    static Font labelFont;
    static Graphics graphics;
    static Font normalFont;

    /**
     * Draws the screen chosen by currentScreen into the shared graphics context. Screen 8 also
     * changes game state: energy moves one step per call, and the transition overlay writes
     * savedTransitionStep and energyTarget. Screens 3, 4, 9 and 15 rebuild menuItems on every
     * call, so it holds the list of the screen last painted.
     */
    public void paintScreen() {
        switch (currentScreen) {
            case 0:
                {
                    // loading screen
                    Font font = Font.getFont(0, 0, 0);
                    // The default system font is used here (face, style and size all 0), not
                    // labelFont or normalFont. Each line below is drawn first in grey one pixel
                    // down and right, then in white, for a shadow.
                    int height = font.getHeight();
                    graphics.setFont(font);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setColor(8421504);
                    drawCenteredString("www.studio.example", centerX + 1, centerY - 5 + 1 - 2 - height + 1);
                    graphics.setColor(16777215);
                    drawCenteredString("www.studio.example", centerX, centerY - 5 + 1 - 2 - height);
                    graphics.setColor(8421504);
                    drawCenteredString("Sample Studio", centerX + 1, centerY - 5 + 1 - 4 - height * 2 + 1);
                    graphics.setColor(16777215);
                    drawCenteredString("Sample Studio", centerX, centerY - 5 + 1 - 4 - height * 2);
                    graphics.setColor(8421504);
                    // A grey outline offset one pixel lower-right and a white outline form the bar
                    // frame; the green fill starts one pixel inside at x = centerX - 49.
                    graphics.drawRect(centerX - 50 + 1, screenHeight - 18 + 1, 101, 8);
                    graphics.setColor(16777215);
                    graphics.drawRect(centerX - 50, screenHeight - 17, 101, 7);
                    graphics.setColor(65280);
                    // The fill runs from 1 to 100 px for loadProgress 0 to 10; a value of 5 gives
                    // 5 * 99 / 10 + 1 = 50.
                    graphics.fillRect(centerX - 50 + 1, screenHeight - 18 + 1, loadProgress * 99 / 10 + 1, 8);
                    graphics.setColor(16777215);
                    break;
                }
            case 2:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                graphics.drawImage(splashImage, centerX, centerY, 3);
                break;
            case 3:
                {
                    // main menu
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(labelFont);
                    String[] ss = new String[10];
                    ss[0] = localization.getString(0);
                    ss[1] = localization.getString(1);
                    ss[2] = localization.getString(27);
                    ss[3] = localization.getString(2);
                    ss[4] = localization.getString(3);
                    ss[5] = "";
                    ss[6] = "";
                    ss[7] = "";
                    ss[8] = "";
                    ss[9] = "";
                    menuItems = ss;
                    graphics.setColor(16777215);
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    // menuItems is padded to twice the visible count, so length >> 1 is the row
                    // count; 10 entries give 5 rows. If menuSelection reaches the padded half, the
                    // highlight shows an empty entry.
                    for (int i5 = 0; i5 < menuItems.length >> 1; i5++) {
                        graphics.drawString(menuItems[i5], centerX + 2, screenHeight / 3 + (fontHeight + 2) * i5, 0);
                    }
                    graphics.setColor(65280);
                    // The selected row is drawn again in green over the white one. The cursor
                    // triangle spans from 2 px below the row top to fontHeight - 3, with its tip
                    // at mid-height.
                    graphics.drawString(menuItems[menuSelection], centerX + 2, screenHeight / 3 + (fontHeight + 2) * menuSelection, 0);
                    graphics.fillTriangle(centerX - 5, screenHeight / 3 + (fontHeight + 2) * menuSelection + 2, centerX - 5, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight - 3,
                            centerX, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight / 2);
                    graphics.setFont(normalFont);
                    break;
                }
            case 4:
                {
                    // options menu: each entry has an "on" and an "off" label
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(labelFont);
                    String[] ss = new String[8];
                    ss[0] = localization.getString(4);
                    ss[1] = localization.getString(6);
                    ss[2] = localization.getString(9);
                    ss[3] = localization.getString(3);
                    ss[4] = localization.getString(5);
                    ss[5] = localization.getString(7);
                    ss[6] = localization.getString(8);
                    ss[7] = localization.getString(3);
                    menuItems = ss;
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    graphics.setColor(16777215);
                    // The first half of menuItems holds the labels shown when optionEnabled[i] is
                    // true, and the second half holds the others at i + 4 for this 8-entry list.
                    // optionEnabled needs at least four entries.
                    for (int i5 = 0; i5 < menuItems.length >> 1; i5++) {
                        if (optionEnabled[i5]) {
                            graphics.drawString(menuItems[i5], centerX - 30, screenHeight / 3 + (fontHeight + 2) * i5, 0);
                        } else {
                            graphics.drawString(menuItems[i5 + (menuItems.length >> 1)], centerX - 30, screenHeight / 3 + (fontHeight + 2) * i5, 0);
                        }
                    }
                    graphics.setColor(65280);
                    // The cursor sits 31 px further left than on the main menu, beside option text
                    // that starts at centerX - 30.
                    graphics.fillTriangle(centerX - 36, screenHeight / 3 + (fontHeight + 2) * menuSelection + 2, centerX - 36, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight - 3,
                            centerX - 31, screenHeight / 3 + (fontHeight + 2) * menuSelection + fontHeight / 2);
                    if (optionEnabled[menuSelection]) {
                        graphics.drawString(menuItems[menuSelection], centerX - 30, screenHeight / 3 + (fontHeight + 2) * menuSelection, 0);
                    } else {
                        graphics.drawString(menuItems[menuSelection + (menuItems.length >> 1)], centerX - 30, screenHeight / 3 + (fontHeight + 2) * menuSelection, 0);
                    }
                    graphics.setFont(normalFont);
                    break;
                }
            case 5:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setColor(8421504);
                    StringBuffer buffer = new StringBuffer();
                    // A grey copy one pixel to the right, then a white copy, give the score
                    // heading a shadow, one row (fontHeight + 2) below the top.
                    drawHeading(buffer.append(localization.getString(19)).append(finalScore).toString(), centerX + 1, (fontHeight + 2) * 1);
                    graphics.setColor(16777215);
                    StringBuffer buffer1 = new StringBuffer();
                    drawHeading(buffer1.append(localization.getString(19)).append(finalScore).toString(), centerX, (fontHeight + 2) * 1);
                    break;
                }
            case 6:
                {
                    int bonusRoll;
                    if (Math.abs(rand.nextInt() % 20) == 0) {
                        bonusRoll = 1;
                    } else {
                        bonusRoll = 0;
                    }
                    setScreen(7);
                    break;
                }
            case 7:
                graphics.setColor(8421504);
                graphics.drawRect(centerX - 50 + 1, screenHeight - 18, 101, 10);
                graphics.setColor(16777215);
                graphics.drawRect(centerX - 50, screenHeight - 17, 101, 9);
                graphics.setColor(65280);
                // This is the same bar scaled for 23 steps: loadProgress 10 gives 990 / 23 + 1 =
                // 44, and 23 fills 100 px. This screen does not clear the background, so the bar
                // is drawn over what the buffer already holds.
                graphics.fillRect(centerX - 50 + 1, screenHeight - 16, loadProgress * 99 / 23 + 1, 8);
                graphics.setColor(16777215);
                graphics.setFont(normalFont);
                break;
            case 8:
                // in-game screen
                if (flashTimer > 0) {
                    graphics.setColor(250, 190, 5);
                } else {
                    graphics.setColor(0, 0, 0);
                }
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                for (int i5 = 0; i5 < 10; i5++) {
                    graphics.drawImage(starImages[starImage[i5]], starX[i5], starY[i5], 3);
                }
                if (gamePhase == 2) {
                    for (int i5 = 0; i5 < 5; i5++) {
                        // Each boss type owns a block of bossImages: type 1 uses 0-5, type 2 uses
                        // 6-11 and type 3 uses 12-17. Within a block each slot has a pair, and the
                        // odd index is shown while bossFlash is set. Type 0 and types above 5 draw
                        // nothing.
                        switch (bossType[i5]) {
                            case 1:
                                // Slot 0 gets the large burst. Slots 1 and 2 have their own sprite
                                // pairs and use drawExplosion. Slots 3 and 4 draw nothing until
                                // they explode.
                                if (i5 == 0) {
                                    if (bossExplosion[i5] == 0) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[1], bossX[i5], bossY[i5], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[0], bossX[i5], bossY[i5], 3);
                                        break;
                                    }
                                    // The kill burst is drawn only while bossExplosion / 4 <= 3,
                                    // that is for counts 1 to 15; from 16 on, this slot draws
                                    // nothing. The pieces sit at 2, 3 and 4 times the count from
                                    // the centre, so count 5 puts them 10, 15 and 20 px out.
                                    if (bossExplosion[i5] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], bossX[i5], bossY[i5], 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] - bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i5] == 0) {
                                    if (i5 == 1) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[3], bossX[i5], bossY[i5], 3);
                                        } else {
                                            graphics.drawImage(bossImages[2], bossX[i5], bossY[i5], 3);
                                        }
                                    }
                                    if (i5 == 2) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[5], bossX[i5], bossY[i5], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[4], bossX[i5], bossY[i5], 3);
                                    }
                                    break;
                                }
                                drawExplosion(bossExplosion[i5], bossX[i5], bossY[i5]);
                                break;
                            case 2:
                                if (i5 == 0) {
                                    if (bossExplosion[i5] == 0) {
                                        graphics.drawImage(bossImages[6], bossX[i5], bossY[i5], 3);
                                        // For this type the flash frame is an overlay drawn 5 px
                                        // above the body, not a replacement for it.
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[7], bossX[i5], bossY[i5] - 5, 3);
                                        }
                                        break;
                                    }
                                    if (bossExplosion[i5] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], bossX[i5], bossY[i5], 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] - bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i5] == 0) {
                                    if (i5 == 1) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[9], bossX[i5], bossY[i5], 3);
                                        } else {
                                            graphics.drawImage(bossImages[8], bossX[i5], bossY[i5], 3);
                                        }
                                    }
                                    if (i5 == 2) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[11], bossX[i5], bossY[i5], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[10], bossX[i5], bossY[i5], 3);
                                    }
                                    break;
                                }
                                drawExplosion(bossExplosion[i5], bossX[i5], bossY[i5]);
                                break;
                            case 3:
                                if (i5 == 0) {
                                    if (bossExplosion[i5] == 0) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[13], bossX[i5], bossY[i5], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[12], bossX[i5], bossY[i5], 3);
                                        break;
                                    }
                                    if (bossExplosion[i5] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], bossX[i5], bossY[i5], 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] - bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i5] == 0) {
                                    if (i5 == 1) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[15], bossX[i5], bossY[i5], 3);
                                        } else {
                                            graphics.drawImage(bossImages[14], bossX[i5], bossY[i5], 3);
                                        }
                                    }
                                    if (i5 == 2) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[17], bossX[i5], bossY[i5], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[16], bossX[i5], bossY[i5], 3);
                                    }
                                    break;
                                }
                                drawExplosion(bossExplosion[i5], bossX[i5], bossY[i5]);
                                break;
                            case 4:
                                if (i5 == 0) {
                                    if (bossExplosion[i5] == 0) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[18], bossX[i5], bossY[i5], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[18], bossX[i5], bossY[i5], 3);
                                        break;
                                    }
                                    if (bossExplosion[i5] / 4 <= 3) {
                                        graphics.drawImage(explosionImages[3], bossX[i5], bossY[i5], 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] + bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[2], bossX[i5] - bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 2, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 4, 3);
                                        graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                    }
                                    break;
                                }
                                if (bossExplosion[i5] == 0) {
                                    if (i5 == 1) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[20], bossX[i5], bossY[i5], 3);
                                        } else {
                                            graphics.drawImage(bossImages[20], bossX[i5], bossY[i5], 3);
                                        }
                                    }
                                    if (i5 == 2) {
                                        if (bossFlash[i5]) {
                                            graphics.drawImage(bossImages[22], bossX[i5], bossY[i5], 3);
                                            break;
                                        }
                                        graphics.drawImage(bossImages[22], bossX[i5], bossY[i5], 3);
                                    }
                                    break;
                                }
                                drawExplosion(bossExplosion[i5], bossX[i5], bossY[i5]);
                                break;
                            // Type 5 draws the same sprite pair in every slot. bossLaser 1 draws a
                            // yellow line from the boss to the target, 2 draws a red one, and any
                            // other value draws no line.
                            case 5:
                                if (bossExplosion[i5] == 0) {
                                    if (bossFlash[i5]) {
                                        graphics.drawImage(bossImages[21], bossX[i5], bossY[i5], 3);
                                    } else {
                                        graphics.drawImage(bossImages[20], bossX[i5], bossY[i5], 3);
                                    }
                                    if (bossLaser[i5] == 1) {
                                        graphics.setColor(16776960);
                                        graphics.drawLine(bossX[i5], bossY[i5], targetX, targetY);
                                    }
                                    if (bossLaser[i5] == 2) {
                                        graphics.setColor(16711680);
                                        graphics.drawLine(bossX[i5], bossY[i5], targetX, targetY);
                                    }
                                    break;
                                }
                                if (bossExplosion[i5] / 4 <= 3) {
                                    graphics.drawImage(explosionImages[3], bossX[i5], bossY[i5], 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 4, 3);
                                    graphics.drawImage(explosionImages[2], bossX[i5] + 0, bossY[i5] - bossExplosion[i5] * 2, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] - bossExplosion[i5] * 3, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 4, bossY[i5] + 0, 3);
                                    graphics.drawImage(explosionImages[2], bossX[i5] + bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                    graphics.drawImage(explosionImages[2], bossX[i5] - bossExplosion[i5] * 2, bossY[i5] + 0, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] - bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 2, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] + 0, bossY[i5] + bossExplosion[i5] * 4, 3);
                                    graphics.drawImage(explosionImages[3], bossX[i5] + bossExplosion[i5] * 3, bossY[i5] + bossExplosion[i5] * 3, 3);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    for (int i5 = 0; i5 < 20; i5++) {
                        // enemyType 0 marks a free slot. Other types index enemyImages at type -
                        // 1, so type 1 uses image 0. A dead enemy still in its slot shows its
                        // explosion frame.
                        if (enemyType[i5] != 0) {
                            if (enemyAlive[i5]) {
                                graphics.drawImage(enemyImages[enemyType[i5] - 1], enemyX[i5], enemyY[i5], 3);
                            } else {
                                drawExplosion(enemyExplosion[i5], enemyX[i5], enemyY[i5]);
                            }
                        }
                    }
                }
                if (weaponMode == 1) {
                    // laser beam: bottom, middle segments, top
                    graphics.drawImage(missileImages[1], playerX, playerY - 8, 3);
                    // The segment count comes from laserLength in 16 px steps. With 64, i5 is 3,
                    // so middle pieces sit 24 and 40 px above playerY and the top cap sits at 56.
                    // Below 48 the loop does not run, and the cap sits just above the base at 24
                    // px because i6 stays 1.
                    int i5 = laserLength / 16 - 1;
                    int i6;
                    for (i6 = 1; i6 < i5; i6++) {
                        graphics.drawImage(missileImages[2], playerX, playerY - 8 - i6 * 16, 3);
                    }
                    graphics.drawImage(missileImages[3], playerX, playerY - 8 - i6 * 16, 3);
                } else {
                    for (int i5 = 0; i5 < 30; i5++) {
                        // missileType is used directly as the missileImages index.
                        if (missileActive[i5]) {
                            graphics.drawImage(missileImages[missileType[i5]], missileX[i5], missileY[i5], 3);
                        }
                    }
                }
                // While alive, the ship is drawn only on even frameCount values, so it appears on
                // every other frame.
                if (playerAlive) {
                    if ((frameCount & 1) == 0) {
                        graphics.drawImage(playerImage, playerX, playerY, 3);
                    }
                } else if (playerExplosion < 5) {
                    int w1 = playerExplosion;
                    drawExplosion(2, playerX, playerY - w1 * 5);
                    drawExplosion(2, playerX - w1 * 4, playerY - w1 * 4);
                    drawExplosion(2, playerX - w1 * 5, playerY);
                    drawExplosion(2, playerX + w1 * 4, playerY - w1 * 4);
                    drawExplosion(2, playerX + w1 * 5, playerY);
                    drawExplosion(2, playerX + w1 * 4, playerY + w1 * 4);
                    drawExplosion(2, playerX, playerY + w1 * 5);
                    drawExplosion(2, playerX - w1 * 4, playerY + w1 * 4);
                    drawExplosion(2, playerX, playerY);
                }
                // shot positions are stored in tenths of a pixel
                for (int i5 = 0; i5 < 100; i5++) {
                    if (shotActive[i5]) {
                        // Kinds 0-6 double as shotImages indices. Kind 7 picks image 7 or 8 by the
                        // sign of shotDirection. Kinds 8 and 15 animate by shotFrame, and kinds
                        // 9-14 map to images 9, 14, 13, 10, 11 and 12 in that order. Other kinds
                        // stay active but are not drawn.
                        if (shotKind[i5] <= 6) {
                            // Integer division drops the tenths, so shotX 1234 draws at x = 123.
                            graphics.drawImage(shotImages[shotKind[i5]], shotX[i5] / 10, shotY[i5] / 10, 3);
                        } else if (shotKind[i5] == 7) {
                            if (shotDirection[i5] < 0) {
                                graphics.drawImage(shotImages[7], shotX[i5] / 10, shotY[i5] / 10, 3);
                            } else {
                                graphics.drawImage(shotImages[8], shotX[i5] / 10, shotY[i5] / 10, 3);
                            }
                        } else if (shotKind[i5] == 8) {
                            drawExplosion(shotFrame[i5], shotX[i5] / 10, shotY[i5] / 10);
                        } else if (shotKind[i5] == 9) {
                            graphics.drawImage(shotImages[9], shotX[i5] / 10, shotY[i5] / 10, 3);
                        } else if (shotKind[i5] == 10) {
                            graphics.drawImage(shotImages[14], shotX[i5] / 10, shotY[i5] / 10, 3);
                        } else if (shotKind[i5] == 11) {
                            graphics.drawImage(shotImages[13], shotX[i5] / 10, shotY[i5] / 10, 3);
                        } else if (shotKind[i5] == 12) {
                            graphics.drawImage(shotImages[10], shotX[i5] / 10, shotY[i5] / 10, 3);
                        } else if (shotKind[i5] == 13) {
                            graphics.drawImage(shotImages[11], shotX[i5] / 10, shotY[i5] / 10, 3);
                        } else if (shotKind[i5] == 14) {
                            graphics.drawImage(shotImages[12], shotX[i5] / 10, shotY[i5] / 10, 3);
                        } else if (shotKind[i5] == 15) {
                            drawShotFrame(shotFrame[i5], shotX[i5] / 10, shotY[i5] / 10);
                        }
                    }
                }
                // Four red triangles point inward at the target, with bases 10 px out and tips 4
                // px from its centre.
                if (gamePhase == 2 && targetVisible) {
                    // target crosshair
                    graphics.setColor(200, 0, 0);
                    graphics.fillTriangle(targetX - 3, targetY - 10, targetX + 3, targetY - 10, targetX, targetY - 4);
                    graphics.fillTriangle(targetX - 3, targetY + 10, targetX + 3, targetY + 10, targetX, targetY + 4);
                    graphics.fillTriangle(targetX - 10, targetY - 3, targetX - 10, targetY + 3, targetX - 4, targetY);
                    graphics.fillTriangle(targetX + 10, targetY - 3, targetX + 10, targetY + 3, targetX + 4, targetY);
                }
                // Only one centre overlay is shown per frame, in this priority: pause text, stage
                // transition, gamePhase 1 warning, stage complete, then the odd-count stageBlink
                // message.
                if (paused) {
                    graphics.setFont(labelFont);
                    graphics.setColor(16777215);
                    drawCenteredString(localization.getString(30), centerX, centerY);
                    graphics.setFont(normalFont);
                } else if (transitionStep > 0) {
                    // savedTransitionStep keeps the last non-zero step; the drain code below
                    // clears it. energyTarget is also rewritten on every paint of the transition.
                    savedTransitionStep = transitionStep;
                    // The image rises 4 px per step from the bottom edge, with anchor 17 placing
                    // it top-centre; step 10 puts its top 40 px above screenHeight. The player is
                    // drawn again so it stays above the image.
                    graphics.drawImage(transitionImage, centerX + 7, screenHeight - 4 * transitionStep, 17);
                    graphics.drawImage(playerImage, playerX, playerY, 3);
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 3);
                    graphics.setFont(labelFont);
                    graphics.setColor(16777215);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredString(buffer.append(localization.getString(18)).append(" ").append(stage).toString(), centerX, centerY - fontHeight / 2);
                    drawCenteredString(localization.getString(0), centerX, centerY + fontHeight / 2);
                    energyTarget = stage * 10;
                    graphics.setFont(normalFont);
                } else if (gamePhase == 1) {
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 3);
                    graphics.setColor(0);
                    graphics.setFont(labelFont);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredString(buffer.append(localization.getString(20)).append("!").toString(), centerX + 1, centerY + 1);
                    // The text blinks red and white on the parity of blinkTick, over a black copy
                    // offset by 1 px.
                    if (blinkTick % 2 == 0) {
                        graphics.setColor(16711680);
                    } else {
                        graphics.setColor(16777215);
                    }
                    StringBuffer buffer1 = new StringBuffer();
                    drawCenteredString(buffer1.append(localization.getString(20)).append("!").toString(), centerX, centerY);
                    graphics.setFont(normalFont);
                } else if (stageComplete) {
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 3);
                    graphics.setFont(labelFont);
                    graphics.setColor(16777215);
                    StringBuffer buffer = new StringBuffer();
                    drawCenteredString(buffer.append(localization.getString(18)).append(" ").append(stage).toString(), centerX, centerY - fontHeight / 2);
                    StringBuffer buffer1 = new StringBuffer();
                    drawCenteredString(buffer1.append(localization.getString(21)).append("!").toString(), centerX, centerY + fontHeight / 2);
                    graphics.setFont(normalFont);
                } else if (stageBlink > 0 && stageBlink % 2 != 0) {
                    graphics.setColor(16777215);
                    graphics.setFont(labelFont);
                    StringBuffer buffer = new StringBuffer();
                    StringBuffer buffer1 = buffer.append(localization.getString(23)).append(" 1 ");
                    drawCenteredString(buffer1.append(localization.getString(12)).toString(), centerX + 1, centerY + 1);
                    graphics.setFont(normalFont);
                }
                // The bar shows only while bossLives[0] is at least 1% of maxBossLives, and
                // maxBossLives must be non-zero here because it is a divisor. The pip count is
                // bossLives[0] * 20 / maxBossLives + 1, so full health gives 21 pips and half
                // gives 11, stacked 3 px apart from y = 15.
                if (gamePhase == 2 && bossLives[0] * 100 / maxBossLives > 0) {
                    // boss health bar
                    int i5 = bossLives[0] * 20 / maxBossLives + 1;
                    for (int i6 = 0; i6 < i5; i6++) {
                        graphics.drawImage(hudIcons[4], screenWidth - 4, 15 + 3 * i6, 0);
                    }
                }
                graphics.setColor(16777215);
                // Anchor 24 is TOP|RIGHT, so the score grows leftward from 2 px inside the right
                // edge.
                graphics.drawString(new StringBuffer().append(scoreLabel).append(score).toString(), screenWidth - 2, 1, 24);
                // Lives icons are 8 px apart from x = 1. Bomb icons continue after them with one
                // extra pixel, so 3 lives put the first bomb at x = 26.
                for (int i5 = 0; i5 < lives; i5++) {
                    graphics.drawImage(hudIcons[1], 8 * i5 + 1, 1, 0);
                }
                for (int i5 = 0; i5 < bombs; i5++) {
                    graphics.drawImage(hudIcons[0], (lives + i5) * 8 + 2, 1, 0);
                }
                // Energy and shield stack upward at 3 px per unit from 12 px above the bottom, on
                // the left and right edges.
                for (int i5 = 0; i5 < energy; i5++) {
                    graphics.drawImage(hudIcons[2], 1, screenHeight - 12 - 3 * i5, 0);
                }
                for (int i5 = 0; i5 < shield; i5++) {
                    graphics.drawImage(hudIcons[3], screenWidth - 4, screenHeight - 12 - 3 * i5, 0);
                }
                // energy drains while drainMode is set, otherwise refills up to the target
                if (energy <= 1 && drainMode == 1) {
                    savedTransitionStep = 0;
                    drainMode = 0;
                    break;
                }
                if (drainMode == 1) {
                    energy--;
                    break;
                }
                // Refill stops at energyTarget, which the transition overlay sets to stage * 10;
                // stage 3 gives 30 units.
                if (energy < energyTarget) {
                    energy++;
                }
                break;
            case 9:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(labelFont);
                    String[] ss = new String[6];
                    ss[0] = localization.getString(24);
                    ss[1] = localization.getString(2);
                    ss[2] = localization.getString(25);
                    ss[3] = "";
                    ss[4] = "";
                    ss[5] = "";
                    menuItems = ss;
                    graphics.setColor(16777215);
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    // 6 entries give 3 rows, laid out from centerY instead of a third of the way
                    // down, with no cursor triangle.
                    for (int i5 = 0; i5 < menuItems.length >> 1; i5++) {
                        graphics.drawString(menuItems[i5], centerX + 2, centerY + (fontHeight + 2) * i5, 0);
                    }
                    graphics.setColor(65280);
                    graphics.drawString(menuItems[menuSelection], centerX + 2, centerY + (fontHeight + 2) * menuSelection, 0);
                    graphics.setFont(normalFont);
                    break;
                }
            case 10:
                {
                    // key map help screen
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setColor(255, 255, 255);
                    // The white panel covers all but the bottom 25 px, leaving that strip black
                    // under the white soft key labels.
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight - 25);
                    graphics.setFont(normalFont);
                    try {
                        // This loads on every paint of this screen; on IOException, keyMapImage
                        // keeps its previous value.
                        keyMapImage = Image.createImage("/res/keysmap.png");
                    } catch (IOException e1) {}
                    graphics.drawImage(keyMapImage, centerX, screenHeight / 2, 3);
                    graphics.setFont(normalFont);
                    graphics.setColor(255, 0, 0);
                    String[] ss = new String[8];
                    ss[0] = localization.getString(10);
                    ss[1] = localization.getString(11);
                    ss[2] = localization.getString(12);
                    ss[3] = localization.getString(13);
                    ss[4] = localization.getString(15);
                    ss[5] = localization.getString(14);
                    ss[6] = localization.getString(16);
                    ss[7] = localization.getString(17);
                    String[] ss1 = ss;
                    // Label i is drawn at x = is[i] and y = is1[i] with anchor 20 (TOP|LEFT), in
                    // absolute pixels not scaled to the screen. ss[4] and ss[5] take strings 15
                    // and 14, so reordering any of the three arrays moves labels.
                    int[] is = {8, 40, 80, 105, 135, 144, 5, 50};
                    int[] is1 = {48, 35, 45, 35, 48, 85, 88, 165};
                    for (int i5 = 0; i5 < 8; i5++) {
                        graphics.drawString(ss1[i5], is[i5], is1[i5], 20);
                    }
                    graphics.setFont(normalFont);
                    break;
                }
            case 12:
                {
                    int i5 = centerY - 60;
                    // i6 is 100 - progressPercent, and the bar width is i6 * 40 / 100, so
                    // progressPercent 25 gives 30 px. At 0 or below the bar is full; at 100 or
                    // above no fill is drawn.
                    int i6 = 100 - progressPercent;
                    graphics.setFont(labelFont);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    for (int i7 = 0; i7 < 10; i7++) {
                        graphics.drawImage(starImages[starImage[i7]], starX[i7], starY[i7], 3);
                    }
                    // panelImage is drawn twice at the same point, once above it (anchor 33,
                    // bottom-centre) and once below it (anchor 17, top-centre), giving a panel
                    // twice its height.
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 33);
                    graphics.drawImage(panelImage, centerX + 1, centerY + 1, 17);
                    graphics.setColor(16777215);
                    drawHeading(localization.getString(28), centerX + 1, i5 + 5);
                    graphics.drawImage(shipImages[shipIndex], centerX - 50 + 5, i5 + 5 + fontHeight + 1, 0);
                    graphics.drawImage(statsImage, centerX - 42, screenHeight / 2 + 15, 0);
                    // These stat bars sit at fixed pixels. The red 20 px backing comes first, then
                    // blue fills one pixel lower. The lower two fill (stage + 1) * 20 / 4 px, so
                    // stage 1 gives 10 and stage 3 fills all 20.
                    graphics.setColor(255, 0, 0);
                    graphics.fillRect(95, 127, 20, 5);
                    graphics.fillRect(99, 152, 20, 5);
                    graphics.fillRect(90, 160, 20, 5);
                    graphics.setColor(0, 0, 255);
                    graphics.fillRect(95, 128, 20, 5);
                    graphics.fillRect(99, 153, (stage + 1) * 20 / 4, 5);
                    graphics.fillRect(90, 161, (stage + 1) * 20 / 4, 5);
                    drawLeftString(localization.getString(29), centerX, i5 + 2 + fontHeight);
                    drawLeftString(new StringBuffer().append("").append(progressPercent).append("%").toString(), centerX, i5 + 2 + fontHeight * 2);
                    // Each bar is drawn twice: a darker copy one pixel to the right, then the
                    // bright one at centerX.
                    graphics.setColor(128);
                    graphics.fillRect(centerX + 1, i5 + 2 + fontHeight * 3, 40, 9);
                    if (i6 >= 100) {
                        graphics.setColor(8388608);
                        graphics.fillRect(centerX + 1, i5 + 2 + fontHeight * 3, 40, 9);
                    } else if (i6 > 0) {
                        graphics.setColor(8388608);
                        graphics.fillRect(centerX + 1, i5 + 2 + fontHeight * 3, i6 * 40 / 100, 9);
                    }
                    graphics.setColor(255);
                    graphics.fillRect(centerX, i5 + 2 + fontHeight * 3, 40, 9);
                    if (i6 >= 100) {
                        graphics.setColor(16711680);
                        graphics.fillRect(centerX, i5 + 2 + fontHeight * 3, 40, 9);
                        break;
                    }
                    if (i6 > 0) {
                        graphics.setColor(16711680);
                        graphics.fillRect(centerX, i5 + 2 + fontHeight * 3, i6 * 40 / 100, 9);
                    }
                    graphics.setFont(normalFont);
                    break;
                }
            case 13:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(labelFont);
                    for (int i5 = 0; i5 < 10; i5++) {
                        graphics.drawImage(starImages[starImage[i5]], starX[i5], starY[i5], 3);
                    }
                    graphics.setColor(16777215);
                    // Three heading lines sit one row (fontHeight + 2) apart, starting below the
                    // first row.
                    drawHeading(localization.getString(31), centerX + 1, (fontHeight + 2) * 1 + 2 + 1);
                    drawHeading(localization.getString(32), centerX + 1, (fontHeight + 2) * 2 + 2 + 1);
                    drawHeading(localization.getString(33), centerX + 1, (fontHeight + 2) * 3 + 2 + 1);
                    graphics.setFont(normalFont);
                    break;
                }
            case 14:
                graphics.setFont(normalFont);
                break;
            case 15:
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setFont(labelFont);
                    String[] ss = new String[12];
                    ss[0] = Localization.languageNames[0];
                    ss[1] = Localization.languageNames[1];
                    ss[2] = Localization.languageNames[2];
                    ss[3] = Localization.languageNames[3];
                    ss[4] = Localization.languageNames[4];
                    ss[5] = localization.getString(3);
                    ss[6] = "";
                    ss[7] = "";
                    ss[8] = "";
                    ss[9] = "";
                    ss[10] = "";
                    ss[11] = " ";
                    menuItems = ss;
                    graphics.setColor(16777215);
                    graphics.drawImage(menuBackground, 0, centerY, 3);
                    // 12 entries give 6 rows, five language names and one more entry, starting a
                    // quarter of the way down.
                    for (int i5 = 0; i5 < menuItems.length >> 1; i5++) {
                        graphics.drawString(menuItems[i5], centerX + 2, screenHeight / 4 + (fontHeight + 2) * i5, 0);
                    }
                    graphics.setColor(65280);
                    graphics.drawString(menuItems[menuSelection], centerX + 2, screenHeight / 4 + (fontHeight + 2) * menuSelection, 0);
                    graphics.fillTriangle(centerX - 5, screenHeight / 4 + (fontHeight + 2) * menuSelection + 2, centerX - 5, screenHeight / 4 + (fontHeight + 2) * menuSelection + fontHeight - 3,
                            centerX, screenHeight / 4 + (fontHeight + 2) * menuSelection + fontHeight / 2);
                    graphics.setFont(normalFont);
                    break;
                }
            default:
                break;
        }
        // soft key labels
        graphics.setColor(16777215);
        // Drawn after every screen, including branches that break out early, one font height above
        // the bottom edge in white.
        drawLeftString(leftSoftLabel, 0, screenHeight - fontHeight);
        drawRightString(rightSoftLabel, screenWidth, screenHeight - fontHeight);
    }
}
