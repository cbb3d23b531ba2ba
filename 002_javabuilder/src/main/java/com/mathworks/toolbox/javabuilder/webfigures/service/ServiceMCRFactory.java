package com.mathworks.toolbox.javabuilder.webfigures.service;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Creates instances of service_68CAAEC72C191D0F50F3D599D915B6F7
 *
 */
public class ServiceMCRFactory
{

    //name of the archive without file extension
    private static final String sComponentName = "service";


    //component identifier string
    private static final String sComponentId = "service_68CAAEC72C191D0F50F3D599D915B6F7";


    // target specific versions of the default component options
    private static final MWComponentOptions sDefaultComponentOptions =

        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(ServiceMCRFactory.class));



    // Instantiation not allowed.
    private ServiceMCRFactory() { }


    /**
     * Creates an instance of service_68CAAEC72C191D0F50F3D599D915B6F7 with the given
     * component options.
     *
     */
    public static MWMCR newInstance(MWComponentOptions options)
        throws MWException
    {
        // Options lacking a CTF source are copied first so the caller's instance stays untouched;
        // the copy takes the class-loader source from the defaults.
        if (null == options.getCtfSource()) {
            options = new MWComponentOptions(options);
            options.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // Name and id identify the packaged archive and must stay in step with it; the int array
        // is passed through unchanged.
        return MWMCR.newInstance(
                        options,
                        ServiceMCRFactory.class,
                        sComponentName,
                        sComponentId,
                        new int[]{7,14,0});
    }

    /**
     * Creates an instance of service_68CAAEC72C191D0F50F3D599D915B6F7 with default options
     *
     */
    public static MWMCR newInstance() throws MWException
    {
        // The shared defaults always have a CTF source, so no copy is made on this path.
        return newInstance(sDefaultComponentOptions);
    }
}
