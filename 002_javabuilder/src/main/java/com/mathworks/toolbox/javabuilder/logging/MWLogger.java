package com.mathworks.toolbox.javabuilder.logging;

import java.util.logging.Logger;

/**
 * Gives the library's classes their java.util.logging loggers.
 */
public class MWLogger {
    private MWLogger() {
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
