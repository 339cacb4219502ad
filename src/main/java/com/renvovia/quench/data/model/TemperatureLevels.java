/*
 * Checks a temperature level: formatLevel gives the level as its digit for 1 to 3 and null
 * otherwise.
 */
package com.renvovia.quench.data.model;

public final class TemperatureLevels {
    static int TEMPERATURE_VALUES[] = {
        1, 2, 3
    };
    static String TEMPERATURE_LABELS[] = {
        "Warm", "Cool", "Cold"
    };

    public static String formatLevel(int i) {
        if(i < 1 || i > TEMPERATURE_VALUES.length) {
            return null;
        } else {
            return (new StringBuilder()).append(i).toString();
        }
    }
}
