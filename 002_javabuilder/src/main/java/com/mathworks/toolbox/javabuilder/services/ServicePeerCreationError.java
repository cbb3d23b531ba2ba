package com.mathworks.toolbox.javabuilder.services;

/**
 * A service could not create the peer for a resource.
 */
public class ServicePeerCreationError extends Exception {
    static final long serialVersionUID = 1L;

    public ServicePeerCreationError(Throwable cause) {
        super(cause);
    }
}
