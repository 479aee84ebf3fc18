/*
 * A property read through one argument, with no members beyond Property1's.
 */
package reflection

public interface Property2<in T1, out V>: Property1<T1, V>, Property<V>
