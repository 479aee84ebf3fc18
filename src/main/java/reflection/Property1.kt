package reflection

/**
 * A property read through a single argument of type [T].
 */
public interface Property1<in T, out V>: Property<V>, (T) -> V {
	
	/**
	 * Returns the getter of this property.
	 */
	public val getter: Getter<T, V>
	
	/**
	 * The getter takes the same single argument as the property.
	 */
	public interface Getter<in T, out V>: Property.Getter<V>, (T) -> V
}
