package com.mathworks.toolbox.javabuilder.webfigures.components;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Creates instances of components_4E84260F4B78F9BFE0889BC7D8D898E0
 *
 */
public class ComponentsMCRFactory
{

    //name of the archive without file extension
    private static final String sComponentName = "components";


    //component identifier string
    private static final String sComponentId = "components_4E84260F4B78F9BFE0889BC7D8D898E0";


    // target specific versions of the default component options
    private static final MWComponentOptions sDefaultComponentOptions =

        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(ComponentsMCRFactory.class));



    // Instantiation not allowed.
    private ComponentsMCRFactory() { }


    /**
     * Creates an instance of components_4E84260F4B78F9BFE0889BC7D8D898E0 with the given
     * component options.
     *
     */
    public static MWMCR newInstance(MWComponentOptions options)
        throws MWException
    {
        // A caller's options without a CTF source are copied before the default source is filled
        // in, so the caller's object is never changed; options that already have a source pass
        // through as given.
        if (null == options.getCtfSource()) {
            options = new MWComponentOptions(options);
            options.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // The component name and id must match the archive packaged with this class; the int array
        // is handed to the runtime as is.
        return MWMCR.newInstance(
                        options,
                        ComponentsMCRFactory.class,
                        sComponentName,
                        sComponentId,
                        new int[]{7,14,0});
    }

    /**
     * Creates an instance of components_4E84260F4B78F9BFE0889BC7D8D898E0 with default options
     *
     */
    public static MWMCR newInstance() throws MWException
    {
        // Passes the shared default options, which already carry a CTF source, so the copy branch
        // above is skipped.
        return newInstance(sDefaultComponentOptions);
    }
}
