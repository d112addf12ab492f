package com.streamsicle.fluid;

import com.streamsicle.MP3File;

import java.util.Vector;

/**
 * The songs played, newest first. Only as many are kept as the History tab shows.
 */
public class PlayHistory {

    private static final int KEPT = 30;
    private Vector history = new Vector();

    public synchronized void add(MP3File song) {
        history.insertElementAt(song, 0);
        if (history.size() > KEPT)
            history.setSize(KEPT);
    }

    /** At most max songs, newest first. */
    public synchronized Vector getPlayHistory(int max) {
        return new Vector(history.subList(0, Math.min(max, history.size())));
    }
}
