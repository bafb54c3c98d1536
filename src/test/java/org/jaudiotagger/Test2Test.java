package org.jaudiotagger;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

/** Test2's main prints hi. */
public class Test2Test {

    @Test
    public void mainPrintsHi() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Test2.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("hi" + System.lineSeparator(), printed.toString());
    }
}
