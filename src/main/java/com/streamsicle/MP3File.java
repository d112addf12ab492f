package com.streamsicle;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.util.Vector;

/**
 * A folder or a song of the music folder's tree. The root folder has the name "" and the id 0,
 * and is its own parent, which is how the pages find the top when they climb the tree.
 */
public class MP3File {

    private String name;
    private File file;
    private int fileID;
    private MP3File parent;
    // Filled by MP3Library's scan, which is in this package.
    boolean directory;
    boolean randomRoot;
    Vector dirs = new Vector();   // sub-folders, in name order
    Vector songs = new Vector();  // songs, in name order
    private String artist = "";
    private long length;          // milliseconds, 0 when unknown

    MP3File(String name, File file, int fileID, MP3File parent, boolean directory) {
        this.name = name;
        this.file = file;
        this.fileID = fileID;
        this.parent = (parent == null) ? this : parent;
        this.directory = directory;
    }

    /**
     * Reads the artist and the length from the song's MP3 data. A file that mp3agic cannot read
     * is still a song, with no artist and no length.
     */
    void readTags() {
        try {
            Mp3File mp3 = new Mp3File(file);
            length = mp3.getLengthInMilliseconds();
            ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
            if (tag != null && tag.getArtist() != null)
                artist = tag.getArtist().trim();
        } catch (Exception e) {
            length = 0;
        }
    }

    public String getName() { return name; }

    public File getFile() { return file; }

    public int getFileID() { return fileID; }

    public MP3File getParent() { return parent; }

    public String getArtist() { return artist; }

    public long getLength() { return length; }

    /** A folder that holds at least one song, at any depth, can be played from at random. */
    public boolean getIsARandomRoot() { return randomRoot; }

    /** The length as "m:ss", or "" when it is unknown. */
    public String getTimeLength() {
        if (length <= 0)
            return "";
        long seconds = length / 1000;
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    /** Every song in this folder and the folders below it. */
    public Vector getSongsBelow() {
        Vector all = new Vector(songs);
        for (int i = 0; i < dirs.size(); i++)
            all.addAll(((MP3File) dirs.elementAt(i)).getSongsBelow());
        return all;
    }
}
