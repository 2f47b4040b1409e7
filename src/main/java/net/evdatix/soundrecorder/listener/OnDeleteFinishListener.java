/*
 * Callback interface declaring two no-argument outcomes, onCancel and onSure, for implementers to
 * handle.
 */
package net.evdatix.soundrecorder.listener;

public interface OnDeleteFinishListener {
    public void onCancel();

    public void onSure();
}
