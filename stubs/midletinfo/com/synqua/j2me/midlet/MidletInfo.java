/*
 * Stand-in for the maker's library class com.synqua.j2me.midlet.MidletInfo,
 * which cannot be had. A small class written for this project: it reads the
 * running suite's attributes through MicroEmulator's MIDletBridge.
 */
package com.synqua.j2me.midlet;

import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;

public final class MidletInfo {

    private MidletInfo() {
    }

    /** Ad server base URL from the Ad-Base-URL attribute, always ending with '/'. */
    public static String getBaseUrl() {
        String url = attr("Ad-Base-URL");
        if (url.length() > 0 && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public static String getGameId() {
        return attr("Game-Id");
    }

    public static String getName() {
        return attr("MIDlet-Name");
    }

    public static String getVersion() {
        return attr("MIDlet-Version");
    }

    /** Returns the trimmed suite attribute, or "" if there is no MIDlet or no such attribute. */
    private static String attr(String name) {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        String value = midlet == null ? null : midlet.getAppProperty(name);
        return value == null ? "" : value.trim();
    }
}
