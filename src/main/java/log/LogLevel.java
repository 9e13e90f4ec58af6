package log;

/**
 * Log levels from the lowest to the highest. A message is printed when its level is at or above
 * the threshold.
 */
public enum LogLevel {
    ALL("[ALL]"),
    INFO("[INFO]");

    private final String tag;

    LogLevel(String tag) {
        this.tag = tag;
    }

    public boolean isEnabledFor(LogLevel threshold) {
        return ordinal() >= threshold.ordinal();
    }

    public String getTag() {
        return tag;
    }
}
