package app.torrevik.detector

/** The title in getter-call form, as the timeout report reads it. */
fun DetectedResource.getTitle(): String? = title
