/*
 * Contract for a linked music account: field name, connection state, enabled toggle and clearing
 * its info.
 */
package com.elvavik.interfaces;

public interface SyncedMusicAccount {
    public String getFieldName();
    public boolean isConnected();

    public boolean isEnabled();
    public void setIsEnabled(boolean isEnabled);

    public void clearInfo();

}
