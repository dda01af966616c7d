/*
 * Overrides getAlbumStorageDir from AlbumStorageDirFactory to place the named album folder inside
 * the shared public Pictures directory.
 */
package com.bralelix.instructions;

import android.os.Environment;

import java.io.File;

public final class PublicAlbumDirFactory extends AlbumStorageDirFactory {
    @Override
    public File getAlbumStorageDir(final String albumName) {
        return new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                albumName);
    }
}
