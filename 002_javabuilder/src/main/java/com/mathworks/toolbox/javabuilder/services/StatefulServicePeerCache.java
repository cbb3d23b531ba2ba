package com.mathworks.toolbox.javabuilder.services;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.pooling.Poolable;
import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the peers of the most recently used resources, binding a peer when a resource has none
 * or its peer is no longer alive. Past its size, the least recently used peer is disposed.
 */
public class StatefulServicePeerCache<R, P extends Poolable> implements StatefulServicePeerActionDispatcher<P> {
    private final StatefulServiceBinder<R, P> fBinder;
    private final int fSize;
    private final LinkedHashMap<R, P> fPeers = new LinkedHashMap<R, P>(16, 0.75f, true) {
        static final long serialVersionUID = 1L;

        protected boolean removeEldestEntry(Map.Entry<R, P> eldest) {
            if (size() <= fSize) {
                return false;
            }
            dispose(eldest.getValue());
            return true;
        }
    };

    public StatefulServicePeerCache(StatefulServiceBinder<R, P> binder, int size) {
        fBinder = binder;
        fSize = size;
    }

    @SuppressWarnings("unchecked")
    public <T> T dispatch(StatefulServicePeerAction<P, T> action, StateManagerContext context, String scope, String name) throws Throwable {
        R resource = (R) context.getResource(scope, name);
        if (null == resource) {
            throw new ServiceException("No resource named \"" + name + "\" in scope \"" + scope + "\"");
        }
        return action.execute(peerFor(resource));
    }

    private synchronized P peerFor(R resource) throws Throwable {
        P peer = fPeers.get(resource);
        if (null == peer || !peer.alive()) {
            peer = fBinder.bindResource(resource);
            fPeers.put(resource, peer);
        }
        return peer;
    }

    /**
     * Disposes every peer, then the binder when it is Disposable.
     */
    public synchronized void dispose() {
        for (P peer : fPeers.values()) {
            dispose(peer);
        }
        fPeers.clear();
        if (fBinder instanceof Disposable) {
            ((Disposable) fBinder).dispose();
        }
    }

    private static void dispose(Poolable peer) {
        try {
            peer.dispose();
        } catch (RemoteException e) {
            // a peer that cannot be reached is gone already
        }
    }
}
