package core.data.session;

import app.config.AppConfig;

/**
 * Folders of the app on external storage.
 */
public class FilePaths {

    /** The app's folder, ending with "/" (taken photos go to "takePhotos/" under it). */
    public static final String rootDir = AppConfig.basePath;
}
