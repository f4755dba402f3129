package com.jalrolix.im.common.util;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogUtil {

    private static final Log log = LogFactory.getLog(LogUtil.class);

    /** Logs how long a step took, from start to end. */
    public static void logEnd(String step, Date start, Date end) {
        // Nothing is logged when either time is null; an end before the start logs a negative
        // duration.
        if (start != null && end != null) {
            log.info(step + ": " + (end.getTime() - start.getTime()) + " ms");
        }
    }
}
