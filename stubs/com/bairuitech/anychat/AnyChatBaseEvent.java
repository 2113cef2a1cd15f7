/*
 * Stand-in for the video-call SDK (com.bairuitech.anychat), written from this project's callers: it reaches
 * no network and opens no call.
 */
package com.bairuitech.anychat;

public interface AnyChatBaseEvent {

    void OnAnyChatConnectMessage(boolean success);

    void OnAnyChatLoginMessage(int userId, int errorCode);

    void OnAnyChatEnterRoomMessage(int roomId, int errorCode);

    void OnAnyChatOnlineUserMessage(int userCount, int roomId);

    void OnAnyChatUserAtRoomMessage(int userId, boolean enter);

    void OnAnyChatLinkCloseMessage(int errorCode);
}
