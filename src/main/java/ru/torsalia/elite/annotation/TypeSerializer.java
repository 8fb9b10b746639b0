/*
 * Generic two-way conversion contract between a value type F and its serialized form S.
 */
package ru.torsalia.elite.annotation;

public interface TypeSerializer<F, S> {
    F deserialize(S serialized);

    S serialize(F from);
}
