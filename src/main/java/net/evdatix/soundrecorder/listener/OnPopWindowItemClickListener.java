/*
 * Single-method callback that hands the implementer an int position each time it is invoked.
 */
package net.evdatix.soundrecorder.listener;

public interface OnPopWindowItemClickListener {
    public void onPopWindowClickListener(int position);
}
