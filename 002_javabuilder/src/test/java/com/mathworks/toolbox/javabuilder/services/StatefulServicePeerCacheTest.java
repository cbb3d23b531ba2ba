/*
 * Drives StatefulServicePeerCache with a binder that records every peer it makes and a context
 * that resolves only scope "app". The test checks that dispatch reuses a live peer, drops the
 * least recently used one beyond a limit of 2, and rebinds a peer that is no longer alive. It also
 * checks that an unresolved resource fails and that dispose disposes the peers and the binder
 * together.
 */
package com.mathworks.toolbox.javabuilder.services;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.pooling.Poolable;
import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class StatefulServicePeerCacheTest {
    static class Peer implements Poolable {
        final String resource;
        boolean alive = true;

        Peer(String resource) {
            this.resource = resource;
        }

        public boolean alive() {
            return alive;
        }

        public void dispose() {
            alive = false;
        }
    }

    static class Binder implements StatefulServiceBinder<String, Peer>, Disposable {
        final List<Peer> bound = new ArrayList<Peer>();
        boolean disposed;

        public Peer bindResource(String resource) {
            Peer peer = new Peer(resource);
            bound.add(peer);
            return peer;
        }

        public void dispose() {
            disposed = true;
        }
    }

    @Test
    void bindsReusesAndDropsPeers() throws Throwable {
        Binder binder = new Binder();
        StatefulServicePeerCache<String, Peer> cache = new StatefulServicePeerCache<String, Peer>(binder, 2);
        StateManagerContext context = (scope, name) -> "app".equals(scope) ? "resource " + name : null;
        StatefulServicePeerAction<Peer, Peer> get = peer -> peer;

        // Trace: a is bound and then reused, and b is bound; touching a again leaves b least
        // recently used, so binding c disposes b, making three peers bound.
        Peer a = cache.dispatch(get, context, "app", "a");
        assertEquals("resource a", a.resource);
        assertSame(a, cache.dispatch(get, context, "app", "a"));
        Peer b = cache.dispatch(get, context, "app", "b");
        cache.dispatch(get, context, "app", "a");
        cache.dispatch(get, context, "app", "c");
        assertFalse(b.alive);
        assertTrue(a.alive);

        // Marking a dead makes the next dispatch bind a fourth peer instead of returning it.
        a.alive = false;
        Peer again = cache.dispatch(get, context, "app", "a");
        assertNotSame(a, again);
        assertEquals(4, binder.bound.size());

        // Scope "other" resolves to null, which must raise ServiceException.
        assertThrows(ServiceException.class, () -> cache.dispatch(get, context, "other", "a"));
        cache.dispose();
        assertFalse(again.alive);
        assertTrue(binder.disposed);
    }
}
