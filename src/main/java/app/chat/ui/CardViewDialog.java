/*
 * Fetches one card's details from the server and shows them read-only in a full-screen MbDialog,
 * where tapping a value copies it to the clipboard. The constructor registers the callback on a
 * NetRequstAjaxCallBack and runs init, which inflates and binds the layout and builds the dialog
 * without showing it. load or reload shows a loading dialog and requests the card through
 * RichsmileyApp's netRequst. The callback closes the loading dialog, and only on success does it
 * fill the three text views and open the dialog.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.LoadingDialog;
import app.ui.ToastUtil;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.dev.mbprogress.MbDialog.DIALOG_GRAVITY;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class CardViewDialog
{
	private NetRequstAjaxCallBack 	ajaxCallback;
	private MbDialog 				dialog;
	private View 					contentView;
	private RelativeLayout 			root;
	private ImageButton 			closeButton;
	private ImageView 				copyButton;
	private TextView 				telView, emailView, addressView;
	private String 					cardId, userId;
	private LoadingDialog 			progressDialog;
	private Activity 				activity;

	public CardViewDialog( String userId, String cardId, Activity activity, int type )
	{
		this.cardId = cardId;
		this.userId = userId;
		this.activity = activity;
		// callback is a field initialised before this body runs, so it is already non-null when it
		// is registered here.
		ajaxCallback = new NetRequstAjaxCallBack( activity );
		ajaxCallback.setOnNetRequstAjaxCallBack( callback );
		init();
	}

	public void dismissProgress()
	{
		if( progressDialog != null ) progressDialog.dismiss();
	}

	public void bindViews( View contentView )
	{
		root = (RelativeLayout) contentView.findViewById( R.id.root );
		root.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dialog.dismiss();
			}
		} );

		closeButton = (ImageButton) contentView.findViewById( R.id.btn_close );
		copyButton = (ImageView) contentView.findViewById( R.id.btn_copy );
		// The three views reuse the edit form's ids: addressView is et_name, telView is et_address
		// and emailView is et_tel.
		addressView = (TextView) contentView.findViewById( R.id.et_name );
		telView = (TextView) contentView.findViewById( R.id.et_address );
		emailView = (TextView) contentView.findViewById( R.id.et_tel );

		closeButton.setOnClickListener( clickListener );
		copyButton.setOnClickListener( clickListener );
		addressView.setOnClickListener( clickListener );
		telView.setOnClickListener( clickListener );
		emailView.setOnClickListener( clickListener );
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
												{
													@Override
													public void onClick( View v )
													{
														switch( v.getId() )
														{
														case R.id.btn_close:
														// The copy button closes the dialog, just as the
														// close button does; copying happens by tapping a
														// value view instead.
														case R.id.btn_copy:
															dialog.dismiss();
															break;
														// Each value view puts its current text on the
														// clipboard through the platform ClipboardManager
														// and then shows the clip_remind toast.
														case R.id.et_name:
															ClipboardManager clip_address = (ClipboardManager) activity.getSystemService( Context.CLIPBOARD_SERVICE );
															clip_address.setText( addressView.getText() );
															ToastUtil.showBottom( activity, activity.getResources().getString( R.string.clip_remind ), Toast.LENGTH_LONG );
															break;
														case R.id.et_address:
															ClipboardManager clip_tel = (ClipboardManager) activity.getSystemService( Context.CLIPBOARD_SERVICE );
															clip_tel.setText( telView.getText() );
															ToastUtil.showBottom( activity, activity.getResources().getString( R.string.clip_remind ), Toast.LENGTH_LONG );
															break;
														case R.id.et_tel:
															ClipboardManager clip_email = (ClipboardManager) activity.getSystemService( Context.CLIPBOARD_SERVICE );
															clip_email.setText( emailView.getText() );
															ToastUtil.showBottom( activity, activity.getResources().getString( R.string.clip_remind ), Toast.LENGTH_LONG );
															break;
														}
													}
												};

	/**
	 * Each call shows the loading dialog again and sends a new request. The dialog itself only
	 * appears after the callback reports success.
	 */
	public void load()
	{
		showProgress( activity.getString(R.string.generalLoding) );
		RichsmileyApp.getInstance().netRequst.getImCardInfo( userId, cardId, ajaxCallback.callback );
	}

	public void showProgress( String msg )
	{
		if( progressDialog == null ) progressDialog = new LoadingDialog( activity, false );
		progressDialog.showMessage( msg );
	}

	public void init()
	{
		contentView = LayoutInflater.from( activity ).inflate( R.layout.dialog_card_view, null );
		bindViews( contentView );
		dialog = new MbDialog( activity, R.style.dialog_untran, true );
		dialog.setGravity( DIALOG_GRAVITY.CENTER_XY_NOA );
		dialog.setAnimation( 00 );
	}

	public void reload()
	{
		load();
	}

	private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack callback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack()
																	{
		@Override
		public void AjaxCallBack( boolean isSuccess, String msg, Object data )
		{
			// The loading dialog closes before the outcome is checked, so it also closes on
			// failure.
			dismissProgress();
			if( isSuccess )
			{
				try
				{
					String json = data.toString();
					JsonObjectWrapper jsonobj = new JsonObjectWrapper( json );
					jsonobj.get( "id" );
					String address = jsonobj.getString( "address" );
					String tel = jsonobj.getString( "tel" );
					String email = jsonobj.getString( "email" );

					// The email value goes to addressView, the address to telView and the tel to
					// emailView.
					addressView.setText( email );
					telView.setText( address );
					emailView.setText( tel );

					// contentView is inflated only once, in init, so each successful load shows
					// that same view again. The window is then sized to the screen resolution
					// stored on RichsmileyApp.
					dialog.showView( contentView, 0, 0 );
					WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
					dialogParams.height = RichsmileyApp.getInstance().phoneResolution_h;
					dialogParams.width = RichsmileyApp.getInstance().phoneResolution_w;
					dialog.getWindow().setAttributes( dialogParams );

				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Shows the failure msg from the callback; a duration of 1 equals
				// Toast.LENGTH_LONG.
				ToastUtil.showBottom(activity, msg, 1 );
			}
		}
	};
}
