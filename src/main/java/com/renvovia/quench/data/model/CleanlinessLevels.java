/*
 * Validates a cleanliness level: formatLevel returns it as text, "1" to "3", and returns null for
 * any value outside that range.
 */
package com.renvovia.quench.data.model;

public final class CleanlinessLevels {
    static int CLEANLINESS_VALUES[] = {
        1, 2, 3
    };
    static String CLEANLINESS_LABELS[] = {
        "Dirty", "Somewhat Clean", "Very Clean"
    };

    public static String formatLevel(int i) {
        if(i < 1 || i > CLEANLINESS_VALUES.length) {
            return null;
        } else {
            return (new StringBuilder()).append(i).toString();
        }
    }
}
