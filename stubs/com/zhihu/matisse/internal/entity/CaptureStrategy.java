// Stand-in for Matisse 0.5.x (com.zhihu.matisse), not served by any registry here:
// only the members this app calls.
package com.zhihu.matisse.internal.entity;

/** Where camera photos go: the public Pictures folder or the app's own, the FileProvider authority, a sub folder. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
