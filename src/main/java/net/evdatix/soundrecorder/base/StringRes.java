/*
 * Marks int parameters as string resource ids; it declares no members.
 */
package net.evdatix.soundrecorder.base;

public @interface StringRes {
}
