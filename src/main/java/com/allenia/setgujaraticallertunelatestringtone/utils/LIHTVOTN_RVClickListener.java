package com.allenia.setgujaraticallertunelatestringtone.utils;

/**
 * Receives the tapped row's position and the asset path of its tone.
 */
public interface LIHTVOTN_RVClickListener {
    void onItemClick(int position, String path);
}
