/*
 * Checks that the runtime application reports the options it was initialized with, refuses a
 * second initialization with a message listing those settings, and disposes live arrays on
 * terminate. A second test covers the default print streams and how they are replaced.
 */
package com.mathworks.toolbox.javabuilder;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class MWApplicationTest {
    @Test
    void initializeWithOptionsThenTerminate() {
        // Initializes with no JVM, no display and a log file; the getters then report those three
        // settings.
        MWApplication.initialize(MWMCROption.NOJVM, MWMCROption.NODISPLAY, MWMCROption.logFile("mcr.log"));
        assertTrue(MWApplication.isMCRInitialized());
        assertFalse(MWApplication.isMCRJVMEnabled());
        assertTrue(MWApplication.isMCRNoDisplaySet());
        assertEquals("mcr.log", MWApplication.getMCRLogfileName());

        // A second initialize throws, and its message lists the settings already in force.
        RuntimeException again = assertThrows(RuntimeException.class, () -> MWApplication.initialize());
        assertTrue(again.getMessage().contains("JVM enabled : false"), again.getMessage());
        assertTrue(again.getMessage().contains("Logfile name : \"mcr.log\""), again.getMessage());
        assertTrue(again.getMessage().contains("nodisplay set : true"), again.getMessage());

        MWNumericArray alive = new MWNumericArray(3.0);
        // terminate disposes arrays still in use, so alive fails afterwards with the disposed
        // message.
        MWApplication.terminate();
        IllegalStateException used = assertThrows(IllegalStateException.class, () -> alive.get(1));
        assertEquals("Attempt to use an MWArray that has been disposed", used.getMessage());
    }

    @Test
    void defaultPrintStreams() throws Exception {
        assertSame(System.out, MWApplication.getDefaultOutputStream().call());
        assertSame(System.err, MWApplication.getDefaultErrorStream().call());
        PrintStream out = new PrintStream(new ByteArrayOutputStream());
        // A single setDefaultPrintStream call replaces both the output and the error defaults, and
        // new component options take it up.
        MWApplication.setDefaultPrintStream(out);
        assertSame(out, MWApplication.getDefaultOutputStream().call());
        assertSame(out, MWApplication.getDefaultErrorStream().call());
        assertSame(out, new MWComponentOptions().getErrorStream().call());
    }
}
