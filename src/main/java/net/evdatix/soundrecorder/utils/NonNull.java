/*
 * Marker annotation with no elements; with the default CLASS retention, runtime reflection cannot
 * see it.
 */
package net.evdatix.soundrecorder.utils;

public @interface NonNull {
}
