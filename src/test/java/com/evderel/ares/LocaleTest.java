/*
 * Sets a Chinese device locale before start and expects the first menu row to read in English.
 */
package com.evderel.ares;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaleTest {

    @Test
    public void aChinesePhoneStartsInEnglishSinceNoChineseTextsAreHeld() {
        System.setProperty("microedition.locale", "zh-CN");
        Phone.start();
        assertEquals("Start", AresCanvas.menuItems[0]);
    }
}
