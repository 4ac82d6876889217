/*
 * Turns a pattern string into a chain of Formatter parts that together build one string from a
 * stack element, a tag and a level. parse scans the pattern once, gathering literal text and
 * flushing it as a constant part whenever a % part starts, so the parts keep pattern order. Each
 * part's formatMessage runs its own format and then pads or truncates the result with that part's
 * bounds. Several parts are wrapped in CompositeFormat, which joins their results.
 */
package com.c.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern language of parse: literal text, "%%" for a percent sign, and the parts %d{SimpleDateFormat
 * pattern} (date, braces optional), %t (thread name), %l (level), %c{omit,keep} (tag, see
 * LogUtils.abbreviatePackage; braces and keep optional). Between % and the letter an optional
 * min[.max] goes to LogUtils.padOrTruncate: "%-5l" pads right to 5, "%5.10c" pads left to 5 and
 * keeps the first 10 characters, "%.-3c" keeps the last 3.
 */
public abstract class Formatter {
    /**
     * Bounds come from the characters between % and the part letter; constant and composite parts
     * get 0 and 0.
     */
    private final int minLength;
    private final int maxLength;

    public Formatter(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    protected abstract String format(StackTraceElement element, String tag, LogLevel level);

    public boolean requiresCallerInfo() {
        return false;
    }

    /**
     * The raw text is formatted first and only then bounded, so the bounds apply to the finished
     * text of this part.
     */
    public String formatMessage(StackTraceElement element, String tag, LogLevel level) {
        return LogUtils.padOrTruncate(format(element, tag, level), minLength, maxLength);
    }

    /**
     * A null pattern returns null; an empty pattern leaves no parts and yields a composite that
     * formats to an empty string.
     */
    public static Formatter parse(String pattern) {
        if (pattern == null) {
            return null;
        }
        List<Formatter> parts = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i++);
            if (c != '%') {
                text.append(c);
                continue;
            }
            if (i < pattern.length() && pattern.charAt(i) == '%') {
                text.append('%');
                i++;
                continue;
            }
            int start = i;
            // Collects the optional bounds, e.g. "%-5l" gives "-5" (min -5, max 0), "%5.10c" gives
            // min 5, max 10, "%.-3c" gives min 0, max -3; text such as "5-" reaches
            // Integer.parseInt and throws NumberFormatException.
            while (i < pattern.length() && "-.0123456789".indexOf(pattern.charAt(i)) >= 0) {
                i++;
            }
            // A % at the end of the pattern, or followed only by bound characters, has no part
            // letter.
            if (i == pattern.length()) {
                throw new IllegalArgumentException("missing part after % in " + pattern);
            }
            String lengths = pattern.substring(start, i);
            int dot = lengths.indexOf('.');
            int min = number(dot < 0 ? lengths : lengths.substring(0, dot));
            int max = dot < 0 ? 0 : number(lengths.substring(dot + 1));
            char part = pattern.charAt(i++);
            String arg = null;
            // Braces are read only after d and c; after t or l a "{" stays literal text. The
            // argument ends at the first "}", so it cannot contain one.
            if ((part == 'd' || part == 'c') && i < pattern.length() && pattern.charAt(i) == '{') {
                int end = pattern.indexOf('}', i);
                if (end < 0) {
                    throw new IllegalArgumentException("missing } in " + pattern);
                }
                arg = pattern.substring(i + 1, end);
                i = end + 1;
            }
            // Flushing here keeps literal text ahead of the part that follows it.
            if (text.length() > 0) {
                parts.add(new ConstantFormat(0, 0, text.toString()));
                text.setLength(0);
            }
            switch (part) {
                case 'd':
                    parts.add(new DateTimeFormat(min, max, arg));
                    break;
                case 't':
                    parts.add(new ThreadNameFormat(min, max));
                    break;
                case 'l':
                    parts.add(new ToStringFormat(min, max));
                    break;
                case 'c':
                    // "%c{0,-23}" gives omit 0 and keep -23; "{5}" gives keep 0, and "{}" splits
                    // to one empty string, which number reads as 0.
                    String[] numbers = arg == null ? new String[0] : arg.split(",");
                    int omit = numbers.length > 0 ? number(numbers[0].trim()) : 0;
                    int keep = numbers.length > 1 ? number(numbers[1].trim()) : 0;
                    parts.add(new ClassNameFormat(min, max, omit, keep));
                    break;
                default:
                    throw new IllegalArgumentException("unknown part %" + part + " in " + pattern);
            }
        }
        if (text.length() > 0) {
            parts.add(new ConstantFormat(0, 0, text.toString()));
        }
        // A lone part is returned unwrapped and keeps its own bounds.
        return parts.size() == 1 ? parts.get(0) : new CompositeFormat(parts);
    }

    private static int number(String text) {
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /**
     * Concatenates the formatted parts of a pattern.
     */
    private static final class CompositeFormat extends Formatter {
        private final List<Formatter> parts;

        CompositeFormat(List<Formatter> parts) {
            super(0, 0);
            this.parts = parts;
        }

        @Override
        public boolean requiresCallerInfo() {
            // True as soon as one part needs caller information.
            for (Formatter part : parts) {
                if (part.requiresCallerInfo()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected String format(StackTraceElement element, String tag, LogLevel level) {
            // Each part is bounded on its own; the composite's own 0, 0 bounds are then applied to
            // the joined text by formatMessage.
            StringBuilder result = new StringBuilder();
            for (Formatter part : parts) {
                result.append(part.formatMessage(element, tag, level));
            }
            return result.toString();
        }
    }
}
