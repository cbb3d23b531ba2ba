package com.mathworks.toolbox.javabuilder.internal;

/**
 * The operating system and architecture this JVM runs on.
 */
public class PlatformInfo {
    private PlatformInfo() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    public static boolean isMacintosh() {
        return System.getProperty("os.name").startsWith("Mac");
    }

    /**
     * @return the name of the runtime's bin/{arch} folder for this platform
     */
    public static String getArch() {
        boolean is64 = System.getProperty("os.arch").contains("64");
        if (isWindows())
            return is64 ? "win64" : "win32";
        if (isMacintosh())
            return "aarch64".equals(System.getProperty("os.arch")) ? "maca64" : "maci64";
        return is64 ? "glnxa64" : "glnx86";
    }
}
