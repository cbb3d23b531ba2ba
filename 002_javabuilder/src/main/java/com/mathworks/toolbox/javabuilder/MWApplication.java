package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.internal.PlatformInfo;

import java.io.PrintStream;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * The MATLAB® Builder JA™ MWApplication class provides
 * static methods for working with the MATLAB Runtime as a
 * whole. 
 */
public class MWApplication
{
    /**
     * @deprecated Use {@link #initialize(MWMCROption...)} instead.
     *
     * Initializes the MATLAB Runtime with the specified options.
     * 
     * Do not call this method if any components of the application are initialized.
     * 
     * @param options
     *            One or more options for the MATLAB Runtime
     */
    @Deprecated
    public static void initializeApplication(MWMCROption... options)
    {
            initialize(options);
    }

    /**
     * Initializes the MATLAB Runtime with the specified options.
     * 
     * Do not call this method if any components of the application are initialized.
     * 
     * @param options
     *            One or more options for the MATLAB Runtime
     */
    public static void initialize(MWMCROption... options)
    {
        // Initialization happens at most once per process, so a second call fails here, reporting
        // the options already in effect instead of quietly ignoring the new ones.
        if (isMCRInitialized())
        {
            String msg = "MWApplication.initializeApplication should be called before initializing a component.\n" +
                         "MCR is already initialized with following options:\n";
            msg += "JVM enabled : " + isMCRJVMEnabled();
            msg += "\nLogfile name : " + "\"" + getMCRLogfileName() + "\"\n";
            // The no-display setting is reported only off Windows, matching the getter, which
            // applies to UNIX platforms only.
            if (!PlatformInfo.isWindows())
                msg += "nodisplay set : " + isMCRNoDisplaySet() + "\n";
            throw new RuntimeException(msg);
        }

        // Flatten all options into a single argument list
        Vector<String> argsV = new Vector<String>();
        // Each option can add several arguments; they are appended in the order given, so the
        // order of options is the order the runtime sees.
        for (MWMCROption o : options) {
            String[] oa = o.toStringArray();
            for (int i = 0; i < oa.length; i++)
            argsV.add(oa[i]);
        }
        // With no options the array is empty and the runtime starts with its defaults.
        String[] args = argsV.toArray(new String[argsV.size()]);

        // A false result from the native call becomes an exception, so a caller never continues
        // with a runtime that failed to start.
        if (!MWMCR.getNativeMCR().mclInitializeApplication(args)) {
            throw new RuntimeException("Application initialization failed.");
        }
    }

    /**
     * Returns true if the MATLAB Runtime is initialized.
     */
    public static boolean isMCRInitialized()
    {
        return MWMCR.getNativeMCR().mclIsMCRInitialized();
    }

    /**
     * Returns true if the MATLAB Runtime is initialized with JVM enabled.
     */
    public static boolean isMCRJVMEnabled()
    {
        return MWMCR.getNativeMCR().mclIsJVMEnabled();
    }

    /**
     * Returns true if the MATLAB Runtime is initialized
     * with no display set. 
     * <p>
     * Applicable to UNIX® platforms only.
     */
    public static boolean isMCRNoDisplaySet()
    {
        return MWMCR.getNativeMCR().mclIsNoDisplaySet();
    }

    /**
     * Returns the name of the MATLAB Runtime logfile.
     */
    public static String getMCRLogfileName()
    {
        return MWMCR.getNativeMCR().mclGetLogFileName();
    }
    
    /**
     * Sets the default print stream. This print stream is
     * used as the standard out and standard error for components
     * initialized in this MATLAB Runtime instance for those components
     * that do not specify output streams.
     */
    public static void setDefaultPrintStream(PrintStream out)
    {
        // The same stream serves as both output and error.
        setDefaultPrintStreams(out, out);
    }

    /**
     * Until a setter runs, these suppliers resolve to System.out and System.err at call time, so a
     * later System.setOut is still picked up.
     */
    private static Callable<PrintStream> defaultOutStream = new Callable<PrintStream> () {
        public PrintStream call() {
            return System.out;
        }
    }; 

    private static Callable<PrintStream> defaultErrStream = new Callable<PrintStream> () {
        public PrintStream call() {
            return System.err;
        }
    };

    /**
     * Sets the default print streams. These print streams are
     * used as the standard out and standard error respectively, for components
     * initialized in this MATLAB runtime instance for those components
     * that do not specify output streams.
     */
    public static void setDefaultPrintStreams(final PrintStream out, final PrintStream err)
    {
        // The streams are wrapped in suppliers that return the same fixed object each time, unlike
        // the System defaults above.
        setDefaultPrintStreams(new Callable<PrintStream>() {

            public PrintStream call() throws Exception {
                return out;
            }
        }, new Callable<PrintStream>() {

            public PrintStream call() throws Exception {
                return err;
            }
        });
    }

    /**
     * Sets the default print streams. These print streams are
     * used as the standard out and standard error respectively, for components
     * initialized in this MATLAB runtime instance for those components
     * that do not specify output streams.
     */
    public static synchronized void setDefaultPrintStreams(Callable<PrintStream> out,
            Callable<PrintStream> err) {
    // The fields and the native handlers are updated under one lock, so the getters never see a
    // pair that differs from the one passed to the runtime.
    defaultOutStream = out;
    defaultErrStream = err;
        MWMCR.getNativeMCR().mclSetDefaultPrintHandlers(out,err);
    }

    /**
     * Shuts down the MATLAB Runtime.
     */
    public static void terminate(){
        MWMCR.shutdown();
    }

    /**
     * Returns current value of defaultOutputStream
     * @return current value of defaultOutputStream
     */
    public static synchronized Callable<PrintStream> getDefaultOutputStream() {
        return defaultOutStream;
    }
    
    /**
     * Returns current value of defaultErrorStream
     * @return current value of defaultErrorStream
     */
    public static synchronized Callable<PrintStream> getDefaultErrorStream() {
        return defaultErrStream;
    }

}
