/*
 * Declares an empty class with no fields or methods.
 */
package com.evtanix.android.weituo.hkustrade.widget;

public class HkUsTransactionWD {

}
