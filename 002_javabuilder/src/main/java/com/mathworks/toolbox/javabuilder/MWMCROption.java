package com.mathworks.toolbox.javabuilder;

/**
 * An option for MWApplication.initialize, handed to the runtime as its command-line arguments.
 */
public class MWMCROption {
    /**
     * Start the runtime without a JVM.
     */
    public static final MWMCROption NOJVM = new MWMCROption("-nojvm");
    /**
     * Start the runtime without a display (UNIX only).
     */
    public static final MWMCROption NODISPLAY = new MWMCROption("-nodisplay");

    /**
     * Write the runtime's log to the named file.
     */
    public static MWMCROption logFile(String fileName) {
        return new MWMCROption("-logfile", fileName);
    }

    private final String[] fArgs;

    private MWMCROption(String... args) {
        fArgs = args;
    }

    public String[] toStringArray() {
        return fArgs.clone();
    }
}
