/*
 * A function view of a callable whose result type is Unit.
 */
package reflection

public interface NoArgFunction<V>: Function3<Unit>
