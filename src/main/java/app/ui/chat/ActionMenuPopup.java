/*
 * Shows a full-screen popup menu in one of three layouts and passes each option tap on to the
 * owner's Handler as its own message code. showMenu inflates a fresh layout and a new PopupWindow,
 * then its mode argument picks setupDefaultMenu (0), setupSecondaryMenu (1) or setupReportMenu (2)
 * to wire the options. Each option listener dismisses the popup and sends a local code 0–7 to
 * menuHandler, which turns it into an owner code from 13 to 20. The pinned flag, set with
 * setPinned before showMenu, changes the secondary layout. The mode field, set with setMode, only
 * affects local code 4.
 */
package app.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.CustomClickListener;

import app.ui.ToastUtil;

public class ActionMenuPopup {
    /**
     * Used to inflate the layout and to read strings and colors. It is also the context for
     * toasts.
     */
    public Activity activity;
    public PopupWindow popupWindow;
    /**
     * Owner's handler. It receives codes 13–20 from menuHandler and nothing else.
     */
    public Handler messageHandler;
    public LinearLayout overlayLayout;
    public LinearLayout contentLayout;
    public TextView headerText;
    public TextView firstOption;
    public TextView secondaryOption;
    public TextView reportOption;
    public RelativeLayout rootLayout;
    public TextView actionText;
    public TextView moreOption;
    public TextView deleteOption;
    public TextView extraText;
    /**
     * Read only by setupSecondaryMenu. menuHandler clears it on every option tap, and so does a
     * tap on the backdrop.
     */
    public boolean pinned;
    /**
     * Set by setMode and read only when local code 4 arrives. It is separate from the mode
     * argument of showMenu, which picks the layout.
     */
    public int mode;
    // Forwards the chosen menu entry to the owner's handler
    @SuppressLint("HandlerLeak")
    public Handler menuHandler = new Handler() {
        // Maps local codes to owner codes: 0→14, 1→13, 2→15, 3→16, 5→18, 6→19, 7→20. Code 4
        // branches on the mode field instead.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Runs before the switch, so every option tap resets pinned. A later secondary menu
            // shows its delete option again unless setPinned(true) is called first.
            setPinned(false);
            switch (message.what) {
                case 0:
                    getMessageHandler().sendEmptyMessage(14);
                    break;
                case 1:
                    getMessageHandler().sendEmptyMessage(13);
                    break;
                case 2:
                    getMessageHandler().sendEmptyMessage(15);
                    break;
                case 3:
                    getMessageHandler().sendEmptyMessage(16);
                    break;
                case 4:
                    // With mode 1 or 3 this shows a toast and sends nothing. With 2 it sends 17.
                    // With any other value, 0 included, it does nothing.
                    switch (getMode()) {
                        case 1:
                            ToastUtil.showBottom(getActivity(),
                                getActivity().getResources().getString(R.string.audit_progress_title), 1);
                            break;
                        case 2:
                            getMessageHandler().sendEmptyMessage(17);
                            break;
                        case 3:
                            ToastUtil.showBottom(getActivity(),
                                getActivity().getResources().getString(R.string.audit_fail_title), 1);
                            break;
                    }
                    break;
                case 5:
                    getMessageHandler().sendEmptyMessage(18);
                    break;
                case 6:
                    getMessageHandler().sendEmptyMessage(19);
                    break;
                case 7:
                    getMessageHandler().sendEmptyMessage(20);
                    break;
            }
        };
    };

    /**
     * popupWindow stays null until showMenu runs. Every listener calls getPopupWindow().dismiss(),
     * so the listeners only work once a popup has been shown.
     */
    public ActionMenuPopup(Activity activity, Handler handler) {
        this.activity = activity;
        this.messageHandler = handler;
    }

    private Activity getActivity() {
        return this.activity;
    }

    private PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    private Handler getMenuHandler() {
        return this.menuHandler;
    }

    private Handler getMessageHandler() {
        return this.messageHandler;
    }

    private int getMode() {
        return this.mode;
    }

    /**
     * Layout for showMenu mode 0. It hides the header, first, secondary and report options, and
     * shows the content block, extraText and moreOption. actionText sends 2, deleteOption 3,
     * moreOption 4, reportOption 0 and firstOption 1. The overlay only dismisses the popup.
     */
    public void setupDefaultMenu(View view) {
        this.headerText = (TextView)view.findViewById(R.id.menu_header_text);
        this.firstOption = (TextView)view.findViewById(R.id.menu_first_option);
        this.secondaryOption = (TextView)view.findViewById(R.id.menu_secondary_option);
        this.reportOption = (TextView)view.findViewById(R.id.menu_report_option);
        this.reportOption.setBackgroundResource(R.drawable.report_option_bg);
        this.headerText.setVisibility(View.GONE);
        this.firstOption.setVisibility(View.GONE);
        this.secondaryOption.setVisibility(View.GONE);
        this.reportOption.setVisibility(View.GONE);
        overlayLayout = view.findViewById(R.id.menu_overlay_layout);
        contentLayout = view.findViewById(R.id.menu_content_layout);
        contentLayout.setVisibility(View.VISIBLE);
        actionText = (TextView)view.findViewById(R.id.menu_action_text);
        deleteOption = (TextView)view.findViewById(R.id.menu_delete_option);
        extraText = (TextView)view.findViewById(R.id.menu_extra_text);
        extraText.setVisibility(View.VISIBLE);
        moreOption = (TextView)view.findViewById(R.id.menu_more_option);
        moreOption.setVisibility(View.VISIBLE);        
        firstOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(1);
            }
        });
        reportOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(0);
            }
        });
        actionText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(2);
            }
        });
        moreOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(4);
            }
        });
        deleteOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(3);
            }
 
        });
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
            }
        });
    }

    /**
     * Layout for showMenu mode 1. It gives actionText and deleteOption new labels, which send 5
     * and 6. It always hides moreOption.
     */
    public void setupSecondaryMenu(View view) {
        this.headerText = (TextView)view.findViewById(R.id.menu_header_text);
        this.firstOption = (TextView)view.findViewById(R.id.menu_first_option);
        this.secondaryOption = (TextView)view.findViewById(R.id.menu_secondary_option);
        this.reportOption = (TextView)view.findViewById(R.id.menu_report_option);
        this.reportOption.setBackgroundResource(R.drawable.report_option_bg);
        this.headerText.setVisibility(View.GONE);
        this.firstOption.setVisibility(View.GONE);
        this.secondaryOption.setVisibility(View.GONE);
        this.reportOption.setVisibility(View.GONE);
        overlayLayout = view.findViewById(R.id.menu_overlay_layout);
        contentLayout = view.findViewById(R.id.menu_content_layout);
        contentLayout.setVisibility(View.VISIBLE);
        actionText = (TextView)view.findViewById(R.id.menu_action_text);
        actionText.setText(this.activity.getResources().getString(R.string.btn_addstar_video));
        deleteOption = (TextView)view.findViewById(R.id.menu_delete_option);
        deleteOption.setText(this.activity.getResources().getString(R.string.btn_up_picture));
        // For example, pinned true leaves only actionText, with the action_text_bg background.
        // Pinned false shows deleteOption under actionText, and actionText takes the
        // report_option_bg background.
        if (this.pinned) {
            deleteOption.setVisibility(View.GONE);
            actionText.setBackgroundResource(R.drawable.action_text_bg);
        } else {
            actionText.setBackgroundResource(R.drawable.report_option_bg);
            deleteOption.setVisibility(View.VISIBLE);
        }
        moreOption = (TextView)view.findViewById(R.id.menu_more_option);
        moreOption.setVisibility(View.GONE);
        actionText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(5);
            }
        });
        deleteOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(6);
            }
        });
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
            }
        });
    }

    /**
     * Layout for showMenu mode 2. It swaps the first option group for the report group, and only
     * its text (code 7) and the overlay get listeners. It does not assign actionText or
     * moreOption, so a later setMode uses whatever an earlier setup bound.
     */
    public void setupReportMenu(View view) {
        ((LinearLayout)view.findViewById(R.id.menu_first_group)).setVisibility(View.GONE);
        ((LinearLayout)view.findViewById(R.id.menu_report_group)).setVisibility(View.VISIBLE);
        TextView reportTextView = (TextView)view.findViewById(R.id.menu_report_text);
        reportTextView.setText(this.activity.getResources().getString(R.string.btn_deletestar_video));
        this.overlayLayout = (LinearLayout)view.findViewById(R.id.menu_overlay_layout);
        reportTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
                getMenuHandler().sendEmptyMessage(7);
            }
        });
        this.overlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPopupWindow().dismiss();
            }
        });
    }

    public void setPinned(boolean b) {
        this.pinned = b;
    }

    /**
     * Reads actionText and moreOption, so setupDefaultMenu or setupSecondaryMenu must have run
     * first. Mode 3 greys out both views and makes them unclickable. Any other value makes them
     * blue and clickable again.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 3) {
            this.actionText.setTextColor(this.activity.getResources().getColor(R.color.action_menu_disabled));
            this.actionText.setClickable(false);
            this.moreOption.setTextColor(this.activity.getResources().getColor(R.color.action_menu_disabled));
            this.moreOption.setClickable(false);
        } else {
            this.actionText.setTextColor(Color.parseColor("#0479FE"));
            this.actionText.setClickable(true);
            this.moreOption.setTextColor(Color.parseColor("#0479FE"));
            this.moreOption.setClickable(true);
        }
        // Only mode 2 shows moreOption; 0, 1 and 3 hide it. A value outside 0–3 leaves its
        // visibility as it was.
        switch (mode) {
            case 0:
                this.moreOption.setVisibility(View.GONE);
                break;
            case 1:
                this.moreOption.setVisibility(View.GONE);
                break;
            case 2:
                this.moreOption.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.moreOption.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call builds a new layout and a new PopupWindow and replaces the stored reference. view
     * only serves as the anchor for centering.
     */
    public void showMenu(View view, int mode) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.popup_action_menu, null);

        // MATCH_PARENT for both width and height makes the popup cover the whole screen, and
        // the root layout acts as a backdrop.
        this.popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, 
              ViewGroup.LayoutParams.MATCH_PARENT, true);

        this.rootLayout = (RelativeLayout)rootView.findViewById(R.id.menu_root_layout);
        // A tap on the backdrop clears pinned and dismisses the popup, but only while an activity
        // is set. onFastClick does nothing.
        this.rootLayout.setOnClickListener(new CustomClickListener() {
            @Override
            public void onFastClick(View view) {
            }

            @Override
            public void onSingleClick(View view) {
                if (getActivity() != null) {
                    setPinned(false);
                    getPopupWindow().dismiss();
                }
            }
        });

        // Any mode other than 0–2 shows the raw layout with no option listeners. Only the backdrop
        // then reacts to taps.
        if (mode == 0) {
            setupDefaultMenu(rootView);
        } else if (mode == 1) {
            setupSecondaryMenu(rootView);
        } else if (mode == 2) {
            setupReportMenu(rootView);
        }

        this.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable before setOutsideTouchable can dismiss it on a
        // touch outside.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // If the soft keyboard opens, the popup's window is resized rather than covered.
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
