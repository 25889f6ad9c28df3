/*
 * Shows a popup dialog for picking photos from a scanned album, with a photo grid for one folder
 * at a time and a folder list for switching folders. showAlbum loads a MediaScanner's folders and
 * puts the first folder into the grid. The grid adapter reports taps to handler (what 1 adds, what
 * 0 removes), and handler edits the shared static selection list in SelectionStore. updateButtons
 * and the preview and confirm listeners read that same list. pickMode 0 lets several images be
 * picked up to maxSelect, while pickMode 1000 keeps one image and hides the preview button. show
 * clears the selection and opens the dialog; confirm or close dismisses it and reports back
 * through PickerCallback.
 */
package album.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppConfig;
import app.dialog.PopupDialog;
import app.media.MediaFolder;
import app.media.MediaItem2;
import app.media.MediaScanner;
import app.theme.ColorResolver;
import app.ui.ToastUtil;
import app.common.util.StringUtils;

import com.view.im.album.AlbumPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumPickerPanel {

    /**
     * onConfirm is called from the confirm button just before the dialog is dismissed, and
     * onDismissed from the dialog's dismiss listener, so a confirm yields onConfirm followed by
     * onDismissed.
     */
    public interface PickerCallback {
        void onDismissed();

        void onConfirm();
    }

    /**
     * Set through setCallback; the dismiss listener does nothing while this is null.
     */
    public PickerCallback callback;
    public PopupDialog popupDialog = null;
    public View contentView = null;
    public LinearLayout headerBar;
    public TextView folderNameText;
    public TextView countText;
    public LinearLayout folderSwitcher;
    public TextView folderHintText;
    public Button closeButton;
    public ListView folderListView;
    public LinearLayout gridContainer;
    public GridView photoGrid;
    public LinearLayout bottomBar;
    public Button previewButton;
    public Button confirmButton;
    public CheckBox originalCheckBox;
    public TextView emptyHintText;
    /**
     * The album last passed to showAlbum.
     */
    public MediaScanner selectedAlbum;
    /**
     * Folders of selectedAlbum; the folder list's click index points into this list.
     */
    public ArrayList<MediaFolder> folderItems;
    public FolderAdapter folderAdapter;
    public PhotoGridAdapter photoAdapter;
    /**
     * Flipped on each click of the original checkbox.
     */
    public boolean originalChecked;
    /**
     * 0 allows several images and 1000 allows one; handler ignores taps in any other mode, and the
     * dismiss listener puts this back to 0 when a callback is set.
     */
    public int pickMode = 0;
    public Activity activity;
    /**
     * Images of the folder shown in the grid; a grid tap hands this whole list to SelectionStore
     * for the preview screen.
     */
    public List<MediaItem2> photos;
    /**
     * Upper limit passed to the grid adapter and the preview screen; adjustMaxSelect lowers it.
     */
    public int maxSelect = 9;

    public AlbumPickerPanel(Activity activity) {
        this.activity = activity;
        initViews();
        initAdapters();
    }

    public void initViews() {
        this.popupDialog = new PopupDialog(this.activity, R.style.dialog_plain, 6);
        // Registered before anything is shown, so closing the dialog in any way reaches
        // dismissListener.
        this.popupDialog.setOnDismissListener(this.dismissListener);
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.popup_album_picker, null);
        this.headerBar = this.contentView.findViewById(R.id.top_status_bar);
        this.headerBar.setBackgroundResource(R.drawable.default_header_bg);
        this.emptyHintText = this.contentView.findViewById(R.id.nodataview_textview);
        this.folderNameText = this.contentView.findViewById(R.id.text_title_content);
        this.countText = this.contentView.findViewById(R.id.photo_count);
        this.folderSwitcher = this.contentView.findViewById(R.id.folder_switcher);
        this.folderHintText = this.contentView.findViewById(R.id.folder_hint);
        this.folderHintText.setText(R.string.btn_album);
        this.closeButton = this.contentView.findViewById(R.id.close_button);
        this.closeButton.setVisibility(View.VISIBLE);
        this.closeButton.setText(R.string.btn_cancel);
        this.folderSwitcher.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
        this.folderListView = this.contentView.findViewById(R.id.folder_list);
        this.gridContainer = this.contentView.findViewById(R.id.grid_container);
        this.photoGrid = this.contentView.findViewById(R.id.photo_grid);
        this.photoGrid.setOnItemClickListener(this.photoClickListener);
        // The panel starts in grid mode with the folder list hidden; showFolderList and
        // folderClickListener swap the two.
        this.folderListView.setVisibility(View.GONE);
        this.gridContainer.setVisibility(View.VISIBLE);
        this.bottomBar = this.contentView.findViewById(R.id.bottom_bar);
        this.previewButton = this.contentView.findViewById(R.id.previewButton);
        this.confirmButton = this.contentView.findViewById(R.id.confirm_button);
        this.originalCheckBox = this.contentView.findViewById(R.id.originalCheckBox);
        this.previewButton.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.originalCheckBox.setOnClickListener(this.clickListener);
    }

    /**
     * Scans the shared selection for the first item whose title equals path and returns its
     * position, or -1 if none matches; with duplicate paths only the first is found.
     */
    public int findPhotoIndex(String path) {
        int size = SelectionStore.getSelectedImages().size();
        for (int i = 0; i < size; i++) {
            if (path.equals(SelectionStore.getSelectedImages().get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes a global flag that handler reads: while true, each new pick in mode 0 clears the
     * earlier selection first, so at most one image stays selected.
     */
    public void setResetSelection(boolean reset) {
        AppConfig.resetSelection = reset;
    }

    public boolean isPopupShowing() {
        return this.popupDialog.isShowing();
    }

    /**
     * The adapter is built only on the first call; every call hands it the folderItems of the
     * album that showAlbum loaded last.
     */
    public void showFolderList() {
        this.folderListView.setVisibility(View.VISIBLE);
        this.gridContainer.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
        // The switcher stays hidden while the list is up; choosing a folder shows it again.
        this.folderSwitcher.setVisibility(View.GONE);
        if (this.folderAdapter == null) {
            this.folderAdapter = new FolderAdapter(this.activity);
            this.folderAdapter.setOnlistViewItemClickListener(this.folderClickListener);
            this.folderListView.setAdapter(this.folderAdapter);
        }
        this.folderAdapter.setFolders(this.folderItems);
    }

    /**
     * Needs photoAdapter, so initAdapters must have run, which the constructor does.
     */
    public void showAlbum(MediaScanner album) {
        this.selectedAlbum = album;
        this.bottomBar.setVisibility(View.VISIBLE);
        this.folderItems = this.selectedAlbum.folders();
        // An album with no folders shows the empty hint and hides the bottom bar, and returns
        // before photos or the grid adapter change.
        if (this.folderItems.size() == 0) {
            this.folderSwitcher.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.VISIBLE);
            this.emptyHintText.setVisibility(View.VISIBLE);
            this.folderNameText.setText("");
            this.emptyHintText.setText("\u6682\u65e0\u56fe\u7247\u4fe1\u606f");
            this.bottomBar.setVisibility(View.GONE);
            return;
        }
        // Modes other than 0 and 1000 leave the two buttons as they were.
        if (this.pickMode == 0) {
            this.previewButton.setVisibility(View.VISIBLE);
            this.confirmButton.setVisibility(View.VISIBLE);
            this.confirmButton.setText(this.activity.getResources().getString(R.string.btn_send));
        } else if (this.pickMode == 1000) {
            this.previewButton.setVisibility(View.GONE);
            this.confirmButton.setVisibility(View.VISIBLE);
            this.confirmButton.setText(this.activity.getResources().getString(R.string.btn_sure));
        }
        this.emptyHintText.setVisibility(View.GONE);
        // The first folder is shown by default; folderClickListener switches to others.
        this.folderNameText.setText(this.folderItems.get(0).getName());
        this.photos = this.folderItems.get(0).getItems();
        this.photoAdapter.setSelectMode(this.pickMode);
        this.photoAdapter.setMaxCount(this.maxSelect);
        // The label puts the image count between two fixed text pieces, so a folder of 12 images
        // shows 12 in the middle.
        this.countText.setText("\u5171" + this.photos.size() + "\u5f20\u7167\u7247");
        this.photoAdapter.setImages(this.photos);
        // Giving the adapter the shared selection lets it mark images that are already picked.
        this.photoAdapter.setPickedImages(SelectionStore.getSelectedImages());
        this.photoGrid.setAdapter(this.photoAdapter);
    }

    /**
     * Forces multi-pick mode. One already selected image leaves room for exactly 1; otherwise the
     * count is taken off the current limit, so from 9 with 4 selected the limit becomes 5, and a
     * second call with 2 then leaves 3.
     */
    public void adjustMaxSelect(int alreadySelected) {
        this.pickMode = 0;
        if (alreadySelected == 1) {
            this.maxSelect = 1;
        } else {
            this.maxSelect -= alreadySelected;
            if (this.maxSelect == 1) {
                this.maxSelect = 1;
            }
        }
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    public void setPickModeValue(int mode) {
        this.pickMode = mode;
    }

    public void show() {
        // The selection is cleared before showing, so every opening starts with nothing picked.
        clearSelection();
        if (!this.activity.isFinishing() && this.activity != null) {
            this.popupDialog.showView(this.contentView, 0, 0);
            refreshUi();
        }
    }

    /**
     * Pushes the current selection to the grid and redraws the buttons; in
     * SelectionStore.multiMode it also clicks confirm, whose handler acts only when the selection
     * is not empty.
     */
    public void refreshUi() {
        this.photoAdapter.setPickedImages(SelectionStore.getSelectedImages());
        updateButtons();
        if (SelectionStore.multiMode) {
            this.confirmButton.performClick();
        }
    }

    // Closes the gap in the selection order numbers left by the image with the given path.
    public void shiftIndexesAfter(String path) {
        int total = SelectionStore.getSelectedImages().size();
        int removedIndex = 0;
        int i = 0;
        // Finds the order number of the image with this path; if no item matches, removedIndex
        // stays 0 and nothing is renumbered.
        while (i < total) {
            ImageItem item = SelectionStore.getSelectedImages().get(i);
            int p = item.getStatus();
            if (path.equals(item.getTitle())) {
                removedIndex = p;
                break;
            }
            i++;
        }
        if (removedIndex != 0) {
            // Every number above the removed one drops by one: with numbers 1, 2, 3 and the image
            // numbered 2 removed, 3 becomes 2. The removed item keeps its own number; handler
            // deletes it from the list afterwards.
            for (i = 0; i < total; i++) {
                if (SelectionStore.getSelectedImages().get(i).getStatus() > removedIndex) {
                    SelectionStore.getSelectedImages().get(i).setStatus(SelectionStore.getSelectedImages().get(i).getStatus() - 1);
                }
            }
        }
    }

    /**
     * Called right after a preview screen is launched, clearing the dialog window's animations.
     */
    public void disableDialogAnimation() {
        this.popupDialog.getDialogWindow().setWindowAnimations(0);
    }

    /**
     * Derives button state from the size of the shared selection alone; the result does not depend
     * on which images are picked.
     */
    public void updateButtons() {
        int count = SelectionStore.getSelectedImages().size();
        // With nothing selected, preview and confirm are disabled, confirm is drawn at half
        // opacity, and its label has no count.
        if (count == 0) {
            this.previewButton.setTextColor(ColorResolver.resolve(this.activity, R.color.whiteF7));
            this.confirmButton.setTextColor(1610612735);
            this.originalCheckBox.setTextColor(1610547200);
            this.previewButton.setEnabled(false);
            this.confirmButton.setEnabled(false);
            this.confirmButton.setAlpha(0.5f);
            if (this.pickMode == 0) {
                this.confirmButton.setText(this.activity.getResources().getString(R.string.btn_send));
            } else if (this.pickMode == 1000) {
                this.confirmButton.setText(this.activity.getResources().getString(R.string.btn_sure));
            }
            // Puts the checkbox label back to its fixed text.
            this.originalCheckBox.setText("\u539f\u56fe");
            return;
        }
        this.previewButton.setTextColor(ColorResolver.resolve(this.activity, R.color.white));
        this.confirmButton.setTextColor(ColorResolver.resolve(this.activity, R.color.white));
        this.originalCheckBox.setTextColor(ColorResolver.resolve(this.activity, R.color.white));
        // The count is appended in brackets, so three selected images in mode 0 show the send text
        // followed by (3).
        if (this.pickMode == 0) {
            this.confirmButton.setText(this.activity.getResources().getString(R.string.btn_send) + "(" + count + ")");
        } else if (this.pickMode == 1000) {
            this.confirmButton.setText(this.activity.getResources().getString(R.string.btn_sure) + "(" + count + ")");
        }
        this.confirmButton.setAlpha(1.0f);
        this.previewButton.setEnabled(true);
        this.confirmButton.setEnabled(true);
    }

    /**
     * The grid adapter gets handler, so every tap on a grid cell arrives there as a Message.
     */
    public void initAdapters() {
        this.photos = new ArrayList();
        this.photoAdapter = new PhotoGridAdapter(this.activity, this.handler);
    }

    public void clearSelection() {
        SelectionStore.clearSelected();
    }

    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
            if (AlbumPickerPanel.this.callback != null) {
                AlbumPickerPanel.this.callback.onDismissed();
                // Reset only when a callback exists, so without one the mode survives dismissal.
                AlbumPickerPanel.this.pickMode = 0;
            }
        }
    };
    public AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps open the preview only in mode 0; in mode 1000 they do nothing here.
            if (AlbumPickerPanel.this.pickMode == 0) {
                if (AlbumPickerPanel.this.photos == null || AlbumPickerPanel.this.photos.size() == 0) {
                    ToastUtil.showBottom(AlbumPickerPanel.this.activity, "\u8bf7\u9009\u62e9\u7167\u7247", 0);
                    return;
                }
                // Stored before the launch so the preview screen can page through the whole folder
                // starting at position.
                SelectionStore.setAlbumImages(AlbumPickerPanel.this.photos);
                Intent intent = new Intent();
                intent.putExtra("baseType", 0);
                intent.putExtra("maxSelect", AlbumPickerPanel.this.maxSelect);
                intent.putExtra("position", position);
                intent.putExtra("isSystemAlbum", "true");
                intent.setClass(AlbumPickerPanel.this.activity, AlbumPreviewActivity.class);
                // Both preview paths use request code 900, so the hosting activity receives their
                // results under that code.
                AlbumPickerPanel.this.activity.startActivityForResult(intent, 900);
                AlbumPickerPanel.this.activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                AlbumPickerPanel.this.disableDialogAnimation();
            }
        }
    };
    public FolderAdapter.OnItemClickListener folderClickListener = new FolderAdapter.OnItemClickListener() {
        public void onItemClick(int folderIndex) {
            // folderIndex indexes folderItems, so this relies on showAlbum having filled it.
            AlbumPickerPanel.this.photos = AlbumPickerPanel.this.folderItems.get(folderIndex).getItems();
            AlbumPickerPanel.this.photoAdapter.setImages(AlbumPickerPanel.this.photos);
            AlbumPickerPanel.this.folderNameText.setText(AlbumPickerPanel.this.folderItems.get(folderIndex).getName());
            AlbumPickerPanel.this.bottomBar.setVisibility(View.VISIBLE);
            AlbumPickerPanel.this.countText.setText("\u5171" + AlbumPickerPanel.this.photos.size() + "\u5f20\u7167\u7247");
            AlbumPickerPanel.this.folderListView.setVisibility(View.GONE);
            AlbumPickerPanel.this.gridContainer.setVisibility(View.VISIBLE);
            AlbumPickerPanel.this.folderSwitcher.setVisibility(View.VISIBLE);
        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.originalCheckBox:
                    // Flips the flag, then recomputes the button colors and labels.
                    if (AlbumPickerPanel.this.originalChecked) {
                        AlbumPickerPanel.this.originalChecked = false;
                    } else {
                        AlbumPickerPanel.this.originalChecked = true;
                    }
                    AlbumPickerPanel.this.updateButtons();
                    return;
                case R.id.folder_switcher:
                    AlbumPickerPanel.this.showFolderList();
                    return;
                case R.id.previewButton:
                    // Preview of the current selection only; with none picked a toast is shown
                    // instead.
                    if (SelectionStore.getSelectedImages().size() != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("baseType", 1);
                        intent.putExtra("maxSelect", AlbumPickerPanel.this.maxSelect);
                        intent.putExtra("isOffBar", "true");
                        intent.putExtra("isSystemAlbum", "true");
                        intent.setClass(AlbumPickerPanel.this.activity, AlbumPreviewActivity.class);
                        AlbumPickerPanel.this.activity.startActivityForResult(intent, 900);
                        AlbumPickerPanel.this.activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_ori);
                        AlbumPickerPanel.this.disableDialogAnimation();
                        return;
                    }
                    ToastUtil.showBottom(AlbumPickerPanel.this.activity, "\u8bf7\u9009\u62e9\u7167\u7247", 0);
                    return;
                case R.id.close_button:
                    // The switcher is shown again before dismissing, in case the folder list had
                    // hidden it.
                    AlbumPickerPanel.this.folderSwitcher.setVisibility(View.VISIBLE);
                    AlbumPickerPanel.this.dismissPopup();
                    return;
                case R.id.confirm_button:
                    // With an empty selection nothing happens; updateButtons has also disabled the
                    // button in that state.
                    if (SelectionStore.getSelectedImages().size() != 0) {
                        // If StringUtils.isAvailable returns false, the dialog stays open and a
                        // toast with the network_nouse_tips string appears.
                        if (StringUtils.isAvailable(AlbumPickerPanel.this.activity)) {
                            // onConfirm runs before dismissPopup, so the callback sees the
                            // selection before onDismissed is called.
                            AlbumPickerPanel.this.callback.onConfirm();
                            AlbumPickerPanel.this.dismissPopup();
                            return;
                        } else {
                            ToastUtil.showBottom(AlbumPickerPanel.this.activity, AlbumPickerPanel.this.activity.getResources().getString(R.string.network_nouse_tips), 1);
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @SuppressLint("ResourceAsColor")
    public Handler handler = new Handler() {
        // For both message kinds msg.obj carries the image path as a String, and for what 1
        // msg.arg1 carries its grid position.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String imgIndex;
            // what 0: an image was deselected; what 1: an image was selected
            switch (msg.what) {
                case 0:
                    imgIndex = (String) msg.obj;
                    // Renumbering has to run before removal, because shiftIndexesAfter finds the
                    // item by path in the list.
                    if (AppConfig.indexEnabled) {
                        AlbumPickerPanel.this.shiftIndexesAfter(imgIndex);
                    }
                    int index = AlbumPickerPanel.this.findPhotoIndex(imgIndex);
                    // A path that is not selected removes nothing, but the buttons are still
                    // refreshed.
                    if (index != -1) {
                        SelectionStore.getSelectedImages().remove(index);
                    }
                    AlbumPickerPanel.this.updateButtons();
                    return;
                case 1:
                    if (AlbumPickerPanel.this.pickMode == 0) {
                        if (AppConfig.resetSelection) {
                            SelectionStore.getSelectedImages().clear();
                        }
                        int position = msg.arg1;
                        imgIndex = (String) msg.obj;
                        // index holds the grid position and title the path; findPhotoIndex and
                        // shiftIndexesAfter match items by title.
                        ImageItem image = new ImageItem();
                        image.setIndex(position);
                        image.setTitle(imgIndex);
                        if (AppConfig.indexEnabled) {
                            // nextIndex runs before the add, so the new item gets one more than
                            // the highest number already present.
                            image.setStatus(AlbumPickerPanel.this.nextIndex());
                        }
                        SelectionStore.getSelectedImages().add(image);
                        AlbumPickerPanel.this.previewButton.setTextColor(-15158035);
                        AlbumPickerPanel.this.confirmButton.setTextColor(-15158035);
                        AlbumPickerPanel.this.confirmButton.setText(AlbumPickerPanel.this.activity.getResources().getString(R.string.btn_send) + "(" + SelectionStore.getSelectedImages().size() + ")");
                        AlbumPickerPanel.this.previewButton.setEnabled(true);
                        AlbumPickerPanel.this.confirmButton.setEnabled(true);
                        AlbumPickerPanel.this.confirmButton.setAlpha(1.0f);
                        // updateButtons then sets the final colors, label and enabled state from
                        // the new count.
                        AlbumPickerPanel.this.updateButtons();
                        return;
                    } else if (AlbumPickerPanel.this.pickMode == 1000) {
                        // Mode 1000 always clears first, so picking B after A leaves only B and a
                        // count of 1.
                        SelectionStore.getSelectedImages().clear();
                        int position = msg.arg1;
                        imgIndex = (String) msg.obj;
                        ImageItem image = new ImageItem();
                        image.setIndex(position);
                        image.setTitle(imgIndex);
                        if (AppConfig.indexEnabled) {
                            image.setStatus(AlbumPickerPanel.this.nextIndex());
                        }
                        SelectionStore.getSelectedImages().add(image);
                        AlbumPickerPanel.this.confirmButton.setTextColor(AlbumPickerPanel.this.activity.getResources().getColor(R.color.white));
                        AlbumPickerPanel.this.confirmButton.setText(AlbumPickerPanel.this.activity.getResources().getString(R.string.btn_sure) + "(" + SelectionStore.getSelectedImages().size() + ")");
                        AlbumPickerPanel.this.confirmButton.setEnabled(true);
                        AlbumPickerPanel.this.confirmButton.setAlpha(1.0f);
                        // updateButtons is not called here, so the preview button keeps the hidden
                        // state showAlbum gave it in this mode.
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * Returns the highest order number in the selection plus one: an empty selection gives 1, and
     * numbers 1 and 3 give 4.
     */
    public int nextIndex() {
        int count = SelectionStore.getSelectedImages().size();
        int max = 0;
        for (int i = 0; i < count; i++) {
            int t = SelectionStore.getSelectedImages().get(i).getStatus();
            if (t > max) {
                max = t;
            }
        }
        return max + 1;
    }

    public void dismissPopup() {
        // Dismissing fires dismissListener, which calls onDismissed when a callback is set.
        this.popupDialog.dismiss();
    }
}
