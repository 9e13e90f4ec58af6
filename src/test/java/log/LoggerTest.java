package log;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LoggerTest {
    @Test
    public void infoPrintsOneLine() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Logger.info("ad shown");
        } finally {
            System.setOut(stdout);
        }
        String line = printed.toString("UTF-8");
        assertTrue(line, line.matches("【Shop Story】\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[INFO] ad shown\n"));
    }
}
