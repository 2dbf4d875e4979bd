/*
 * Converts HFS second counts to and from Java Date by subtracting or adding the fixed epoch
 * offset.
 */
package com.tordelio.eatmubarak.api;

import java.util.Date;

public class HfsTimeUtils {
    private static final long APPLE_TIME_OFFSET = 2082844800L;

    public static Date toDate(long secondsSince1904) {
        return new Date((secondsSince1904 - APPLE_TIME_OFFSET) * 1000);
    }

    public static long toHfsSeconds(Date date) {
        // Integer division drops the milliseconds, so 1500 ms converts the same as 1000 ms.
        return date.getTime() / 1000L + APPLE_TIME_OFFSET;
    }
}
