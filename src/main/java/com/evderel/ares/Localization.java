/*
 * Looks up user-facing strings by a language code and a text index, and picks the starting
 * language from the device locale. The constructor reads the "microedition.locale" property,
 * localeToIndex maps it to a LANG_* code, and setLanguage stores it. getString then reads the
 * stored language's row of TEXTS at a TEXT_* column. The current language is per object, while the
 * tables and codes are static.
 */
package com.evderel.ares;

public class Localization {
    /**
     * Indexed by the LANG_* codes. It has six entries while TEXTS has five rows, so the last name
     * has no text row.
     */
    public static final String[] LANGUAGE_NAMES = {
        "English",
        "Deutsch",
        "Español",
        "Français",
        "Italiano",
        "简体中文"};

    /**
     * These codes index both LANGUAGE_NAMES and the rows of TEXTS.
     */
    public static final int LANG_ENGLISH    = 0;
    public static final int LANG_GERMAN     = 1;
    public static final int LANG_SPANISH    = 2;
    public static final int LANG_FRENCH     = 3;
    public static final int LANG_ITALIAN    = 4;
    public static final int LANG_CHINESE    = 5;

	/**
	 * The TEXT_* values are column indices into every TEXTS row, running from 0 to 33 in the order
	 * the strings are listed.
	 */
	public static final int TEXT_START		= 0;
	public static final int TEXT_SETTINGS 	= 1;
	public static final int TEXT_HELP 		= 2;
	public static final int TEXT_EXIT 		= 3;
	public static final int TEXT_PLAY_HARD 	= 4;
	public static final int TEXT_PLAY_EASY 	= 5;
	public static final int TEXT_SPEED_HIGH = 6;
	public static final int TEXT_SPEED_LOW 	= 7;
	public static final int TEXT_SOUND_ON 	= 8;
	public static final int TEXT_SOUND_OFF 	= 9;
    
	public static final int TEXT_PAUSE 		= 10;
	public static final int TEXT_LEFT 		= 11;
	public static final int TEXT_UP 		= 12;
	public static final int TEXT_RIGHT 		= 13;
	public static final int TEXT_DOWN 		= 14;
	public static final int TEXT_NEXT 		= 15;
	public static final int TEXT_BOMB 		= 16;
	public static final int TEXT_CHANGE_WEAPONS 		= 17;
    public static final int TEXT_MISSION   	= 18;
    /**
     * Shares the value 6 with TEXT_SPEED_HIGH, so both select the same string.
     */
    public static final int TEXT_SPEED_HIGH_INDEX_B 	= 6;
    public static final int TEXT_SCORE 	    = 19;
    public static final int TEXT_DANGER     = 20;
    public static final int TEXT_SUCCESSFUL = 21;
    
    public static final int TEXT_LOADING 	= 22;
    public static final int TEXT_LIFE 		= 23;
    public static final int TEXT_RESUME 	= 24;
    public static final int TEXT_STOP 		= 25;
    public static final int TEXT_OVER 		= 26;
    public static final int TEXT_LANGUAGE	= 27;
    public static final int TEXT_RESULT		= 28;
    public static final int TEXT_KILLS		= 29;
    public static final int TEXT_GAME_OVER	= 30;
    public static final int TEXT_CONGRATULATIONS 	= 31;
    public static final int TEXT_YOU_HAVE 	= 32;
    public static final int TEXT_SAVED_THE_DAY = 33;
    /**
     * TEXT_COUNT is one past the highest index, 33, and equals the length of each row. It is an
     * instance field, so it is read through an object.
     */
    public final int TEXT_COUNT = 34;
    
    /**
     * Row i holds the texts for LANG_* code i, and column j holds TEXT_* entry j. Each of the five
     * rows carries 34 strings in the same order.
     */
    private static final String[][] TEXTS = {
    	// english
    	{"Start",
        "Settings",
        "Help",
        "Exit",
        "Play HARD",
        "Play EASY",
        "Speed HIGH",
        "Speed LOW",
        "Sound ON",
        "Sound OFF",
        "Pause",
        "Left",
        "Up",
        "Right",
        "Down",
        "Next",
        "Bomb",
        "Change Weapons",
        "Mission",
        "Score ",
        "Danger",
        "Successful",
        "Loading",
        "Life",
        "Resume",
        "Stop",
        "Over",
        "Language",
        "Result",
        "Kills",
        "Game Over",
        "Congratulations",
        "You have",
        "saved the day!"},
        
    	// german
    	{"Start",
        "Settings",
        "Hilfe",
        "Beenden",
        "Schwer",
        "Leicht",
        "Hohe",
        "Niedrige",
        "Sound verwend",
        "Kein Sound",
        "Pause",
        "Links",
        "Oben",
        "Rechts",
        "Unten",
        "Nächstes",
        "Bomb",
        "Ändern Sie Waffen",
        "Mission",
        "Score ",
        "Gefahr",
        "Erfolgreich",
        "Laden...",
        "Leben",
        "Fortsetzen",
        "Halt",
        "Over",
        "Sprache",
        "Endergebnis",
        "Treffer",
        "GAME OVER",
        "Glückwünsche",
        "Sie haben ",
        "den Tag gespart!"},
        
    	// spanish
    	{"Iniciar",
        "Ajuste",
        "Ayuda",
        "Salir",
        "Juego Difícil",
        "Juego Fácil",
        "Velocidad alta",
        "Velocidad baja",
        "Sonido act",
        "Sonido desact",
        "Pausa",
        "Izquierda",
        "Arriba",
        "Derecha",
        "Abajo",
        "Siguiente",
        "Bomba",
        "Cambie armas",
        "Misión",
        "Puntuación ",
        "Peligro",
        "Exitoso",
        "Cargando...",
        "Vida",
        "Reanudar",
        "Detener",
        "Sobre",
        "Idioma",
        "Resultado",
        "Golpes",
        "Fin de partida",
        "Felicitaciones",
        "Usted ha ",
        "salvado el día"},
        
    	// french
    	{"Démarrer",
        "Paramètres",
        "Aide",
        "Quitter",
        "Difficile",
        "Facile",
        "Vitesse rapide",
        "Vitesse lent",
        "Utiliser son",
        "Pas de son",
        "Pause",
        "Gauche",
        "Haut",
        "Droite",
        "Bas",
        "Suivant",
        "Bomb",
        "Changer des armes",
        "Mission",
        "Score ",
        "Danger",
        "Réussie",
        "Chargement",
        "Vie",
        "Reprendre",
        "Arrêter",
        "Terminée",
        "Langue",
        "Résultats",
        "Hits",
        "Partie Terminé",
        "Félicitations",
        "Vous avez ",
        "épargné le jour"},
    	
    	// italian
    	{"Inizia",
        "Parametri",
        "Guida",
        "Uscire",
        "Gioca difficile",
        "Gioca facile",
        "Accelerare alto",
        "Accelerare basso",
        "Suono attivato",
        "Suono disattivato",
        "Sospendi",
        "Sinistra",
        "Su",
        "Destra",
        "Giù",
        "Prossimo",
        "Bomba",
        "Cambiare le armi",
        "Missione",
        "Punteggio ",
        "Pericolo",
        "Di successo",
        "Caricamento in corso",
        "Vita",
        "Riprendi",
        "Fermare ",
        "Partita",
        "Lingua",
        "Risultato",
        "Uccide",
        "Fine partita",
        "Felicitazione",
        "Lei ha ",
        "risparmiato il giorno"},    
    };
    
    /**
     * This initial value stays in effect whenever setLanguage refuses a code.
     */
    private int language = LANG_ENGLISH;
    
	// Constructor, creates a new object set to the system locale's language, or English
	public Localization() {
		// try to use the system locale
		int lang = localeToIndex(System.getProperty("microedition.locale"));
		// if the locale matched, use it
		if (lang > -1) {
			// A code above -1 can still be refused. For example, "zh-CN" yields 5, setLanguage
			// returns -1, and the object keeps English from the field initializer.
			setLanguage(lang);
		} else { // otherwise, default to English
			// English is code 0, which always has a row, so this call always succeeds.
			setLanguage(LANG_ENGLISH);
		}
	}
    
    // converting a locale string (as specified by the J2ME spec) to this objects' numeric codes
    public int localeToIndex(String loc) {
        // no usable locale
        if (loc == null || loc.length() < 2) {
        	// A null property or one shorter than two characters, such as "e", cannot yield a
        	// language prefix.
        	return -1;
        }
        // The first two characters form the language code. For example, "de-DE" gives "de", which
        // maps to LANG_GERMAN (1).
        String lang = loc.substring(0, 2);
        // Chinese is a special case
        if (loc.equals("zh-CN")) {
        	// The full string is compared before the prefix, so "zh-CN" gives 5. "zh-TW" falls
        	// through to -1 because no branch handles "zh".
        	return Localization.LANG_CHINESE;
        } else if (lang.equals("en")) {
            return Localization.LANG_ENGLISH;
        } else if (lang.equals("de")) {
            return Localization.LANG_GERMAN;
        } else if (lang.equals("es")) {
            return Localization.LANG_SPANISH;
        } else if (lang.equals("fr")) {
            return Localization.LANG_FRENCH;
        } else if (lang.equals("it")) {
            return Localization.LANG_ITALIAN;
        } else if (lang.equals("xx")) {
        	// The prefix "xx" maps to English and "zs" maps to Chinese. Any other prefix returns
        	// -1.
        	return Localization.LANG_ENGLISH;
        } else if (lang.equals("zs")) {
        	return Localization.LANG_CHINESE;
        }
        else {
        	return -1;
        }
    }
	
	// returns the language code
    public int getLanguage() {
        return language;
    }
    
    // gets the localized string by index and returns it as a Java string
     public String getString(int type) {
         // Reads from whichever language setLanguage last accepted.
         return getStringFrom(getLanguage(), type);
     }
     
     // gets the localized string by index from a specific language, and returns it as a Java string
     public String getStringFrom(int language, int type) {
         // A type outside 0..33 returns null rather than throwing. For example, getStringFrom(0,
         // 34) gives null, and getStringFrom(0, 19) gives "Score " with a trailing space.
         if (type >= 0 && type < TEXT_COUNT) {
             // The language argument indexes TEXTS directly, so it must be a row that exists, 0 to
             // 4.
             return TEXTS[language][type];
         }
         return null;
     }
     
     // changes the language code, returns the previous lang code or -1 if fail
     public int setLanguage(int language) {
         // A value with no row in TEXTS leaves the current language unchanged and returns -1, so
         // LANG_CHINESE, which has no texts, is refused.
         int prev = -1;
         if (language >= 0 && language < TEXTS.length) {
              // The old code is saved before the overwrite so the caller can restore it. For
              // example, switching from English with setLanguage(2) returns 0.
              prev = this.language;
              this.language = language;
         }
         return prev;
     }
}
