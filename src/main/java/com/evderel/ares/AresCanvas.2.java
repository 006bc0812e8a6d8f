package com.evderel.ares;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Game state lives in static parallel arrays indexed by slot. The pools are 5 boss slots, 20
 * enemies, 30 effects and 100 bullets, with each size fixed by the loop that scans it.
 */
class AresCanvas extends GameCanvas implements Runnable {
    static int scrollX;
    static int clearedCount;
    static int cameraX;

    static boolean[] slotActive;
    static int[] shots;
    static int[] cooldown2;
    static int[] frame2;
    static int[] slotKind;
    static int[] slotHealth;
    static int maxHealth;
    static int[] slotKillEffect;
    static int[] itemCount;
    static int[] posX;
    static int[] itemY;
    static int[] posY;

    static int[] itemValue;

    static int gameState;
    static boolean[] bulletActive2;
    static int[] bulletAge;
    static int[] bulletDamage;
    static int[] bulletOwner;
    static int[] bulletKind;
    static int[] bulletPosX;
    static int[] bulletY2;

    static boolean[] bonusActive;
    static int[] bonusX;
    static int[] bonusY;
    static int[] bonusSpeed;
    static int[] enemyHealth;
    static int[] enemyDropType;
    static int[] enemyType;
    static int[] enemyX;
    static int[] debrisY;
    static int[] enemyY;
    static int[] debrisKind;
    static int difficulty;
    static int lineHeight;
    static boolean[] buttonHeld;
    static int bossPhase;
    static int bestScore;
    static int introFrames;

    static int currentScreen = 0;
    static int bossAttackTimer;
    static boolean[] bulletActive;
    static int[] effectArgA;
    static int[] effectArgB;
    static int[] bulletTypes;
    static int[] bulletX;
    static int[] bulletY;
    static int playerX;
    static int playerY;
    static int loadStep;
    static int screenWidth;
    static int centerX;
    static int lowScoreLimit;
    static int defaultMode;
    static int highScoreLimit;
    static int score;
    static int frameDelayMs;
    static int menuCursor;
    static Image[] effectImages;
    static Image[] bossImages;
    static Graphics graphics;
    RecordStore recordStore;
    static int highScoreIndex;

    /**
     * Switches screens, resets gameState and loadStep, and runs the per-screen setup. updateLabels
     * always runs last, after that setup.
     */
    public void setState(int newState) {
        currentScreen = newState;
        gameState = 0;
        loadStep = 0;
        // Every state change resets the frame delay, and state 8 overrides it below.
        frameDelayMs = defaultMode;
        switch (newState) {
            case 1:
                introFrames = 0;
                break;
            case 2:
                menuCursor = 0;
                System.gc();
                break;
            case 7:
                // Drops the references to the boss images before the gc call so their memory can
                // be reclaimed.
                for (int i = 0; i < bossImages.length; ++i) {
                    bossImages[i] = null;
                }
                System.gc();
                break;
            case 8:
                // The frame delay for state 8 depends on whether buttonHeld[1] is down at the
                // moment of the switch.
                if (buttonHeld[1]) {
                    frameDelayMs = lowScoreLimit;
                } else {
                    frameDelayMs = highScoreLimit;
                }
                break;
            case 10:
                bossPhase = 0;
                break;
            case 12:
                if (scrollX > 0) {
                    // Percentage of spawned enemies that were not counted in clearedCount, since
                    // scrollX is incremented once per spawnEnemy call. For example, 40 spawned and
                    // 10 cleared gives (40 - 10) * 100 / 40 = 75. The scrollX > 0 guard avoids
                    // dividing by zero when nothing spawned.
                    cameraX = (scrollX - clearedCount) * 100 / scrollX;
                } else {
                    cameraX = 0;
                }
                break;
        }
        updateLabels();
    }

    public void initLevel2(int level) {
        // Indexed by level, which must be 1 to 5. sby has one more entry than the others, so only
        // sby can be read at level 5, and any level above 5 throws.
        int[] sby = {0, 20000, 30000, 30000, 50000, 100000};
        int[] dby = {0, 2000, 4000, 8000, 16000};
        int[] hpby = {0, 300, 500, 700, 1000};
        int[] bossby = {0, 800, 1000, 1200, 1500};
        // Clears all five slots first, so slots a level does not configure stay inactive with zero
        // values.
        for (int i = 0; i < 5; ++i) {
            slotActive[i] = false;
            itemCount[i] = 0;
            posX[i] = 0;
            posY[i] = 0;
            itemY[i] = 0;
            itemValue[i] = 0;
            slotHealth[i] = 0;
            shots[i] = 0;
            cooldown2[i] = 0;
            frame2[i] = 0;
            slotKind[i] = 0;
            slotKillEffect[i] = 0;
        }
        slotKillEffect[0] = sby[level];
        // the last level has no side slots, so they keep 0
        if (level < dby.length) {
            for (int i = 1; i < 5; ++i) {
                slotKillEffect[i] = dby[level];
            }
        }
        switch (level) {
            case 1:
                slotActive[0] = true;
                itemCount[0] = 1;
                posX[0] = centerX;
                posY[0] = -72;
                itemY[0] = 42;
                itemValue[0] = 59;
                slotHealth[0] = bossby[level];
                shots[0] = 0;
                cooldown2[0] = 0;
                for (int i = 1; i <= 2; ++i) {
                    slotActive[i] = true;
                    itemCount[i] = 1;
                    itemY[i] = 19;
                    itemValue[i] = 58;
                    slotHealth[i] = hpby[level];
                    shots[i] = 0;
                    cooldown2[i] = 0;
                }
                posX[1] = posX[0] - 27;
                posY[1] = posY[0] + 6;
                posX[2] = posX[0] + 27;
                posY[2] = posY[0] + 6;
                break;
            case 2:
                slotActive[0] = true;
                itemCount[0] = 2;
                posX[0] = centerX;
                posY[0] = -72;
                itemY[0] = 62;
                itemValue[0] = 60;
                slotHealth[0] = bossby[level];
                shots[0] = 0;
                cooldown2[0] = 0;
                for (int i = 1; i <= 2; ++i) {
                    slotActive[i] = true;
                    itemCount[i] = 2;
                    itemY[i] = 29;
                    itemValue[i] = 60;
                    slotHealth[i] = hpby[level];
                    shots[i] = 0;
                    cooldown2[i] = 0;
                }
                posX[1] = posX[0] - 47;
                posY[1] = posY[0] + 10;
                posX[2] = posX[0] + 47;
                posY[2] = posY[0] - 10;
                break;
            case 3:
                slotActive[0] = true;
                itemCount[0] = 3;
                posX[0] = centerX;
                posY[0] = -72;
                itemY[0] = 22;
                itemValue[0] = 45;
                slotHealth[0] = bossby[level];
                shots[0] = 0;
                cooldown2[0] = 0;
                for (int i = 1; i <= 2; ++i) {
                    slotActive[i] = true;
                    itemCount[i] = 3;
                    itemY[i] = 28;
                    itemValue[i] = 56;
                    slotHealth[i] = hpby[level];
                    shots[i] = 0;
                    cooldown2[i] = 0;
                }
                posX[1] = posX[0] - 21;
                posY[1] = posY[0] + 7;
                posX[2] = posX[0] + 21;
                posY[2] = posY[0] + 7;
                break;
            case 4:
                slotActive[0] = true;
                itemCount[0] = 4;
                posX[0] = centerX;
                posY[0] = -72;
                itemY[0] = 58;
                itemValue[0] = 58;
                slotHealth[0] = bossby[level];
                shots[0] = 0;
                cooldown2[0] = 0;
                for (int i = 1; i <= 4; ++i) {
                    slotActive[i] = true;
                    itemCount[i] = 4;
                    itemY[i] = 50;
                    itemValue[i] = 61;
                    slotHealth[i] = hpby[level];
                    shots[i] = 0;
                    cooldown2[i] = 0;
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
                slotActive[0] = true;
                itemCount[0] = 5;
                posX[0] = centerX;
                posY[0] = -27;
                itemY[0] = 40;
                itemValue[0] = 40;
                // Level 5 uses a fixed value because bossby and hpby have no index 5. It has no
                // side slots, so only slot 0 is set up.
                slotHealth[0] = 4000;
                shots[0] = 0;
                cooldown2[0] = 0;
                break;
        }
        // Slot 0's starting health, read after the switch so each level's own value is used.
        maxHealth = slotHealth[0];
    }

    public void addBullet(int kind, int x, int y, int damage, int owner) {
        // Uses the first free slot of the 100. When all are busy, the bullet is dropped without
        // notice.
        for (int i = 0; i < 100; ++i) {
            if (!bulletActive2[i]) {
                bulletActive2[i] = true;
                bulletKind[i] = kind;
                // Positions are stored times ten for sub-pixel movement. For example, x = 12 is
                // stored as 120.
                bulletPosX[i] = x * 10;
                bulletY2[i] = y * 10;
                bulletDamage[i] = damage;
                bulletOwner[i] = owner;
                bulletAge[i] = 0;
                break;
            }
        }
    }

    public void spawnEnemy(int type, int x, int y) {
        int[] s = {0, 16, 16, 16, 16, 32, 68, 53, 65};
        int[] d = {0, 16, 16, 16, 16, 16, 55, 46, 37};
        int[] z = {0, 100, 100, 100, 300, 1000, 5000, 3000, 2500};
        int[] h = {0, 2, 3, 5, 10, 50, 150, 140, 130};
        for (int i = 0; i < 20; ++i) {
            // Type 0 marks a free slot. type must be 1 to 8 to index the tables below, and a type
            // of 0 would leave the slot looking free.
            if (enemyType[i] == 0) {
                // Counted only when a free slot is found, so enemies dropped from a full pool do
                // not raise the total used in setState's percentage.
                ++scrollX;
                enemyType[i] = type;
                bonusActive[i] = true;
                bonusX[i] = 0;
                debrisY[i] = s[type];
                debrisKind[i] = d[type];
                bonusY[i] = 0;
                bonusSpeed[i] = 0;
                enemyHealth[i] = 1;
                enemyDropType[i] = z[type];
                enemyX[i] = x;
                enemyY[i] = y;
                // Replaces the placeholder 1 set above with the per-type value.
                enemyHealth[i] = h[type];
                switch (type) {
                    case 2:
                        // For types 2 and 3, bonusY records which side of centre the enemy starts
                        // on. Enemies at or left of centre get the non-zero value.
                        if (enemyX[i] <= centerX) {
                            bonusY[i] = 10;
                        } else {
                            bonusY[i] = 0;
                        }
                        break;
                    case 3:
                        if (enemyX[i] <= centerX) {
                            bonusY[i] = 1;
                        } else {
                            bonusY[i] = 0;
                        }
                        break;
                }
                break;
            }
        }
    }

    public void spawnWave(int wave) {
        // Wave numbers outside 1 to 22 spawn nothing.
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
                // Type 3 waves start off screen in pairs, mirrored past the left and right edges
                // at 8, 24 and 40 pixels out.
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
                spawnEnemy(8, centerX - 48, -32);
                spawnEnemy(8, centerX, -40);
                break;
        }
    }

    public void addEffect(int kind, int argA, int argB) {
        // Effects always start at the player's current position. argA and argB are only stored,
        // and when all 30 slots are busy the effect is dropped.
        for (int i = 0; i < 30; ++i) {
            if (!bulletActive[i]) {
                bulletActive[i] = true;
                bulletTypes[i] = kind;
                bulletX[i] = playerX;
                bulletY[i] = playerY;
                effectArgA[i] = argA;
                effectArgB[i] = argB;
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
            // Record IDs start at 1 and grow, so next ID minus one is taken as the most recently
            // added record, the one holding the score. This holds only while the store keeps a
            // single record.
            highScoreIndex = recordStore.getNextRecordID();
            if (highScoreIndex > 0) {
                --highScoreIndex;
            }
            if (recordStore.getNumRecords() == 0) {
                // The four zero bytes read back as an int 0 through readInt, so a first run leaves
                // bestScore unchanged and stores a valid empty score.
                highScoreIndex = recordStore.addRecord(io, 0, io.length);
            } else {
                byte[] data = recordStore.getRecord(highScoreIndex);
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
        // The score is written as a 4-byte int, the same layout loadData reads back with readInt.
        byte[] io = new byte[4];
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(output);
            stream.writeInt(bestScore);
            recordStore = RecordStore.openRecordStore("_ARES_DB", true);
            byte[] data = output.toByteArray();
            if (recordStore.getNumRecords() == 0) {
                highScoreIndex = recordStore.addRecord(data, 0, data.length);
            } else {
                // Overwrites the record whose ID loadData found or addRecord returned, so loadData
                // must run before the first save on a store that already has records.
                recordStore.setRecord(highScoreIndex, data, 0, data.length);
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
                // Anchor 0x3 is Graphics.HCENTER | VCENTER, so x and y give the sprite's centre.
                // Indices 0 and 1 share the first image, and indices outside 0 to 4 draw nothing.
                graphics.drawImage(effectImages[0], x, y, 0x3);
                break;
            case 2:
                graphics.drawImage(effectImages[1], x, y, 0x3);
                break;
            case 3:
                graphics.drawImage(effectImages[2], x, y, 0x3);
                break;
            case 4:
                graphics.drawImage(effectImages[3], x, y, 0x3);
                break;
        }
    }
}
