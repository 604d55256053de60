/*
 * An immutable folder entry: a display name and the directory path that identifies it.
 */
package com.gallatra.musicplayer.model;

public class Folder {
    private final String name;
    private final String path;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
