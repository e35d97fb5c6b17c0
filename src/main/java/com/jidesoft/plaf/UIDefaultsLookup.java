/*
 * Wraps a lookup in the look and feel defaults in one static call.
 */
package com.jidesoft.plaf;

import javax.swing.UIManager;

/**
 * Reads the defaults of the current look and feel.
 */
public class UIDefaultsLookup {
    private UIDefaultsLookup() {
    }

    /**
     * Returns the boolean value of the key, or false when it has none.
     */
    public static boolean getBoolean(String key) {
        return UIManager.getBoolean(key);
    }
}
