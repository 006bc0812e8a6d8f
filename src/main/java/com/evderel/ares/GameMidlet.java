package com.evderel.ares;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * This is the main gateway class to our game.
 */
public class GameMidlet extends MIDlet {
	static Display display;
	static AresCanvas canvas;
	static GameMidlet instance;
	
	
	/**
	 * The obligatory constructor for all MIDlets.  The display needs to be obtained first in order to get a
	 * valid Canvas -- this is done via Display.getDisplay( this ), so remember this line!
	 */
	public GameMidlet()
	{
		// Set first so the static shutdown() can reach this MIDlet.
		instance = this;
		display = Display.getDisplay( this );
		// The display is obtained first and the canvas is initialized once here, before startApp()
		// shows it.
		canvas = new AresCanvas( this );
		canvas.initialize();
	}
	
	public void init() {
		
	}

	/**
	 * Entry point reached after the constructor; shows the game canvas.
	 */
	public void startApp()
	{
		display.setCurrent( canvas );
	}

	/**
	 * Called on termination of the app; requests garbage collection and clears the display.
	 */
	public void destroyApp( boolean unconditional ){
		System.gc();
		display.setCurrent( null );
	}

	/**
	 * Shuts the app down: runs destroyApp() and then notifies the platform that the MIDlet is destroyed.
	 */
	public static void shutdown() {		
		instance.destroyApp( true );
		instance.notifyDestroyed();
		// After this, a second shutdown() call would throw NullPointerException.
		instance = null;
	}

	public void pauseApp() {}
}
