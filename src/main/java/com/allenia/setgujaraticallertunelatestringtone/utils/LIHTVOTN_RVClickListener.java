package com.allenia.setgujaraticallertunelatestringtone.utils;

/**
 * One listener receives a position and a type string, so it can serve several actions per item.
 */
public interface LIHTVOTN_RVClickListener {
    void onItemClick(int position, String type);
}
