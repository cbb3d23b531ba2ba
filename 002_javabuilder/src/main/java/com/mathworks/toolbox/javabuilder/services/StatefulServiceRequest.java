package com.mathworks.toolbox.javabuilder.services;

import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;

/**
 * A request to a service, processed with the peers that the dispatcher supplies.
 */
public interface StatefulServiceRequest<T, P> {
    T process(StateManagerContext context, StatefulServicePeerActionDispatcher<P> dispatcher) throws ServiceException;
}
