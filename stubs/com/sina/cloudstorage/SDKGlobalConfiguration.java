// Replacement for the cloud storage SDK, which no registry here serves: its global settings.
package com.sina.cloudstorage;

public class SDKGlobalConfiguration {

    /**
     * The service signs requests with a clock shifted by this many seconds; files need no signing.
     */
    public static void setGlobalTimeOffset(int offset) {
    }
}
