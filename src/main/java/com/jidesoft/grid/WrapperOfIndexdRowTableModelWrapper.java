/*
 * Exposes the wrapper that TreeTableUtils unwraps to reach a tree model; a null result is treated
 * as no wrapper.
 */
package com.jidesoft.grid;

/**
 * A table model that holds an IndexedRowTableModelWrapper.
 */
public interface WrapperOfIndexdRowTableModelWrapper {
    IndexedRowTableModelWrapper getIndexedRowTableModelWrapper();
}
