package com.mathworks.toolbox.javabuilder;

/**
 * An object that holds runtime resources until dispose is called.
 */
public interface Disposable {
    void dispose();
}
