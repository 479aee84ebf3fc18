package app.torrevik

import app.torrevik.detector.DetectedResource

// Getter-call forms of DetectedResource's and Source's properties, as the download sheet reads them.

fun DetectedResource.getSources(): List<DetectedResource.Source> = sources

fun DetectedResource.getTitle(): String? = title

fun DetectedResource.Source.getMimeType(): String? = mimeType

fun DetectedResource.Source.getTotalBytes(): Long? = totalBytes

fun DetectedResource.Source.getExtension(): String? = extension
