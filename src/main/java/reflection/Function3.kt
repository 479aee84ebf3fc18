package reflection

/**
 * Also a Kotlin Function, so it fits where Function<R> is expected.
 */
public interface Function3<out R>: Callable2<R>, Function<R> {
	public override val isSuspend: Boolean
	public val isOperator: Boolean
	/**
	 * Returns `true` if this callable is an infix function.
	 */
	public val isInfix: Boolean
	/**
	 * Returns `true` if this callable is a function declared with the `inline` modifier.
	 */
	public val isInline: Boolean
	/**
	 * Returns `true` if this callable is a function declared with the `external` modifier.
	 */
	public val isExternal: Boolean
}
