package reflection

import kotlin.reflect.KTypeProjection

/**
 * Represents a type: its classifier, type arguments and nullability.
 */
public interface Type: Annotated {
	public val classifier: Classifier?
	
	public val arguments: List<KTypeProjection>
	
	/**
	 * True when nullability is marked explicitly, as with a trailing question mark.
	 */
	public val isMarkedNullable: Boolean
}
