package com.mathworks.toolbox.javabuilder.services;

/**
 * Work done with the peer of a resource.
 */
public interface StatefulServicePeerAction<P, T> {
    T execute(P peer) throws Throwable;
}
