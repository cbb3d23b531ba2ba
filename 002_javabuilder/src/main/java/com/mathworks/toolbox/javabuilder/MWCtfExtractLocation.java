package com.mathworks.toolbox.javabuilder;

/**
 * Where a component's CTF archive is extracted.
 */
public enum MWCtfExtractLocation {
    /**
     * Extract into the runtime's component cache.
     */
    EXTRACT_TO_CACHE
}
