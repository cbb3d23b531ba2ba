package com.mathworks.toolbox.javabuilder.statemanager;

/**
 * The state of a web application in which resources are stored by scope and name.
 */
public interface StateManagerContext {
    /**
     * @return the resource stored under name in scope, or null
     */
    Object getResource(String scope, String name);
}
