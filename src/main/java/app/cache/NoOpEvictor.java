/*
 * Supplies an Evictor that adds no behaviour of its own.
 */
package app.cache;

public final class NoOpEvictor implements Evictor {}
