package com.mathworks.toolbox.javabuilder.remoting;

import java.io.Serializable;

/**
 * Carries a remote method's Object[] result across RMI in one piece.
 */
public class NativeArrayContainer implements Serializable {
    static final long serialVersionUID = 1L;

    private final Object fContent;

    public NativeArrayContainer(Object content) {
        fContent = content;
    }

    public Object get() {
        return fContent;
    }
}
