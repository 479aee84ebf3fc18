package reflection

/**
 * A property whose value can also be set.
 */
public interface MutableProperty<V>: Property0<V>, Property<V> {
	
	val setter: Setter<V>
	
	/**
	 * Modifies the value of this property.
	 */
	public fun set(value: V)
	
	/**
	 * The setter takes the new value and returns Unit.
	 */
	public interface Setter<V>: NoArgFunction<V>, (V) -> Unit
}
