/*
 * Starts the MIDlet and picks Exit, the fifth menu row, expecting the launcher to take over.
 */
package com.evderel.ares;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void theExitRowEndsTheMidlet() {
        Phone.start();
        Phone.down(4);
        Phone.fire();
        assertTrue(Phone.ended());
    }
}
