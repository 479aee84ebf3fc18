package reflection

/**
 * Calling a property yields its value, typed V.
 */
public interface Property<out V>: Callable2<V> {
	/**
	 * Returns `true` if this property is a `const` val.
	 */
	public val isConst: Boolean
	/**
	 * Returns `true` if this property is a `lateinit` var.
	 */
	public val isLateinit: Boolean
	
	/**
	 * Represents a getter of a property.
	 */
	public interface Getter<out V>: Function3<V>
}
