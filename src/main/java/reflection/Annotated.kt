package reflection

/**
 * An element that carries annotations.
 */
public interface Annotated {
    /**
     * Returns the annotations that are present on this element.
     */
    val annotations: List<Annotation>
}
