/*
 * Stand-in for the video-call SDK (com.bairuitech.anychat), written from this project's callers: it reaches
 * no network and opens no call.
 */
package com.bairuitech.anychat;

public interface AnyChatRecordEvent {

    void OnAnyChatRecordEvent(int userId, String filePath, int elapse, int flags, int param, String userStr);

    void OnAnyChatSnapShotEvent(int userId, String filePath, int fileSize, int timeStamp, String userStr);
}
