package com.lorlavex.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStorageUtilsTest {

    @Test
    public void valuesReadBackUnderTheirKeysUntilClearAll() {
        DataStorageUtils.setTrainingUserId(42);
        DataStorageUtils.setPhoneNumber("13800138000");
        DataStorageUtils.setAgreePrivacyPolicy();
        DataStorageUtils.setWeight(64);
        assertEquals(42, DataStorageUtils.getTrainingUserId());
        assertEquals("13800138000", DataStorageUtils.getPhoneNumber());
        assertTrue(DataStorageUtils.isAgreePrivacyPolicy());
        assertEquals(64, DataStorageUtils.getWeight());

        DataStorageUtils.clearAll();
        assertEquals(0, DataStorageUtils.getTrainingUserId());
        assertEquals("", DataStorageUtils.getPhoneNumber());
        assertFalse(DataStorageUtils.isAgreePrivacyPolicy());
        assertEquals(70, DataStorageUtils.getWeight());
    }
}
