/*
 * Wraps a PopupDialog that shows every media item from a MediaScanner in one grid and lets the
 * user pick a single item. The selection lives in the shared SelectionStore list. Grid taps reach
 * this object's handler through PhotoGridAdapter, which replaces the list's contents with the
 * tapped path, and updateButtons mirrors the list's size onto the confirm button. Confirming sends
 * the first selected title to the parent Handler as message 80; the clear button empties the store
 * and dismisses the dialog. The expected order is constructor, bindFolder, then show, and
 * dismissal is reported through DismissCallback.
 */
package app.photo.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import album.picker.ImageItem;
import album.picker.SelectionStore;

import app.dialog.PopupDialog;
import app.media.MediaFolder;
import app.media.MediaItem2;
import app.media.MediaScanner;
import app.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerDialog {

    public List<MediaItem2> photos;

    public PopupDialog dialog = null;
    public View dialogView = null;
    public LinearLayout containerLayout,albumLayout,bottomLayout;
    public TextView titleText,countText,hintText;

    public Button confirmButton,clearButton;
    public CheckBox originalCheckBox;

    public Activity act;

    public PhotoGridAdapter adapter;
    public GridView gridContainer;
    public Handler parentHandler;

    public MediaScanner folder;
    public ArrayList<MediaFolder> folders;


    /**
     * Flipped on each tap of the original-size checkbox.
     */
    public boolean originalSelected;
    public DismissCallback callback;
    public LinearLayout hideLayout;

    public interface DismissCallback {
        public void onDismissed();
    }

    /**
     * initViews and initAdapter can use clickListener, dismissListener and handler here because
     * field initializers run before the constructor body, so those fields are already set.
     */
    public PhotoPickerDialog(Activity act,Handler hl) {
        this.act = act;
        this.parentHandler=hl;
        initViews();
        initAdapter();
    }
    /**
     * With an empty store: semi-transparent black text, confirm turned off and the plain label.
     * Otherwise: an accent colour with the count appended, so one selection shows label(1). The
     * original checkbox's text is reset only in the empty branch.
     */
    public void updateButtons() {
        int size=SelectionStore.getSelectedImages().size();
        if(size==0) {
            confirmButton.setTextColor(0x4F000000);
            originalCheckBox.setTextColor(0x4F000000);
            confirmButton.setEnabled(false);
            confirmButton.setText(act.getResources().getString(R.string.photo_sel));
            originalCheckBox.setText("原图");
        }
        else {
            confirmButton.setTextColor(0xFF18B4ED);
            originalCheckBox.setTextColor(0xFF18B4ED);
            confirmButton.setText(act.getResources().getString(R.string.photo_sel)+"("+size+")");
            confirmButton.setEnabled(true);
        }
    }

    public void initAdapter() {
        photos = new ArrayList<MediaItem2>();
        // Passes this dialog's handler, so taps in the grid arrive as message 1 below.
        adapter = new PhotoGridAdapter(act, handler);
    }

    public void dismissDialog(){
        // Dismisses only while the host activity is present and not finishing; dialog must already
        // have been created by initViews.
        if(act!=null&&!act.isFinishing()){
            dialog.dismiss();
        }
    }

    public void initViews(){
        dialog=new PopupDialog(act, R.style.TransparentDialog, 6);
        dialog.setOnDismissListener(dismissListener);

        dialogView= LayoutInflater.from(act).inflate(R.layout.popdlg_photoselector, null);
        containerLayout=(LinearLayout)dialogView.findViewById(R.id.dialog_container);
        containerLayout.setBackgroundResource(R.drawable.bg_topcorner);

        titleText = (TextView) dialogView.findViewById(R.id.albumTv);
        countText = (TextView) dialogView.findViewById(R.id.albumCountTv);

        // The back layout starts hidden and is made visible only by the clear button.
        hideLayout=dialogView.findViewById(R.id.BackLayout);
        hintText=dialogView.findViewById(R.id.txtHint);
        hintText.setText("");

        hideLayout.setVisibility(View.GONE);

        // The right-hand header button is reused as the clear action.
        clearButton = (Button)dialogView.findViewById(R.id.RightBtn);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setText(act.getResources().getString(R.string.clear));

        hideLayout.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        bottomLayout = (LinearLayout) dialogView.findViewById(R.id.bottom_layout);
        gridContainer = (GridView) dialogView.findViewById(R.id.gallery);
        bottomLayout.setVisibility(View.VISIBLE);

        albumLayout = (LinearLayout) dialogView.findViewById(R.id.album_layout);

        confirmButton = (Button) dialogView.findViewById(R.id.select_ok);
        originalCheckBox = (CheckBox) dialogView.findViewById(R.id.select_origin);
        // Every clickable view shares clickListener, which dispatches on view id.
        confirmButton.setOnClickListener(clickListener);

        originalCheckBox.setOnClickListener(clickListener);

    }

    /**
     * Same title-equals-path search as in the adapter, but against the live SelectionStore list;
     * returns -1 when the path is absent.
     */
    public int indexOfPath(String path) {
        int size=SelectionStore.getSelectedImages().size();
        for (int i=0;i<size;++i){
            if(path.equals(SelectionStore.getSelectedImages().get(i).getTitle())){
                return i;
            }
        }
        return -1;
    }
    public void hideLayouts(){
        bottomLayout.setVisibility(View.GONE);
        albumLayout.setVisibility(View.GONE);
        hideLayout.setVisibility(View.GONE);
    }
    /**
     * Flattens every folder's items into photos in folder order, then hands the list and the
     * current selection to the adapter before attaching it to the grid. Each call appends to
     * photos, so items already there remain. The count text uses the total, so folders of 10, 5
     * and 0 items give 15.
     */
    public void bindFolder(MediaScanner folder){
        this.folder=folder;
        albumLayout.setVisibility(View.VISIBLE);
        folders=this.folder.folders();
        titleText.setText(act.getResources().getString(R.string.picked_alls));
        for (MediaFolder mediaFolder:folders){
            for (MediaItem2 item:mediaFolder.getItems()){
                photos.add(item);
            }
        }
        countText.setText("共"+photos.size()+"张照片");

        adapter.setPhotos(photos);
        adapter.setSelectedItems(SelectionStore.getSelectedImages());
        gridContainer.setAdapter(adapter);


    }
    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    /**
     * Fires for every dismissal, including the one triggered by the clear button.
     */
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (callback != null) {
                callback.onDismissed();
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the first selection is sent, which matches the single-selection rule kept
                // by handler case 1. An empty store shows a short toast instead.
                case R.id.select_ok:

                    if(SelectionStore.getSelectedImages().size()!=0){
                        Message selVideo=new Message();
                        selVideo.what=80;
                        selVideo.obj=SelectionStore.getSelectedImages().get(0).getTitle();
                        parentHandler.sendMessage(selVideo);
                    }
                    else{
                        ToastUtil.showBottom(act,"请选择视频",Toast.LENGTH_SHORT);
                    }

                    break;
                case R.id.select_origin:
                    // Toggles the flag, then refreshes the buttons; updateButtons does not read
                    // the flag.
                    if (originalSelected) {
                        originalSelected = false;
                    } else {
                        originalSelected = true;
                    }
                    updateButtons();
                    break;
                case R.id.BackLayout:
                    hideLayouts();
                    break;
                // Empties the shared store before dismissing, so the next show starts with no
                // ticks; any exception here is ignored.
                case R.id.RightBtn:
                    try{
                        hideLayout.setVisibility(View.VISIBLE);

                        SelectionStore.getSelectedImages().clear();
                        dismissDialog();
                    }catch(Exception e){
                    }
                    break;
            }
        }
    };

    @SuppressLint("ResourceAsColor")
    public Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // A path not found in the store leaves it unchanged; the buttons are refreshed
                    // either way.
                    String pathcancel=(String)msg.obj;
                    int cancelindex=indexOfPath(pathcancel);
                    if(cancelindex!=-1){
                        SelectionStore.getSelectedImages().remove(cancelindex);
                    }
                    updateButtons();

                    break;
                case 1:
                    int index=msg.arg1;
                    String path=(String)msg.obj;

                        // Clearing first keeps at most one item in the store. The title holds the
                        // path so indexOfPath can find it.
                        SelectionStore.getSelectedImages().clear();//限制单选
                        ImageItem newselect=new ImageItem();
                        newselect.setIndex(index);
                        newselect.setTitle(path);
                        SelectionStore.getSelectedImages().add(newselect);
                        // updateButtons then applies the same non-empty state again, since the
                        // size here is 1.
                        confirmButton.setTextColor(0xFF18B4ED);
                        confirmButton.setText(act.getResources().getString(R.string.photo_sel)+"("+SelectionStore.getSelectedImages().size()+")");
                        confirmButton.setEnabled(true);
                        updateButtons();
                    break;




            }


        }
    };

    public void show() {
        // Shows only for a live activity with its views built, and any exception from showing is
        // ignored. The adapter is refreshed after showing so ticks and buttons match the store,
        // which may have changed while the dialog was hidden.
        if(act != null && !act.isFinishing()) {
            if(dialog != null && dialogView != null) {
                try {
                    dialog.showView(dialogView, 0, 0);
                    refreshAdapter();
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Re-reads the store into the adapter, which triggers a redraw, and syncs the buttons.
     */
    public void refreshAdapter(){
        if(adapter!=null) {
            adapter.setSelectedItems(SelectionStore.getSelectedImages());
            updateButtons();
        }
    }
}
