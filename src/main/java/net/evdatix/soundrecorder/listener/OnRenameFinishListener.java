/*
 * Single-method callback that receives the old name, the new name and a file type string.
 */
package net.evdatix.soundrecorder.listener;

public interface OnRenameFinishListener {
    public void renameFinish(String oldName, String newName, String fileType);
}
