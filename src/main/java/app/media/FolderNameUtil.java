package app.media;

import android.content.Context;

import com.dev.eqtools.R;

import java.io.File;

/**
 * Derives user-facing folder names from file paths.
 */
public class FolderNameUtil {
    /**
     * Return the name of the folder containing a file.
     * If the folder is a default media folder, return a nicer name.
     * @param context application context
     * @param folder full path of a file
     * @return folder name
     */
    public static String getFolderDisplayName(Context context, String folder) {
        // "/a/b/Camera/x.jpg" yields "Camera". A path without a separator makes substring throw.
        int firstSlash = folder.lastIndexOf(File.separator);
        String subDir = folder.substring(0,firstSlash);
        int lastSlash = subDir.lastIndexOf(File.separator);
        return mapDirectoryName(context, subDir.substring(lastSlash + 1));
    }

    public static String mapDirectoryName(Context context, String name){
        // Matches are exact and case-sensitive. Recognised names become string resources, and any
        // other name is returned unchanged.
        if(name.equals("Screenshots")){
            name = context.getResources().getString(R.string.dir_screenshots);
        }else if(name.equals("Camera")){
            name = context.getResources().getString(R.string.dir_camera);
        }else if(name.equals("WeiXin")){
            name = context.getResources().getString(R.string.dir_weixin);
        }else if(name.equals("iQIYI")){
            name = context.getResources().getString(R.string.dir_iqiyi);
        }else if(name.equals("taobao")){
            name = context.getResources().getString(R.string.dir_taobao);
        }else if(name.equals("Photo")){
            name = context.getResources().getString(R.string.dir_photo);
        }else if(name.equals("0")){
            name = context.getResources().getString(R.string.dir_0);
        }
        return name;
    }
}
