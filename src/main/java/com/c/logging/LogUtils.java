/*
 * Static helpers behind the formatters: finding the application frame that called into the logging
 * package, padding or cutting text to a width, and abbreviating dotted names. The caller lookup
 * reads the current thread's stack trace and keeps no mutable state. abbreviatePackage first drops
 * segments through shortenPackage, then trims the rest to a character budget.
 */
package com.c.logging;

public final class LogUtils {
    /**
     * Frames whose class name starts with this prefix count as logging code, sub-packages
     * included.
     */
    private static final String packageName = Logger.class.getPackage().getName();

    private static final CallerSecurityManager securityManager = new CallerSecurityManager();

    /**
     * Scans frames from the innermost outward. The first state skips frames above the logger, such
     * as Thread.getStackTrace, until a logging frame appears. The second then returns the first
     * frame outside the package, which is the code that called the logger.
     */
    private static StackTraceElement findCallerElement() {
        final int FIND_LOGGER = 0;
        final int FIND_CALLER = 1;

        int state = FIND_LOGGER;

        StackTraceElement callerElement = null;

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length > 0) {
            for (StackTraceElement element : stackTrace) {
                if (state == FIND_LOGGER) {
                    String className = element.getClassName();
                    if (className.startsWith(packageName)) {
                        state = FIND_CALLER;
                    }
                } else {
                    String className = element.getClassName();
                    if (!className.startsWith(packageName)) {
                        callerElement = element;
                        break;
                    }
                }
            }

            // default value
            if (callerElement == null) {

                // If no outside frame follows the logger, or no logging frame is found, the
                // outermost frame is used; an empty trace returns null.
                callerElement = stackTrace[stackTrace.length - 1];
            }
        }

        return callerElement;
    }

    public static StackTraceElement getCallerStackTraceElement() {
        return findCallerElement();
    }

    /**
     * A positive truncateSize keeps the first n characters, a negative one the last n, and zero
     * cuts nothing. A positive paddingSize left-pads to right-align, a negative one right-pads.
     * For example, ("abcdef", 0, -3) gives def and ("ab", 5, 0) gives three spaces, then ab. Null
     * stays null.
     */
    public static String padOrTruncate(String target, int paddingSize, int truncateSize) {
        String result = target;
        if (result != null) {
            if (Math.abs(truncateSize) < result.length()) {
                String prevResult = result;
                result = truncateSize > 0 ? result.substring(0, truncateSize) : result;
                result = truncateSize < 0 ? prevResult.substring(
                        prevResult.length() + truncateSize, prevResult.length()) : result;
            }

            if (Math.abs(paddingSize) > result.length()) {
                result = String.format("%" + paddingSize + "s", result);
            }
        }

        return result;
    }

    /**
     * A positive keep keeps whole leading segments while their end fits in keep characters, always
     * at least the first, then puts * for the rest: com.example.Foo with 5 gives com.*. A negative
     * keep works from the right, always keeps the last segment and counts the *: -5 gives *.Foo.
     * Zero, or a budget above the length, skips this step.
     */
    public static String abbreviatePackage(String target, int omit, int keep) {

        String result = target;

        result = shortenPackage(result, omit);

        if (result == null || keep == 0 || keep > result.length()) {
            return result;
        }

        if (keep < 0) {
            String buffer = "";
            keep = -keep;

            int p1 = result.length() - 1;

            while (p1 > 0) {
                int p0 = result.lastIndexOf('.', p1);
                if (p0 == -1) {
                    // no more '.' detected
                    if (buffer.length() > 0 && buffer.length() + p1 + 1 > keep) {
                        buffer = "*" + buffer;
                        break;
                    } else {
                        buffer = result.substring(0, p1 + 1) + buffer;
                    }
                } else if (buffer.length() > 0 && (buffer.length() + p1 + 1 - p0) + 1 > keep) {
                    buffer = "*" + buffer;
                    break;
                } else {
                    buffer = result.substring(p0, p1 + 1) + buffer;
                }

                p1 = p0 - 1;
            }

            result = buffer;
        } else {
            String buffer = "";

            int p1 = 0;
            while (p1 < result.length()) {
                int p0 = result.indexOf('.', p1);
                if (p0 == -1) {
                    if (buffer.length() > 0) {
                        buffer += "*";
                    } else {
                        buffer += result.substring(p1, result.length());
                    }

                    break;
                } else {
                    if (buffer.length() > 0 && (p0 + 1 > keep)) {
                        buffer += "*";
                        break;
                    } else {
                        buffer += result.substring(p1, p0 + 1);
                    }
                }

                p1 = p0 + 1;
            }

            result = buffer;
        }

        return result;
    }

    /**
     * A positive omit keeps only the first omit segments: com.example.Foo with 2 gives
     * com.example. A negative omit removes that many leading segments instead: -1 gives
     * example.Foo, and removing all of them or more keeps only the last segment, Foo.
     */
    private static String shortenPackage(String packageName, int omit) {
        String result = packageName;

        if (result == null || omit == 0) {
            return result;
        }

        String buffer = "";

        if (omit > 0) {
            int iPos = 0;
            int p1 = 1;

            while (iPos < result.length()) {
                int p0 = result.indexOf('.', iPos);
                if (p0 == -1) {
                    buffer += result.substring(iPos, result.length());
                    break;
                } else if (p1 == omit) {
                    buffer += result.substring(iPos, p0);
                    break;
                } else {
                    buffer += result.substring(iPos, p0 + 1);
                }

                iPos = p0 + 1;
                p1 = p1 + 1;
            }
        } else if (omit < 0) {
            String classPart = shortenPackage(result, -omit);
            if (!result.equals(classPart)) {
                // Pattern.quote makes the dots literal; unquoted, each would match any character.
                result = result.replaceFirst(java.util.regex.Pattern.quote(classPart + "."), "");
                buffer = result;
            } else {
                // this means either omit is bigger than possible package length or should drop package
                int p0 = result.lastIndexOf('.') + 1;
                int p1 = result.length();
                buffer += result.substring(p0, p1);
            }
        }

        result = buffer;

        return result;
    }
}
