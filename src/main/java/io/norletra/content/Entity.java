/*
 * Contract for types that expose a string identifier.
 */
package io.norletra.content;

public interface Entity {
    String getId();
}
