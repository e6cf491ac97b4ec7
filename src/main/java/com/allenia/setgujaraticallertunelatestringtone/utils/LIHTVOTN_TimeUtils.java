/*
 * Formats a millisecond duration for display by taking each unit as the whole total in that unit,
 * modulo the next larger one. TimeUnit truncates, so 999 ms shows 00:00. For 2 days plus 3723000
 * ms the code gives days 2, hours 49 % 24 = 1, minutes 2942 % 60 = 2 and seconds 176523 % 60 = 3,
 * which prints 2d 01:02:03.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LIHTVOTN_TimeUtils {

    /**
     * Short duration text with only the units needed: 00:07, 01:02:03, or 2d 01:02:03.
     */
    public static String millisToShortDHMS(long duration) {
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        long hours = TimeUnit.MILLISECONDS.toHours(duration) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        if (days > 0) {
            return String.format(Locale.US, "%dd %02d:%02d:%02d", days, hours, minutes, seconds);
        } else if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
