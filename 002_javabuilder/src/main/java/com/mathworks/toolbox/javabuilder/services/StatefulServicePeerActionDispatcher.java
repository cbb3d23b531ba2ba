package com.mathworks.toolbox.javabuilder.services;

import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;

/**
 * Runs an action with the peer of the resource stored under a name in a scope.
 */
public interface StatefulServicePeerActionDispatcher<P> {
    <T> T dispatch(StatefulServicePeerAction<P, T> action, StateManagerContext context, String scope, String name) throws Throwable;
}
