package com.bralelix.instructions;

import java.io.File;

/**
 * Where a photo album's folder lies; Fadf puts it under the public Pictures directory.
 */
public abstract class Asdf {
	public abstract File getAlbumStorageDir(String albumName);
}
