package com.evtanix.android.view.passwordview;

/**
 * What a password grid takes and shows: NUMBER digits, TEXT any text hidden, TEXTVISIBLE any
 * text shown, TEXTWEB web-form text hidden.
 */
public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
