/*
 * The three variance kinds that a type parameter or projection may take.
 */
package reflection

public enum class Variance {
	INVARIANT,
	
	IN,
	
	OUT
}
