/*
 * Holds the scope and name that identify a stored WebFigure. Equality, hashing and the text form
 * depend on exactly these two values, so two requests for the same figure compare equal even when
 * they are different subclasses.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service.request;

import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureServiceResult;

import java.util.Objects;

/**
 * A request about the WebFigure stored under a name in a scope of the web application.
 */
public abstract class NamedWebFigureServiceRequest<T extends WebFigureServiceResult> extends WebFigureServiceRequest<T> {
    private String fScope;
    private String fName;

    /**
     * Leaves scope and name null; equals then treats any two such requests as equal.
     */
    public NamedWebFigureServiceRequest() {
    }

    public NamedWebFigureServiceRequest(String scope, String name) {
        fScope = scope;
        fName = name;
    }

    public String getScope() {
        return fScope;
    }

    public String getName() {
        return fName;
    }

    @Override
    public boolean equals(Object o) {
        // The check is against the base type rather than getClass, so subclasses with the same
        // scope and name are equal; a null field matches only another null.
        return o instanceof NamedWebFigureServiceRequest && Objects.equals(fScope, ((NamedWebFigureServiceRequest<?>) o).fScope)
                && Objects.equals(fName, ((NamedWebFigureServiceRequest<?>) o).fName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fScope, fName);
    }

    @Override
    public String toString() {
        // For example, a subclass named R with scope session and name f prints as "R session/f".
        return getClass().getSimpleName() + " " + fScope + "/" + fName;
    }
}
