/*
 * Robolectric tests of a logging package: a factory-made logger writing through android.util.Log,
 * Formatter's pattern parsing with widths and cuts, and AndroidLogPrinter's level threshold and
 * printf handling. ShadowLog captures each call that reaches Log, so every test reads back tag,
 * priority and message text.
 */
package com.c.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @Test
    public void factoryLoggerWritesThroughAndroidLog() {
        Logger logger = LoggerFactory.getLogger(LoggingTest.class);
        logger.debug("hello");
        logger.error(new IllegalStateException("boom"));

        // "com.c.logging.LoggingTest" cut to 23 characters from the left
        List<LogItem> items = ShadowLog.getLogsForTag("*.c.logging.LoggingTest");
        // Exactly two entries are expected, so the exception's stack trace must go inside the
        // error message, not into entries of its own.
        assertEquals(2, items.size());
        String thread = Thread.currentThread().getName();
        assertEquals(Log.DEBUG, items.get(0).type);
        assertEquals("[" + thread + "] DEBUG hello", items.get(0).msg);
        assertEquals(Log.ERROR, items.get(1).type);
        String error = items.get(1).msg;
        // The error message starts with the thread, the level and the exception's toString, and
        // contains a frame of this test method, which shows the stack trace is appended to the
        // message.
        assertTrue(error, error.startsWith("[" + thread + "] ERROR java.lang.IllegalStateException: boom"));
        assertTrue(error, error.contains("at com.c.logging.LoggingTest.factoryLoggerWritesThroughAndroidLog"));
    }

    @Test
    public void parseFormatsEachPartWithLengths() throws InterruptedException {
        // The asserted result below fixes each part for "worker-thread", "com.example.app.Main"
        // and WARN. %-8.6t cuts the thread name to "worker" and left-justifies it in 8 columns.
        // %5l gives " WARN", %.-2l gives "RN", %c{-2} gives "app.Main", %c{0,5} gives "com.*",
        // %-6c{-3} gives "Main  ", and %% gives a single percent sign.
        final Formatter formatter = Formatter.parse(
                "%d{yyyy}|%-8.6t|%5l|%.-2l|%c{-2}|%c{0,5}|%-6c{-3}| 100%%");
        final String[] result = new String[1];
        // Formatting runs in a thread with a known name, so %t has a fixed value to cut and pad.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = formatter.formatMessage(null, "com.example.app.Main", LogLevel.WARN);
            }
        }, "worker-thread");
        worker.start();
        // join waits for the worker to finish and makes its write to result[0] visible before the
        // value is read.
        worker.join();

        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertEquals(year + "|worker  | WARN|RN|app.Main|com.*|Main  | 100%", result[0]);
        // No part of this pattern asks for caller details, so the formatter must not require them.
        assertFalse(formatter.requiresCallerInfo());
        // A width of 3 with no minus sign right-aligns the one-character logger name: two spaces,
        // then x.
        assertEquals("  x", Formatter.parse("%3c").formatMessage(null, "x", LogLevel.INFO));
        // A null pattern yields a null formatter rather than an exception.
        assertNull(Formatter.parse(null));
    }

    @Test
    public void printerFiltersLevelsAndFormatsArguments() {
        // The threshold is WARN and every entry is logged under tag T; the "any" name passed to
        // each call is not used as the tag.
        AndroidLogPrinter printer = new AndroidLogPrinter(LogLevel.WARN, "T", null);
        printer.println("any", LogLevel.DEBUG, null, "hidden");
        printer.printf("any", LogLevel.DEBUG, null, "hidden %d", 1);
        // DEBUG is below the WARN threshold, so neither println nor printf reaches Log.
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());

        printer.printf("any", LogLevel.WARN, null, "%d items in %s", 3, "box");
        List<LogItem> items = ShadowLog.getLogsForTag("T");
        assertEquals(1, items.size());
        assertEquals(Log.WARN, items.get(0).type);
        // The arguments are applied to the format string: 3 and "box" fill %d and %s.
        assertEquals("3 items in box", items.get(0).msg);

        try {
            // A null format with a leftover argument must throw IllegalArgumentException; any
            // other outcome fails the test.
            printer.printf("any", LogLevel.ERROR, null, null, "orphan");
            fail("arguments without a format must be refused");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
