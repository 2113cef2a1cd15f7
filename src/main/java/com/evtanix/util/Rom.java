/*
 * Reordering the constants changes which ROM is checked first.
 */
package com.evtanix.util;

/**
 * 手机rom类型，由RomDetector按声明顺序逐个检测.
 */
public enum Rom {
    MIUI,
    VIVO,
    EMUI,
    OPPO,
    OTHER,
    UNINITIALIZED
}
