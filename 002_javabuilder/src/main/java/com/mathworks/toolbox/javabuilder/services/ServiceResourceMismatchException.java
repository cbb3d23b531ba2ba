package com.mathworks.toolbox.javabuilder.services;

/**
 * A service was given a resource of a type it does not serve.
 */
public class ServiceResourceMismatchException extends Exception {
    static final long serialVersionUID = 1L;

    public ServiceResourceMismatchException(String resourceType) {
        super("Resource type not served: " + resourceType);
    }
}
