/*
 * Lets callers reach the inner component behind a wrapping renderer.
 */
package com.jidesoft.grid;

import java.awt.Component;

/**
 * A renderer component that wraps the component of another renderer.
 */
public interface RendererWrapper {
    Component getActualRenderer();
}
