/*
 * Checks that MWComponentOptions sorts unnamed constructor arguments by their type, that its copy
 * constructor carries the same values while a setter on the copy leaves the original alone, and
 * how three print streams are assigned.
 */
package com.mathworks.toolbox.javabuilder;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class MWComponentOptionsTest {
    @Test
    void unnamedOptionsAndCopy() throws Exception {
        PrintStream out = new PrintStream(new ByteArrayOutputStream());
        PrintStream err = new PrintStream(new ByteArrayOutputStream());
        PrintStream last = new PrintStream(new ByteArrayOutputStream());
        MWCtfSource source = new MWCtfClassLoaderSource(MWComponentOptionsTest.class);
        // Arguments are matched by type: the first PrintStream becomes the output stream and the
        // second the error stream, while the String and int are never read back and the execution
        // context stays null.
        MWComponentOptions options = new MWComponentOptions(out, "ignored", 42, err, source, MWCtfExtractLocation.EXTRACT_TO_CACHE);
        assertSame(out, options.getPrintStream().call());
        assertSame(err, options.getErrorStream().call());
        assertSame(source, options.getCtfSource());
        assertSame(MWCtfExtractLocation.EXTRACT_TO_CACHE, options.getExtractLocation());
        assertNull(options.getExecutionContext());

        MWComponentOptions copy = new MWComponentOptions(options);
        assertSame(source, copy.getCtfSource());
        assertSame(out, copy.getPrintStream().call());
        assertSame(err, copy.getErrorStream().call());
        copy.setErrorStream(last);
        assertSame(err, options.getErrorStream().call());

        // With three print streams, the last one becomes the error stream.
        assertSame(last, new MWComponentOptions(out, err, last).getErrorStream().call());
    }
}
