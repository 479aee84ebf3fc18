package reflection

/**
 * Base for both functions and properties; R is the result type of a call.
 */
public interface Callable2<out R>: Annotated {
	public fun call(vararg args: Any): R
	
	
	public fun callBy(args: Map<Any, Any?>): R
	
	public val parameters: List<Any>
	
	public val typeParameters: List<Any>
	
	/**
	 * Returns the return type of this callable.
	 */
	public val returnType: Type
	
	/**
	 * Returns visibility of this callable, or `null` if it is unknown.
	 */
	public val visibility: Visibility?
	
	public val isAbstract: Boolean
	public val isFinal: Boolean
	public val isOpen: Boolean
	
	/**
	 * Function3 redeclares this as an override.
	 */
	val isSuspend: Boolean
}
