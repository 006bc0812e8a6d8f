package com.evderel.ares;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Canvas that owns the game loop and screen state. Almost all state is static, so every instance
 * shares it and the static block runs only once per class load.
 */
class GameScreen extends GameCanvas implements Runnable {
	static int frame;
	static int lives;
	static int loadStep;
	static int cameraX;
	static int cameraY;
	static int bgOffset;
	static int baseOffset;
	static boolean[] bonusActive;
	static int[] bonusState;
	static boolean[] bonusVisible;
	static int[] bonusFrame;
	static int[] bonusTimer;
	static int[] bonusTargetX;
	static int[] bonusTargetY;
	static int[] bonusX;
	static int bonusIndex;
	static int[] bonusValue;
	static boolean paused;
	static int menuIndex;
	static int menuCount;
	static int[] bonusType;
	static int bonusCount;
	static int[] bonusY;
	static int[] bonusSpeedY;
	static int[] bonusSpeedX;
	static int[] bonusHealth;
	/**
	 * Unit vectors scaled to magnitude 10. Entries 40 to 54 repeat entries 0 to 14, so both tables
	 * must stay 55 long and change together.
	 */
	static final int[] cosTable = {10, 9, 8, 7, 6, 5, 3, 2, 1, -2, -4, -6, -7, -8, -9, -10, -10, -9, -8, -7, -7, -6, -3, -2, 0, 2,
			3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 10, 9, 8, 7, 6, 5, 3, 2, 1, -2, -4, -6, -7, -8, -9};
	/**
	 * Pairs index for index with cosTable. Entries 40 to 54 repeat entries 0 to 14 here as well.
	 */
	static final int[] sinTable = {0, -1, -3, -5, -7, -8, -9, -9, -10, -9, -8, -7, -6, -5, -4, -2, 0, 2, 4, 6, 7, 8, 9, 10, 10, 10,
			9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, 0, -1, -3, -5, -7, -8, -9, -9, -10, -9, -8, -7, -6, -5, -4};
	static int introFrames;
	private int languageId = 0;
	static int bulletCount;
	static boolean[] bulletActive2;
	static int[] bulletKind;
	static int[] bulletPosX;
	static int[] bulletY2;
	static int[] bulletDamage;
	static int[] bulletOwner;
	static int[] bulletAge;
	/**
	 * Seven ascending values, one per stage, matching STAGE_COUNT.
	 */
	static final int[] scoreThresholds = {75000, 175000, 225000, 325000, 400000, 500000, 600000};
	static int levelIndex;
	static int[] levelScores;
	static boolean[] enemyActive;
	static int[] enemyState;
	static int[] enemyFrame;
	static int[] enemyTimer;
	static int[] enemyHealth;
	static int[] enemyScore;
	static int[] enemyKind;
	static int enemyCount;
	static int[] enemyX;
	static int[] enemySpeedX;
	static int[] enemyY;
	static int[] enemySpeedY;
	static int score;
	static int bestScore;
	static int lineHeight;
	static int pendingBonus;
	static boolean musicPlaying;
	static boolean[] buttonHeld;
	static boolean firePending;
	static boolean downPending;
	static boolean leftPending;
	static boolean fireHeld;
	static boolean upHeld;
	static boolean gameOver;
	static boolean menuOpen;
	static boolean musicOn;
	static int baseLevel;
	static int highScore2;
	static int highScoreIndex;
	static final int ROW_HEIGHT = 22;
	static final int STAGE_COUNT = 7;
	static final int ITEM_LIMIT = 10;
	static final int MENU_ROWS = 4;
	static final int EFFECT_LIMIT = 15;
	static final int ENEMY_KINDS = 4;
	static int scoreCap;
	static int flashCounter;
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
	static int battlePhase;
	static final int EFFECT_SLOT_COUNT = 30;
	static final int MAX_ITEMS = 10;
	static int introDelay = 0;
	static int bossPhase;
	static int clearedCount;
	static int bossAttackTimer;
	static int bombCount;
	static int difficulty3;
	static int difficulty;
	static int fullLives;
	static boolean[] effectActive;
	static int[] effectArgA;
	static int[] effectArgB;
	static int[] effectKind;
	static int[] effectX;
	static int[] effectY;
	static int effectCount;
	private Localization localText;
	static int endTimer;
	static int menuCursor;
	static int returnScreen;
	static int[] aimVector;
	static boolean firstRun;
	static int currentScreen;
	static int gameAction;
	static int inputFlags;
	static int closeRequest;
	static int finished;
	static int delayTicks;
	static int difficulty2;
	static int screenHeight;
	static int centerY;
	static int screenWidth;
	static int centerX;
	static int lowScoreLimit;
	static int defaultMode;
	static int highScoreLimit;
	static int cooldown;
	static int gameState;
	static String titleText;
	static int score2;
	static String footerText;
	static String helpText;
	static int kills;
	static int[] debrisX;
	static int[] debrisY;
	static int[] debrisKind;
	static int debrisCount;
	static String[] textLines;
	static int frameDelayMs;
	static int barLimit;
	Thread gameThread;
	public static GameMidlet midlet;
	public static Command backCommand;
	static int releaseMode;
	Random random;
	static int clearTimer;
	static int phoneModel;
	static Image[] enemyImages;
	static Image[] spriteFrames;
	static Image backgroundImage;
	static Image[] hudImages;
	static Image[] tileImages;
	static Image[] logoImages;
	static Image[] iconImages;
	static Image titleImage;
	static Image panelImage;
	static Image shipImage;
	static Image bossImage;
	static Image[] bulletImages;
	static Image[] itemImages;
	static Image gameOverImage;
	static Image clockImage;
	InputStream dataStream;
	static int shakeTimer;
	static Font normalFont;
	static Graphics graphics;
	static Image dialogImage;
	RecordStore recordStore;
	static int textOffset;
	static Font labelFont;
	public static Command exitCommand;

	/**
	 * Same-index entries in each group of parallel arrays describe one object. Resize every array
	 * of a group together: effects 30, enemies 20, bonuses 5, bullets 100, debris 10.
	 */
	static
	{
		scoreCap = 10;
		lives = 3;
		baseLevel = 3;
		lowScoreLimit = 100;
		defaultMode = 250;
		highScoreLimit = 450;
		// The frame delay starts at defaultMode, 250.
		frameDelayMs = defaultMode;
		delayTicks = 0;
		phoneModel = 0;
		releaseMode = 0;
		gameOver = false;
		menuOpen = false;
		firePending = false;
		upHeld = false;
		downPending = false;
		leftPending = false;
		fireHeld = false;
		flashCounter = 0;
		barLimit = 0;
		introFrames = 0;
		bulletCount = 0;
		loadStep = 0;
		textLines = null;
		footerText = "";
		helpText = "";
		textOffset = 0;
		dialogImage = null;
		graphics = null;
		// Image arrays are sized for their sprite sets. Loaders must not index past these lengths.
		iconImages = new Image[5];
		logoImages = new Image[2];
		tileImages = new Image[8];
		spriteFrames = new Image[24];
		bulletImages = new Image[5];
		hudImages = new Image[18];
		enemyImages = new Image[5];
		itemImages = new Image[5];
		firstRun = true;
		currentScreen = 0;
		clearedCount = 0;
		effectCount = 0;
		effectActive = new boolean[30];
		effectKind = new int[30];
		effectX = new int[30];
		effectY = new int[30];
		effectArgA = new int[30];
		effectArgB = new int[30];
		enemyKind = new int[20];
		enemyActive = new boolean[20];
		enemyHealth = new int[20];
		enemyX = new int[20];
		enemyY = new int[20];
		enemySpeedX = new int[20];
		enemySpeedY = new int[20];
		enemyFrame = new int[20];
		enemyTimer = new int[20];
		enemyState = new int[20];
		enemyScore = new int[20];
		bonusCount = 0;
		bonusType = new int[5];
		bonusActive = new boolean[5];
		bonusVisible = new boolean[5];
		bonusIndex = 0;
		bonusX = new int[5];
		bonusY = new int[5];
		bonusSpeedX = new int[5];
		bonusSpeedY = new int[5];
		bonusHealth = new int[5];
		bonusFrame = new int[5];
		bonusTimer = new int[5];
		bonusTargetX = new int[5];
		bonusTargetY = new int[5];
		bonusState = new int[5];
		bonusValue = new int[5];
		bulletActive2 = new boolean[100];
		bulletDamage = new int[100];
		bulletOwner = new int[100];
		bulletAge = new int[100];
		bulletPosX = new int[100];
		bulletY2 = new int[100];
		bulletKind = new int[100];
		debrisX = new int[10];
		debrisY = new int[10];
		debrisKind = new int[10];
		levelScores = new int[5];
		levelIndex = 0;
		buttonHeld = new boolean[4];
		difficulty2 = 1;
		kills = 1;
		gameState = 0;
		highScoreIndex = 0;
		bestScore = 0;
		baseOffset = 0;
		bgOffset = 0;
		cameraX = 0;
		cameraY = 0;
		clearTimer = 0;
		fullLives = 0;
		difficulty3 = 1;
		battlePhase = 0;
		bossAttackTimer = 0;
		musicOn = false;
		musicPlaying = false;
		pendingBonus = 0;
		bossPhase = 0;
		debrisCount = 0;
		score = 0;
		endTimer = 0;
		highScore2 = 0;
		aimVector = new int[2];
		shakeTimer = 0;
		cooldown = 10;
	}

	GameScreen(GameMidlet midlet) {
		// Passing true suppresses key events for game actions, so those keys must be polled
		// through getKeyStates.
		super(true);
		// Switched to full screen before measuring, so the width and height read below are the
		// full-screen size.
		setFullScreenMode(true);
		// Stored as the last pixel index, not the pixel count. A 176x208 screen gives 175x207 and
		// a centre of 87,103.
		screenWidth = getWidth() - 1;
		screenHeight = getHeight() - 1;
		random = new Random();
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		dataStream = null;
		recordStore = null;
		GameScreen.midlet = midlet;
		// GameCanvas returns the off-screen buffer here. Nothing drawn through it appears until
		// flushGraphics is called.
		graphics = getGraphics();
		resetGame();
		// Runs after resetGame, so these true values hold whatever resetGame leaves.
		for (int i = 0; i < buttonHeld.length; i++) {
			buttonHeld[i] = true;
		}
		initDevice();
		// Small screens get a medium-sized main font, larger ones a large bold one
		if (screenWidth <= 128 && screenHeight <= 180) {
			labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		} else {
			labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		}
		// The font must be chosen before lineHeight is read. Changing fonts later leaves
		// lineHeight stale.
		graphics.setFont(normalFont);
		lineHeight = normalFont.getHeight();
		localText = new Localization();
		// Read once at construction. A language change afterwards is not picked up here.
		languageId = localText.getLanguage();
		// Dump screen size, language and the label table to the debug log
		log("*********************************************************");
		log("#DEBUG Screen width : " + screenWidth + " Height : " + screenHeight);
		log("#DEBUG Language : " + languageId);
		// Logs every label from 0 to labelCount - 1. This costs one log call per label at each
		// construction.
		for (int i = 0; i < localText.labelCount; i++) {
			log("#DEBUG TextLabel ID : " + i + " Label : " + localText.getLabel(i));
		}
		log("*********************************************************");
	}
}
