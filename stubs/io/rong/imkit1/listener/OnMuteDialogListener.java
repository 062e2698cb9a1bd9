/*
 * Part of the IM kit stand-in (the app's kit fork, can't be had): told when a muted group member
 * tries to send; endTime is the mute's end in seconds, 0 for a mute without end.
 */
package io.rong.imkit1.listener;

public interface OnMuteDialogListener {
    void onMuteDialog(Integer endTime);
}
