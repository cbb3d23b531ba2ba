package com.mathworks.toolbox.javabuilder.webfigures.internal;

/**
 * Where the WebFigures service takes its page resources from.
 */
public class WebFigureResources {
    /**
     * Resources come from the class path only, never from a local folder, so their results may
     * be cached.
     */
    public static final boolean USING_LOCAL_RESOURCE_DIR = false;

    private WebFigureResources() {
    }
}
