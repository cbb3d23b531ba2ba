/*
 * Checks that the runtime configuration finds its root from the proxy library folder in the test
 * resources and derives the toolbox, module and library directories from that root. It also checks
 * that the choice of library load method follows a system property.
 */
package com.mathworks.toolbox.javabuilder.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;

/* The build puts a blank proxy library in mcr/runtime/glnxa64 of the test classes, and surefire
 * puts that folder on LD_LIBRARY_PATH. */
class MCRConfigurationTest {
    @Test
    void locatesTheRuntimeFromTheProxyLibrary() throws Exception {
        // The root is the mcr resource folder, with the proxy library in runtime/glnxa64 under it,
        // so every expected path below is relative to it.
        File root = new File(MCRConfigurationTest.class.getResource("/mcr").toURI());
        assertEquals("libmwmclmcrrt.so.7.14", MCRConfiguration.getProxyLibraryName());
        assertEquals(new File(root, "runtime/glnxa64").toString(), MCRConfiguration.getProxyLibraryDir());
        assertEquals(root, MCRConfiguration.getMCRRoot());
        assertTrue(MCRConfiguration.isInstalledMCR());
        assertEquals(new File(root, "toolbox"), MCRConfiguration.getToolboxPrefix());
        assertEquals(new File(root, "toolbox/matlab"), MCRConfiguration.getToolboxMATLABDir());
        assertEquals(new File(root, "toolbox/compiler"), MCRConfiguration.getToolboxDeployDir());
        // The module directory is the platform architecture's folder under bin.
        assertEquals(new File(root, "bin/" + PlatformInfo.getArch()), MCRConfiguration.getModuleDir());
    }

    @Test
    void loadLibraryMethod() {
        try {
            System.clearProperty("mathworks.LibraryLoadMethod");
            // Without the property, the system loader is used only on Windows; SYSTEM selects it,
            // and path does not.
            assertEquals(PlatformInfo.isWindows(), MCRConfiguration.useSystemLoadLibrary());
            System.setProperty("mathworks.LibraryLoadMethod", "SYSTEM");
            assertTrue(MCRConfiguration.useSystemLoadLibrary());
            System.setProperty("mathworks.LibraryLoadMethod", "path");
            assertFalse(MCRConfiguration.useSystemLoadLibrary());
        } finally {
            // The property is cleared again so later tests see the default.
            System.clearProperty("mathworks.LibraryLoadMethod");
        }
    }
}
