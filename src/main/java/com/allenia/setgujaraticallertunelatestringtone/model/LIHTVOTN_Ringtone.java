/*
 * Plain holder for one clip: display name, asset path, duration text and a mutable flag that the
 * adapter uses to mark the single row that should play.
 */
package com.allenia.setgujaraticallertunelatestringtone.model;

public class LIHTVOTN_Ringtone {

    String name;
    String path;
    String duration;
    /**
     * Only this field changes after construction. The adapter sets it on the tapped row and clears
     * it on the previous one.
     */
    boolean isPlaying;

    public LIHTVOTN_Ringtone(String name, String path, String duration, boolean isPlaying) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.isPlaying = isPlaying;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
