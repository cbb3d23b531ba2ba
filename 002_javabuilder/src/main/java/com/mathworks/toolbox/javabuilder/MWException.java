package com.mathworks.toolbox.javabuilder;

/**
 * Reports an error from the MATLAB Runtime or from a component call.
 */
public class MWException extends Exception {
    static final long serialVersionUID = 1L;

    public MWException(String message) {
        super(message);
    }
}
