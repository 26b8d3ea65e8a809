package com.velbedor.light.shadow.magician.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The update check's version comparison: only a newer server version counts, part by part as numbers. */
public class AppSizeUtilsTest {
    @Test
    public void serverVersionNewer() {
        AppSizeUtils.Companion u = AppSizeUtils.Companion;
        assertTrue(u.isUpdata("1.0.0", "1.1.0"));
        assertTrue(u.isUpdata("1.0.9", "1.0.10"));   // numbers, not text
        assertTrue(u.isUpdata("1.9.9", "2.0"));
        assertTrue(u.isUpdata("1.0", "1.0.1"));      // a missing part counts as 0
        assertFalse(u.isUpdata("1.1.0", "1.1.0"));
        assertFalse(u.isUpdata("1.0.10", "1.0.9"));
        assertFalse(u.isUpdata("2.0", "1.9.9"));
        assertFalse(u.isUpdata("1.0.0", "1.0"));
    }
}
