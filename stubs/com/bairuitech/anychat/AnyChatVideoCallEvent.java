/*
 * Stand-in for the video-call SDK (com.bairuitech.anychat), written from this project's callers: it reaches
 * no network and opens no call.
 */
package com.bairuitech.anychat;

public interface AnyChatVideoCallEvent {

    void OnAnyChatVideoCallEvent(int eventType, int userId, int errorCode, int flags, int param, String userStr);
}
