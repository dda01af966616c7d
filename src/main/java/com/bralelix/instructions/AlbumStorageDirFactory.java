package com.bralelix.instructions;

import java.io.File;

/**
 * Where a photo album's folder lies; PublicAlbumDirFactory puts it under the public Pictures
 * directory.
 */
public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
