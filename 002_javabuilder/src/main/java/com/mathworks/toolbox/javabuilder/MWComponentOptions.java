package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.io.PrintStream;
import java.util.concurrent.Callable;

/**
 * This class is used to configure options for component creation.  The constructor
 * for this class accepts a variable number of arguments. The first PrintStream
 * argument becomes the print stream, any later one the error stream.
 */
public class MWComponentOptions {
    
    /**
     * New options extract to the cache by default; the other settings start unset.
     */
    private MWCtfExtractLocation extractLocation = MWCtfExtractLocation.EXTRACT_TO_CACHE;
    private MWCtfSource ctfSource = null;
    private MWMCR executionContext = null;
    private boolean printStreamSpecified = false;
    /**
     * The defaults are read from MWApplication when these options are constructed; a later change
     * to the application defaults does not affect options that already exist.
     */
    private Callable<PrintStream> printStream = MWApplication.getDefaultOutputStream();
    private Callable<PrintStream> errorStream = MWApplication.getDefaultErrorStream();
    
    private boolean setUnnamedOption(Object o) {
        if (o instanceof MWCtfExtractLocation)
            setExtractLocation((MWCtfExtractLocation)o);
        else if (o instanceof MWCtfSource)
            setCtfSource((MWCtfSource)o);
        else if (o instanceof MWMCR)
            setExecutionContext((MWMCR)o);
        else if (o instanceof PrintStream)
        {
            // The first PrintStream becomes output and every later one becomes error, so a third
            // stream replaces the second.
            if (!printStreamSpecified)
                setPrintStream((PrintStream)o);
            else
                setErrorStream((PrintStream)o);
        }
        else
            return false;
        
        return true;
    }
    
    /**
     * Creates a blank set of MWComponentOptions (to be added to directly)
     */
    public MWComponentOptions() {}
     
    /**
     * Creates MWComponentOptions from a series of options. Options of an
     * unrecognized type are ignored.
     * @param options Options to be set.
     */
    public MWComponentOptions(Object ... options) {
        // The options are applied in order, so for duplicate types the last one wins. Objects of
        // an unrecognized type are dropped without an error.
        for (Object o : options)
            setUnnamedOption(o);
    }
    
    /**
     * Creates MWComponentOptions with the settings of optionsToCopy
     * @param optionsToCopy
     */
    public MWComponentOptions(MWComponentOptions optionsToCopy) {
        setCtfSource(optionsToCopy.getCtfSource());
        setExtractLocation(optionsToCopy.getExtractLocation());
        // use() is called on the shared context rather than copying the reference, so each options
        // object takes its own use of it.
        if (optionsToCopy.getExecutionContext() != null)
            setExecutionContext(optionsToCopy.getExecutionContext().use());
        // Copying through the Callable overloads leaves printStreamSpecified false on the copy.
        setPrintStream(optionsToCopy.getPrintStream());
        setErrorStream(optionsToCopy.getErrorStream());
    }
    
    /**
     * Gets the CTF source option
     * @return CTF source option
     */
    public MWCtfSource getCtfSource() { return ctfSource; }

    /**
     * Gets the extract location setting
     * @return The extract location setting.
     */
    public MWCtfExtractLocation getExtractLocation() { return extractLocation; }

    /**
     * Sets the extract location. By default, is MWCtfExtractLocation.EXTRACT_TO_CACHE
     * @param cel
     */
    public void setExtractLocation(MWCtfExtractLocation cel) {
        extractLocation = cel; 
    }

    /**
     * Sets the CTF Source.
     * @param cr
     */
    public void setCtfSource(MWCtfSource cr) {
        ctfSource = cr; 
    }
    
    /**
     * Gets the associated execution context.
     * @return associated execution context (See setExecutionContext)
     */
    public MWMCR getExecutionContext() { return executionContext; }

    /**
     * Relates this option to a shared MWMCR.
     */
    public void setExecutionContext(MWMCR newExecutionContext) { executionContext = newExecutionContext; }

    /**
     * Get the print stream that this option will print to.
     * @return The print stream (setPrintStream)
     */
    public Callable<PrintStream> getPrintStream() { return printStream; }     
    
    /**
     * Set a print stream for the component to print to.
     */
    public void setPrintStream(final PrintStream out) { 
        // The stream is wrapped in a supplier that always returns the same object, and the flag is
        // set so the next unnamed PrintStream goes to error.
        printStream = new Callable<PrintStream>() {

            public PrintStream call() throws Exception {
                return out;
            } 
        };
        printStreamSpecified = true;
    }
    
    /**
     * Set the call back that wrap a print stream for the component to print to.
     */
    public void setPrintStream(Callable<PrintStream> out) { 
        // This overload leaves printStreamSpecified unchanged.
        printStream = out;
    }

    /**
     * Gets the error stream that this option will print to.
     * @return The error stream (setErrorStream)
     */
    public Callable<PrintStream> getErrorStream() { return errorStream; }     
        
    /**
     * Set a print stream for the component to print errors to.
     */
    public void setErrorStream(final PrintStream err) { 
        errorStream = new Callable<PrintStream>() { 

            public PrintStream call() throws Exception {
                return err;
            }
        };
    }
    
    /**
     * Set the call back that wrap a print stream for the component to print errors to.
     */
    public void setErrorStream(Callable<PrintStream> err) { 
        errorStream = err;
    }
}
