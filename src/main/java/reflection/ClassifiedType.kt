/*
 * A classifier that also holds declarations and carries annotations; its name may be null.
 */
package reflection

public interface ClassifiedType<T: Any>: DeclarationContainer, Annotated, Classifier {
	public val name: String?
}
