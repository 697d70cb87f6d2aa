package com.solvenor.photoediter.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Before
    public void setUp() {
        PreferencesManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shareUnlockOpensAtTheThirdShareAndIsStored() {
        assertFalse(AppSettings.isStyleUnlocked());
        AppSettings.setShareUnlockStyleCount(2);
        assertFalse(AppSettings.isStyleUnlocked());
        AppSettings.setShareUnlockStyleCount(3);
        assertTrue(AppSettings.isStyleUnlocked());
        assertFalse(AppSettings.isStyleFilterUnlocked());
    }
}
