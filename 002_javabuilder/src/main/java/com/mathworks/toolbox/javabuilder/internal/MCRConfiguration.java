package com.mathworks.toolbox.javabuilder.internal;

import java.io.File;

/**
 * Collection class for cross-platform and pre-configuration information related to runtime
 * initialization (initializeApplication(), initializeComponent()).
 */
public class MCRConfiguration {
    
    /**
     * Used to match path components in an environment variable, so those entries must use the
     * platform separator for the matching in MCRRoot to work.
     */
    private static final String SLASH = System.getProperty("file.separator"); //$NON-NLS-1$

    /**
     * @return True for MCR installations, False for non-stand-alone deployments (those which
     *         are proxies for a version of MATLAB installed on the desktop)
     */
    public static boolean isInstalledMCR() {
        return IsInstalledMCR.VALUE;
    }
    /**
     * Holder-class idiom: get() runs once, on the first isInstalledMCR() call, and the JVM's class
     * initialization makes that single run thread-safe. Any Error thrown there surfaces on that
     * first call, and later calls then fail with NoClassDefFoundError.
     */
    private static class IsInstalledMCR {
        private static boolean get() {
            String proxyLibDir = getProxyLibraryDir();
            // Go up two directories to find the top level matlab directory
            final File mcrRootFromProxy = (new File(proxyLibDir)).getParentFile().getParentFile();
            File f2 = new File(mcrRootFromProxy.getAbsolutePath()
                    + SLASH + "toolbox" //$NON-NLS-1$
                    + SLASH + "compiler" //$NON-NLS-1$
                    + SLASH + "mcr" //$NON-NLS-1$
                    + SLASH + "matlab"); //$NON-NLS-1$
            // The toolbox/compiler/mcr/matlab tree exists only under a desktop MATLAB root, so its
            // absence is taken to mean an installed MCR.
            return !f2.exists();
        }        
        static final boolean VALUE = get();
    }

    
    /**
     * Returns the path to the "bin/{arch}" subdirectory of the MCR root directory.
     */
    public static File getModuleDir() {
        return ModuleDir.VALUE;
    }
    private static class ModuleDir {
        /**
         * Resolving this triggers the MCRRoot and proxy-directory lookups if they have not run
         * yet.
         */
        static final File VALUE = new File(new File(getMCRRoot(), "bin"), PlatformInfo.getArch()); //$NON-NLS-1$
    }
    
    
    /**
     * Returns the MCR root directory, derived from the directory containing the MCR library proxy.
     */
    public static File getMCRRoot() {
        return MCRRoot.VALUE;
    }
    private static class MCRRoot {
        private static File get() {
            String proxyLibDir = getProxyLibraryDir();
            // Cut the path at its last /runtime/ or /bin/ component
            int rootIndex = Math.max(
                    proxyLibDir.lastIndexOf(SLASH + "runtime" + SLASH), //$NON-NLS-1$
                    proxyLibDir.lastIndexOf(SLASH + "bin" + SLASH)); //$NON-NLS-1$

            return new File(proxyLibDir.substring(0, rootIndex));
        }
        
        static final File VALUE = get();
    }
        

    /**
     * Returns the toolbox prefix, which for an MCR installation is simply the "toolbox"
     * subdirectory of MCRRoot, and otherwise is the "toolbox/compiler/mcr" subdirectory of
     * MCRRoot.
     */
    public static File getToolboxPrefix() {
        return ToolboxPrefix.VALUE;
    }
    private static class ToolboxPrefix {
        /**
         * Reading this first triggers the proxy search and the installed-MCR check.
         */
        static final File VALUE = isInstalledMCR()
            ? new File(getMCRRoot(), "toolbox") //$NON-NLS-1$
            : new File(new File(new File(getMCRRoot(), "toolbox"), "compiler"), "mcr"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    
    /**
     * Returns the toolbox/matlab directory.
     */
    public static File getToolboxMATLABDir() {
        return ToolboxMATLABDir.VALUE;
    }
    private static class ToolboxMATLABDir {
        static final File VALUE = new File(getToolboxPrefix(), "matlab"); //$NON-NLS-1$
    }
    
    
    /**
     * Returns the toolbox/compiler directory
     */
    public static File getToolboxDeployDir() {
        return ToolboxDeployDir.VALUE;
    }
    
    private static class ToolboxDeployDir {
        static final File VALUE = new File(getToolboxPrefix(), "compiler"); //$NON-NLS-1$
    }
    
    
    /**
     * Returns the entry of the platform library search path (PATH, DYLD_LIBRARY_PATH or
     * LD_LIBRARY_PATH) that contains the MCR library proxy.
     */
    public static String getProxyLibraryDir() {
        return ProxyLibraryDir.VALUE;
    }
    private static class ProxyLibraryDir {
        private static String get() {
            String libProxyName = getProxyLibraryName();        
            String pathNames;
            if (PlatformInfo.isWindows()) {
                pathNames = "PATH"; //$NON-NLS-1$
            } else
                if (PlatformInfo.isMacintosh()) {
                    pathNames = "DYLD_LIBRARY_PATH"; //$NON-NLS-1$
                } else {
                    pathNames = "LD_LIBRARY_PATH"; //$NON-NLS-1$
                }
            
            // An unset variable skips the search and goes straight to the error. Entries are tried
            // in path order, and the first one that qualifies wins.
            final String searchPathList = System.getenv(pathNames);            
            if (searchPathList != null)
                for (String sp : searchPathList.split(File.pathSeparator))
                    if ((new File(new File(sp), libProxyName)).exists())
                        // If 2 architectures are present on Windows, assume the path contains the desired one 
                        if (!PlatformInfo.isWindows() || sp.contains(PlatformInfo.getArch()))
                            return sp;
    
            int[] version = MWMCRVersion.getMCRVersionNums();
            String sVersion = version[0] + "." + version[1]; //$NON-NLS-1$
            // UnsatisfiedLinkError is an Error, so it propagates unwrapped from the static
            // initializer on the first call. Every later call then gets NoClassDefFoundError
            // instead of this message.
            throw new UnsatisfiedLinkError("Failed to find the library " + libProxyName //$NON-NLS-1$
                    + ", required by MATLAB Builder JA, on java.library.path.\n " //$NON-NLS-1$
                    + "This library is typically installed along with MATLAB or the MCR, its absence " //$NON-NLS-1$
                    + "may indicate an issue with that installation or the current path configuration.\n" //$NON-NLS-1$
                    + "The MCR version that this component is trying to use is: " //$NON-NLS-1$
                    + sVersion + ".\n"); //$NON-NLS-1$

        }
        static final String VALUE = get();
    }


    /**
     * Returns the filename of the unified MCR library - mclmcrrt(version).dll (Windows),
     * libmwmclmcrrt.(version).dylib (Mac) or libmwmclmcrrt.so.(version) (Linux)
     */
    public static String getProxyLibraryName() {
        return ProxyLibraryName.VALUE;
    }
    private static class ProxyLibraryName {
        private static String get() {
                   
            int[] version = MWMCRVersion.getMCRVersionNums();
            int major = version[0];
            int minor = version[1];
            int patch = version[2];
            // For example, version {7,14,0} gives mclmcrrt7_14.dll or libmwmclmcrrt.so.7.14. With
            // patch 1 these become mclmcrrt7_14_1.dll and libmwmclmcrrt.so.7.14.1.
            String verUnd = (patch == 0) ? "" : ("_" + Integer.toString(patch)); // Patch suffix with _ (Windows) //$NON-NLS-1$  //$NON-NLS-2$
            String verDot = (patch == 0) ? "" : ("." + Integer.toString(patch)); // Patch suffix with . (Mac and Linux) //$NON-NLS-1$  //$NON-NLS-2$
            if (PlatformInfo.isWindows()) {
                return "mclmcrrt" + major + "_" + minor + verUnd + ".dll"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            } else if (PlatformInfo.isMacintosh()) {
                return "libmwmclmcrrt." + major + "." + minor + verDot + ".dylib"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            return "libmwmclmcrrt.so." + major + "." + minor + verDot; //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        static final String VALUE = get();
    }

    /**
     * Returns true if the mathworks.LibraryLoadMethod system property selects System.loadLibrary()
     * ("system") to load the MATLAB or MCR library proxy. Without the property this is true on
     * Windows only.
     */
    public static boolean useSystemLoadLibrary() {
        // Read on every call, not cached, so changing the property later takes effect.
        String val = System.getProperty("mathworks.LibraryLoadMethod"); //$NON-NLS-1$
        if (null == val)
            return PlatformInfo.isWindows();
        
        // The match ignores case. Any other value returns false, even on Windows.
        return "system".equals(val.toLowerCase()); //$NON-NLS-1$
    }
   
}
