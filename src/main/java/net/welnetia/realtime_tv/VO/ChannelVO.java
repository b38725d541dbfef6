/*
 * Mutable holder for one channel entry: an int index, a channel string, a thumbnail string and a
 * list of URL strings, each with a getter and setter.
 */
package net.welnetia.realtime_tv.VO;

import java.util.ArrayList;

public class ChannelVO {
    private int idx;
    private String channel;
    private String thumb;
    private ArrayList<String> urls;

    public ArrayList<String> getUrls() {
        return urls;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show through getUrls.
     */
    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
