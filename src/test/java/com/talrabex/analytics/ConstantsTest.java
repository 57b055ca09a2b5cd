/*
 * Checks that Constants builds each upload URL from the current host or push host at the moment of
 * the call, by changing the host between calls.
 */
package com.talrabex.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {

    @Test
    public void urlsAreBuiltFromTheHostsAtCallTime() {
        Constants.setHost("http://a");
        Constants.setPushHost("http://p");
        assertEquals("http://a/nw/nu", Constants.getUploadDeviceUrl());
        Constants.setHost("http://h");
        assertEquals("http://h/nw/nu", Constants.getUploadDeviceUrl());
        assertEquals("http://h/nw/ne", Constants.getUploadEventUrl());
        assertEquals("http://h/nw/nn", Constants.getUploadNewUserEventUrl());
        assertEquals("http://h/nw/nx", Constants.getUploadActiveEventUrl());
        assertEquals("http://h/ns/nr", Constants.getUploadInstallUrl());
        assertEquals("http://p/it/ui", Constants.getUploadPushInfoUrl());
        // Resets both hosts so that later tests in the same process do not see these values.
        Constants.setHost("");
        Constants.setPushHost("");
    }
}
