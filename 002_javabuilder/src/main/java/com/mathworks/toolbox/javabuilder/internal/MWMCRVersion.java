package com.mathworks.toolbox.javabuilder.internal;

/**
 * Returns the full-precision version of the MCR which was built
 * against this source code.
 */
class MWMCRVersion { 
    /**
     * @return An integer array containing the major, minor and patch level
     */
    public static int[] getMCRVersionNums() {
        // A new array is returned on each call, so callers may modify it. These numbers determine
        // the proxy library file name.
        return new int[] { 7, 14, 0 };
    }
}
