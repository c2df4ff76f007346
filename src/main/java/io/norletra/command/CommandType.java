/*
 * Declares an enum with no constants, so values() returns an empty array.
 */
package io.norletra.command;

public enum CommandType {
    ;
}
