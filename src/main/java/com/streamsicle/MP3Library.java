package com.streamsicle;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * The tree of folders and .mp3 songs scanned from the music folder. Ids are given in scan
 * order, so the root is 0 and every node is found by its id as an index.
 */
public class MP3Library {

    private Vector files = new Vector();
    private MP3File root;

    public MP3Library(File folder) {
        root = add("", folder, null, true);
        scan(root);
    }

    private MP3File add(String name, File file, MP3File parent, boolean directory) {
        MP3File f = new MP3File(name, file, files.size(), parent, directory);
        files.addElement(f);
        return f;
    }

    /** Scans a folder in name order and tells whether it holds a song at any depth. */
    private boolean scan(MP3File dir) {
        File[] list = dir.getFile().listFiles();
        if (list == null)
            return false;
        Arrays.sort(list);
        for (int i = 0; i < list.length; i++) {
            String name = list[i].getName();
            if (list[i].isDirectory()) {
                MP3File sub = add(name, list[i], dir, true);
                dir.dirs.addElement(sub);
                dir.randomRoot |= scan(sub);
            } else if (name.toLowerCase(Locale.ROOT).endsWith(".mp3")) {
                MP3File song = add(name.substring(0, name.length() - 4), list[i], dir, false);
                song.readTags();
                dir.songs.addElement(song);
                dir.randomRoot = true;
            }
        }
        return dir.randomRoot;
    }

    public MP3File getRoot() { return root; }

    /** The folder or song with this id, or null when there is none. */
    public MP3File get(int id) {
        return (id >= 0 && id < files.size()) ? (MP3File) files.elementAt(id) : null;
    }

    /** The songs whose names contain every word typed, case ignored; none for no words. */
    public Vector search(String text) {
        Vector found = new Vector();
        String[] words = text.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words[0].length() == 0)
            return found;
        Vector songs = root.getSongsBelow();
        for (int i = 0; i < songs.size(); i++) {
            MP3File song = (MP3File) songs.elementAt(i);
            String name = song.getName().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (int w = 0; w < words.length; w++)
                all &= name.contains(words[w]);
            if (all)
                found.addElement(song);
        }
        return found;
    }
}
