package com.streamsicle.fluid;

import com.streamsicle.MP3File;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

/**
 * The one shared stream. Its thread plays the queue's songs first, else a random song below the
 * random root, and hands each song's bytes to every listener connected at that moment, paced to
 * the song's own rate, so all listeners hear the same part of the same song.
 */
public class InteractiveStream extends Thread {

    // Bytes handed on at a time: about a quarter of a second at 128 kbit/s.
    private static final int CHUNK = 4096;
    // The rate of a song whose length is unknown, in bytes a millisecond (128 kbit/s).
    private static final double DEFAULT_RATE = 16.0;

    private PlayHistory playHistory = new PlayHistory();
    private Vector queue = new Vector();
    private Vector listeners = new Vector();
    private Random random = new Random();
    private MP3File randomRoot;
    private MP3File current;
    private boolean skipped;
    private volatile boolean running = true;

    public InteractiveStream(MP3File randomRoot) {
        super("InteractiveStream");
        setDaemon(true);
        this.randomRoot = randomRoot;
    }

    public PlayHistory getPlayHistory() { return playHistory; }

    public synchronized MP3File getCurrent() { return current; }

    public synchronized MP3File getRandomRoot() { return randomRoot; }

    public synchronized void setRandomRoot(MP3File dir) { randomRoot = dir; }

    /** A copy, so that a page can walk it while songs are added. */
    public synchronized Vector getQueue() { return new Vector(queue); }

    public synchronized void addToQueue(MP3File song) {
        queue.addElement(song);
        notifyAll();
    }

    public synchronized void removeFromQueue(int fileID) {
        int i = indexInQueue(fileID);
        if (i >= 0)
            queue.removeElementAt(i);
    }

    /**
     * Moves a queued song numSpaces towards the top (negative: towards the bottom), stopping at
     * either end, so Integer.MAX_VALUE moves it to the top and Integer.MIN_VALUE to the bottom.
     */
    public synchronized void moveInQueue(int fileID, int numSpaces) {
        int i = indexInQueue(fileID);
        if (i < 0)
            return;
        long to = Math.max(0, Math.min(queue.size() - 1, (long) i - numSpaces));
        Object song = queue.remove(i);
        queue.insertElementAt(song, (int) to);
    }

    public synchronized void randomizeQueue() { Collections.shuffle(queue, random); }

    public synchronized void clearQueue() { queue.removeAllElements(); }

    private int indexInQueue(int fileID) {
        for (int i = 0; i < queue.size(); i++)
            if (((MP3File) queue.elementAt(i)).getFileID() == fileID)
                return i;
        return -1;
    }

    /** Ends the song now playing; the next one starts. */
    public synchronized void skip() {
        skipped = true;
        notifyAll();
    }

    /** A listener gets each piece of the stream; one that falls behind loses pieces. */
    public void addListener(BlockingQueue listener) { listeners.addElement(listener); }

    public void removeListener(BlockingQueue listener) { listeners.removeElement(listener); }

    public synchronized void shutdown() {
        running = false;
        notifyAll();
    }

    private synchronized MP3File next() throws InterruptedException {
        while (running) {
            if (queue.size() > 0)
                return (MP3File) queue.remove(0);
            Vector songs = randomRoot.getSongsBelow();
            if (songs.size() > 0)
                return (MP3File) songs.elementAt(random.nextInt(songs.size()));
            // Nothing to play: a request wakes it, a rescan is seen within a second.
            wait(1000);
        }
        return null;
    }

    public void run() {
        try {
            MP3File song;
            while ((song = next()) != null) {
                synchronized (this) {
                    current = song;
                    skipped = false;
                }
                play(song);
                playHistory.add(song);
                synchronized (this) {
                    current = null;
                }
            }
        } catch (InterruptedException e) {
            // stopped with the program
        }
    }

    /** Sends the song's bytes at its own rate, its bytes over its length, until it ends or is skipped. */
    private void play(MP3File song) throws InterruptedException {
        byte[] data;
        try {
            data = Files.readAllBytes(song.getFile().toPath());
        } catch (Exception e) {
            return;  // gone since the scan: play the next one
        }
        double rate = song.getLength() > 0 ? data.length / (double) song.getLength() : DEFAULT_RATE;
        long start = System.currentTimeMillis();
        int sent = 0;
        while (sent < data.length) {
            int end = Math.min(data.length, sent + CHUNK);
            byte[] piece = Arrays.copyOfRange(data, sent, end);
            Object[] all = listeners.toArray();
            for (int i = 0; i < all.length; i++)
                ((BlockingQueue) all[i]).offer(piece);
            sent = end;
            synchronized (this) {
                long due = start + (long) (sent / rate);
                for (long now = System.currentTimeMillis(); now < due && !skipped && running;
                        now = System.currentTimeMillis())
                    wait(due - now);
                if (skipped || !running)
                    return;
            }
        }
    }
}
