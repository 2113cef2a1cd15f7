/*
 * Integer constants only, with no code here that reads them. They describe a packed status word in
 * which each MASK picks one field: bits 0–3 connection state (0xF), 4–11 connection count (0xFF0),
 * 12–15 has-connected flags (0xF000), 16–17 tried flags (0x30000), 18–19 communicating type
 * (0xC0000) and 20–23 socket-can-communicate (0xF00000). A field is read as (word & MASK) and
 * compared with that field's constants.
 */
package com.evtanix.middleware.session;

public class SessionConnector {

	/**
	 * 状态为-1表示无效,无连接情况
	 */
	public static final int STATUS_INVALID = -1;

	/**
	 * 联接状态标记域
	 */
	public static final int CONNECTION_STATUS_MARK = 0x0000000F;
	/***
	 * 没有进行连接
	 */
	public static final int CONNECTION_STATUS_DISCONNECT = 0x00000001;
	/***
	 * 正在连接
	 */
	public static final int CONNECTION_STATUS_CONNECTING = 0x00000002;
	/**
	 * 已连接成功
	 */
	public static final int CONNECTION_STATUS_CONNECTED = 0x00000003;
	/**
	 * 正在主动断开连接状态
	 */
	public static final int CONNECTION_STATUS_DISCONNECTING = 0x00000004;


	/**
	 * 连接方式类型标记域
	 */
	public static final int COMMUNICATING_TYPE_MARK = 0x000C0000;
	/**
	 * Bit 18, inside COMMUNICATING_TYPE_MARK 0xC0000.
	 */
	public static final int COMMUNICATING_SOCKET_TYPE = 0x00040000;

	/**
	 * 请求用http和socket连接，没有获取到结果
	 */
	public static final int HTTP_SOCKET_ALL_NOT_TRIED = 0x00000000;
	/**
	 * 请求用http连接，socket连接均已尝试过
	 */
	public static final int HTTP_SOCKET_ALL_TRIED = 0x00030000;
	/**
	 * http socket两种连接，至少有一种尝试过标记
	 */
	public static final int HTTP_SOCKET_HAS_TRIED_MARK = 0x00030000;
	/**
	 * 请求用http连接类型
	 */
	public static final int HTTP_HAS_TRIED = 0x00020000;
	/**
	 * 请求用socket连接类型
	 */
	public static final int SOCKET_HAS_TRIED = 0x00010000;

	/**
	 * 是否可以通过socket进行通信
	 */
	public static final int SOCKET_CAN_COMMUNICATE_MARK = 0x00F00000;
	/**
	 * For example, (word & 0xF00000) == 0x100000 means socket communication is possible.
	 */
	public static final int SOCKET_CAN_COMMUNICATE_TYPE = 0x00100000;
	/**
	 * (word & 0xF00000) == 0x200000 means socket communication is not possible.
	 */
	public static final int SOCKET_CAN_NOT_COMMUNICATE_TYPE = 0x00200000;

	/**
	 * session是否已连接（总）
	 */
	public static final int HAS_CONNECTED_MARK = 0x0000F000;
	/**
	 * session没有连接
	 */
	public static final int HAS_CONNECTED_NO = 0x00000000;
	/**
	 * session(socket)连接成功
	 */
	public static final int HAS_SOCKET_CONNECTED_YES = 0x00001000;
	public static final int HAS_HTTP_CONNECTED_YES = 0x00002000;
	/**
	 * 0x3000 = 0x1000 | 0x2000, meaning both the socket and the http connection have succeeded.
	 */
	public static final int HAS_SOCKET_HTTP_CONNECTED_YES = 0x00003000;

	/**
	 * socket 连接数掩码 8位
	 * 
	 */
	public static final int CONNECTION_COUNT_MARK = 0x00000FF0;
}
