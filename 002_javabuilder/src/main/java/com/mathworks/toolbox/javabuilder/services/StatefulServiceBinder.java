package com.mathworks.toolbox.javabuilder.services;

/**
 * Makes the service peer of a resource.
 */
public interface StatefulServiceBinder<R, P> {
    P bindResource(R resource) throws ServiceResourceMismatchException, ServicePeerCreationError;
}
