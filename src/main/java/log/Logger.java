/*
 * Prints timestamped log lines to standard output, filtered by a global enabled flag and a level
 * threshold, with info as the only public entry point.
 */
package log;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Logger {

    /**
     * Starts at ALL; nothing in this class changes it or enabled.
     */
    private static LogLevel level = LogLevel.ALL;

    private static boolean enabled = true;

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static void log(LogLevel l, String content) {
        if (!enabled) {
            return;
        }

        if (l.isEnabledFor(level)) {
            Date time = new Date();
            // Each line is a fixed prefix, the yyyy-MM-dd HH:mm:ss timestamp, the level tag and
            // the content, ending in a newline.
            System.out.printf("【Shop Story】%s %s %s\n", timeFormat.format(time), l.getTag(), content);
        }
    }

    public static void info(String content) {
        log(LogLevel.INFO, content);
    }

}
