/*
 * Reads image and video rows from the MediaStore on AsyncTask threads and groups them into
 * MediaFolder lists. Images are grouped row by row through addImage, using the display name of
 * their parent directory, while videos all go into one folder with a fixed name. Each scan
 * replaces the shared folders field in the background, then hands the list to a listener on the
 * main thread. The load wrappers store that list back into folders, and folders() sorts it by item
 * count when asked.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaScanner {
    public ContentResolver resolver;
    public Context context;
    /**
     * Each scan assigns a new list here rather than clearing the old one, so a list already
     * returned to a caller is not emptied by a later scan.
     */
    public ArrayList<MediaFolder> folders;
    public ArrayList<MediaItem2> currentItems;


    public MediaScanner(Context context){
        this.context = context;
        this.resolver = this.context.getContentResolver();
        this.folders =  new ArrayList<MediaFolder>();
    }






    /**
     * Adds the image to the first folder whose name equals fname, found by a linear search, or
     * else creates a folder holding only this item. Grouping is by display name, so two
     * directories that map to the same name share one folder.
     */
    public void addImage(String fname, String fpath, int fid, long mDate){
        MediaItem2 mediasItem = new MediaItem2();
        mediasItem.setTitle(fname);
        mediasItem.setSubtitle("(0)");
        mediasItem.setPath(fpath);
        mediasItem.setId(fid);
        boolean folderNotFound = true;

        for(int i = 0; i<this.folders.size();i++){
            if(this.folders.get(i).getName().equals(fname)){
                this.folders.get(i).getItems().add(mediasItem);
                folderNotFound = false;
                break;
            }
        }

        if(folderNotFound){
            MediaFolder folder = new MediaFolder();
            folder.setName(fname);
            // Pointing currentItems at the new folder's list means it always refers to the most
            // recently created folder.
            this.currentItems = new ArrayList<MediaItem2>();
            this.currentItems.add(mediasItem);
            folder.setItems(this.currentItems);
            this.folders.add(folder);
        }
    }

    /**
     * Sorts the stored list in place with the largest folder first and returns that same list
     * object. A null field is first replaced by an empty list, so the result is never null.
     */
    public ArrayList<MediaFolder> folders() {

        if(this.folders == null){
            this.folders = new ArrayList<MediaFolder>();
        }
        ArrayList<MediaFolder> sortedFolders = this.sortFolders(this.folders);
        this.folders = sortedFolders;
        return this.folders;
    }


    public interface FoldersLoadedListener {
        void onFoldersLoaded(ArrayList<MediaFolder> folders);
    }

    /**
     * Starts an AsyncTask that queries external images newest first and groups them into folders;
     * the listener runs on the main thread once the query has finished.
     */
    public void scanImages(final FoldersLoadedListener listener) {

        class PhotosQueryTask
                extends
                AsyncTask<String, Void, ArrayList<MediaFolder>> {
            Uri mImageUri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            @Override
            public ArrayList<MediaFolder> doInBackground(String... searchText) {
                String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED };
                // Only rows larger than 10000 bytes whose path does not contain rmapp are
                // returned; the LIKE pattern is bound through selectionArgs.
                String selection =  "_size> 10000 and _data not like ?";
                String[] selectionArgs = { "%rmapp%" };
                Cursor myCursor = resolver.query(mImageUri, projection, selection,
                        selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC " + " ");
                myCursor.moveToFirst();
                int cursorRowCount = myCursor.getCount();
                // A fresh list means every scan rebuilds the groups from scratch.
                folders = new ArrayList<MediaFolder>();
                // The loop runs getCount times starting from the first row; with zero rows it does
                // nothing and the list is returned empty.
                for (int i = 0; i < cursorRowCount; i++) {
                    String fpath = myCursor.getString(myCursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    int fID = myCursor.getInt(myCursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    long mDate = myCursor.getLong(myCursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    // Example: /sdcard/DCIM/Camera/a.jpg yields the directory Camera, which
                    // mapDirectoryName replaces with the dir_camera string resource.
                    String fname = FolderNameUtil.getFolderDisplayName(MediaScanner.this.context, fpath);
                    addImage(fname, fpath, fID, mDate);
                    myCursor.moveToNext();
                }

                myCursor.close();
                return folders;
            }

            @Override
            public void onPostExecute(ArrayList<MediaFolder> result) {
                super.onPostExecute(result);
                // listener handles result
                listener.onFoldersLoaded(result);
                this.cancel(true);
            }
        }

        new PhotosQueryTask().execute("");

    }

    /**
     * Queries external videos newest first and collects every matching row into a single folder,
     * copying each row's duration and size onto its item.
     */
    public void scanVideos(final FoldersLoadedListener listener) {

        class PhotosQueryTask
                extends
                AsyncTask<String, Void, ArrayList<MediaFolder>> {
            @Override
            public ArrayList<MediaFolder> doInBackground(String... searchText) {
                String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DATE_ADDED };
                String selection = "_size<=? or duration<=? and _data not like ?";
                String[] selectionArgs = {
                        "3000", "30000", "%video%"
                };

                Cursor myCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection,
                        selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC " + " ");
                myCursor.moveToFirst();
                int cursorRowCount = myCursor.getCount();
                // This new list becomes the video folder's item list.
                currentItems = new ArrayList<MediaItem2>();
                folders = new ArrayList<MediaFolder>();

                for (int i = 0; i < cursorRowCount; i++) {
                    String title = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    String path = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long mDate = myCursor.getLong(myCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    int fID = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media._ID));
                    int size = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    int duration = myCursor.getInt(myCursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                    MediaItem2 mediasItem = new MediaItem2();
                    mediasItem.setTitle(title);
                    mediasItem.setSubtitle("0");
                    mediasItem.setPath(path);
                    mediasItem.setId(fID);
                    mediasItem.setDuration(duration);
                    mediasItem.setSize(size);
                    currentItems.add(mediasItem);
                    myCursor.moveToNext();
                }
                // The folder is built even when no rows match, in which case its item list is
                // empty.
                MediaFolder mFolder = new MediaFolder();
                mFolder.setName("视屏");
                mFolder.setItems(currentItems);
                // The fresh list above holds exactly this one folder.
                folders.add(mFolder);

                myCursor.close();
                return folders;
            }

            @Override
            public void onPostExecute(ArrayList<MediaFolder> result) {
                super.onPostExecute(result);
                // listener handles result
                listener.onFoldersLoaded(result);
                this.cancel(true);
            }
        }

        new PhotosQueryTask().execute("");

    }

    /**
     * Runs an image scan whose main-thread callback only stores the result in folders; the caller
     * gets no signal when it completes.
     */
    public void loadImages() {
        MediaScanner.this.scanImages(new FoldersLoadedListener(){
            public void onFoldersLoaded(ArrayList<MediaFolder> result) {
                folders = result;
            }
        });
    }

    public interface DoneListener {
        void onDone();
    }

    /**
     * Works like loadImages but calls doneListener after folders has been set, so onDone can call
     * folders() and see this scan's result. A null doneListener is skipped.
     */
    public void loadImagesThen(final DoneListener doneListener) {
        MediaScanner.this.scanImages(new FoldersLoadedListener(){
            public void onFoldersLoaded(ArrayList<MediaFolder> result) {
                folders = result;
                if(doneListener != null) {
                    doneListener.onDone();
                }
            }
        });
    }
    /**
     * Scans videos; if the single folder has any items, sends message 90 to handler with arg1 set
     * to the id of the newest video, read through getSubtitle.
     */
    public void scanVideosNotifying(final Handler handler) {
        MediaScanner.this.scanVideos(new FoldersLoadedListener(){
            public void onFoldersLoaded(ArrayList<MediaFolder> result) {
                folders = result;
                if(folders == null){
                    folders = new ArrayList<MediaFolder>();
                }
                if(folders.size() > 0 ){
                    if(result.get(0).getItems().size() > 0){
                        Message msg = new Message();
                        msg.what = 90;
                        msg.arg1 = result.get(0).getItems().get(0).getSubtitle();
                        handler.sendMessage(msg);
                    }
                }

            }
        });
    }



    /**
     * Exchange sort on the list that is passed in. For each position i it swaps in any later
     * folder that has more items, so after pass i the largest remaining folder sits at i. Example
     * with counts [2,5,3]: i=0 gives [5,2,3], then i=1 gives [5,3,2]. Folders with equal counts
     * are never swapped.
     */
    public ArrayList<MediaFolder> sortFolders(
            ArrayList<MediaFolder> theFolders) {
        ArrayList<MediaFolder> sortedFolders = new ArrayList<MediaFolder>();
        // Sort folders in place by number of contained items, largest first
        try {
            int itemCount = theFolders.size();
            for (int i = 0; i < itemCount; i++) {
                for (int j = i + 1; j < itemCount; j++) {
                    MediaFolder folderA = theFolders.get(i);
                    MediaFolder folderB = theFolders.get(j);
                    MediaFolder temp;
                    // If folder A has fewer items than B, swap A and B
                    if (folderA.getItems().size() < folderB.getItems().size()) {
                        temp = folderA;
                        theFolders.set(i, folderB);
                        theFolders.set(j, temp);
                    }
                }
            }
        }catch(Exception e){

        }
        return theFolders;
    }


}
