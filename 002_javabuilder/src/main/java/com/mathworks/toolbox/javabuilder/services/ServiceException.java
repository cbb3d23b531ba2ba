package com.mathworks.toolbox.javabuilder.services;

/**
 * A service could not process a request.
 */
public class ServiceException extends Exception {
    static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
