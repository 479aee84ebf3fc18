package reflection

/**
 * Readable with no receiver: get() and invoke both take no arguments.
 */
public interface Property0<out V>: Property<V>, () -> V {
	
	public fun get(): V
	
	/**
	 * Returns the getter of this property.
	 */
	public val getter: Getter<V>
	
	public val delegate: Any?
	
	/**
	 * Represents a getter of a property without receivers.
	 */
	public interface Getter<out V>: Property.Getter<V>, () -> V
}
