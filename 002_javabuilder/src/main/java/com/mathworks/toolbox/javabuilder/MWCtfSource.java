package com.mathworks.toolbox.javabuilder;

import java.io.InputStream;

/**
 * Supplies the CTF archive of a component.
 */
public interface MWCtfSource {
    /**
     * @param componentName name of the archive without extension
     * @return the archive content, or null when this source has no such archive
     */
    InputStream getCtfStream(String componentName);
}
