package com.mathworks.toolbox.javabuilder;

import java.io.InputStream;

/**
 * Takes the archive <componentName>.ctf from the resources next to the given class.
 */
public class MWCtfClassLoaderSource implements MWCtfSource {
    private final Class<?> fClass;

    public MWCtfClassLoaderSource(Class<?> cls) {
        fClass = cls;
    }

    public InputStream getCtfStream(String componentName) {
        return fClass.getResourceAsStream(componentName + ".ctf");
    }
}
