package com.mathworks.toolbox.javabuilder.services;

/**
 * A resource kept in the state of a web application, which a service binds to a peer.
 */
public interface StatefulResource {
    String getResourceType();
}
