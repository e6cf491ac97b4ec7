/*
 * Holds one app-wide mutable flag, isFav, shared as static state.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

public class LIHTVOTN_Constant {

    public static boolean isFav = false;

}
