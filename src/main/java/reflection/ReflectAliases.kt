package reflection

/** The kotlin.reflect types that Type and ClassifiedType name without their K prefix. */
typealias Classifier = kotlin.reflect.KClassifier

typealias DeclarationContainer = kotlin.reflect.KDeclarationContainer
