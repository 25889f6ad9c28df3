/*
 * Shows a full-screen form for a card's name, address and phone, checks it on save and sends it to
 * the server as a create or an update. A caller sets the mode and card id through configure or
 * fillFromJson, then calls show. show inflates the layout, wires the buttons through bindViews and
 * opens the MbDialog. A save click runs showProgress and then submitCard, whose PostRequst is
 * built with this class's handler; the handler closes both dialogs and toasts the outcome. The
 * mode field picks both the request that is sent and the success text that is shown.
 */
package app.chat.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.LoadingDialog;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtil;
import app.user.UserSession;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.dev.mbprogress.MbDialog.DIALOG_GRAVITY;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;

import lib.json.JsonObjectWrapper;

import java.util.regex.Matcher;

import org.json.JSONException;

public class CardEditDialog
{
	private Activity		activity;
	private MbDialog 		dialog;
	private RelativeLayout 	root;
	private EditText 		nameInput, addressInput, telInput;
	private Button 			saveButton, cancelButton;
	private ImageButton 	closeButton;
	private TextView 		titleView;
	private LoadingDialog 	progressDialog;
	private PostRequst 		request;
	private String 			cardId, userId;
	/**
	 * A save click that finds any of the three inputs non-empty sets this to 1, and it stays 1
	 * until reset. While it is 0, the empty-field prompts in the save branch run.
	 */
	private int 			validationState;
	// 0 = create a new card, otherwise update the existing one
	private int 			mode 		= 0;

	/**
	 * Keeps only userId and activity; userId is sent with create requests. The handler and
	 * clickListener fields are initialised before this body runs.
	 */
	public CardEditDialog( String userId, Activity activity, Handler handler, int type )
	{
		this.userId = userId;
		this.activity = activity;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the dialog, and that thread must have one. submitCard hands it to PostRequst, and
	 * only messages with what == 100 are acted on.
	 */
	Handler	handler	= new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			if( msg.what == 100 )
			{
				// Both the form and the loading dialog close before the reply is read, so they
				// close even when the JSON is empty or fails to parse.
				dialog.dismiss();
				dismissProgress();
				int arg = msg.arg1;
				String json = msg.obj.toString();
				// An arg1 of 1 leads to parsing obj as JSON; any other value shows a plain "error"
				// toast.
				if( arg == 1 )
				{
					LogUtil.debug( "==arg=" + arg, "sss" + json );
					try
					{
						if( StringUtil.isEmpty( json )) return;
						JsonObjectWrapper jsonobj = new JsonObjectWrapper( json );
						CommonConvert comm = new CommonConvert( jsonobj );
						int status = comm.getInt( "status" );
						String msg_ = comm.getString( "msg" );
						// A status of 10000 counts as success; any other status shows the server's
						// msg after passing it through localizeError.
						if( status == 10000 )
						{
							String date = jsonobj.getString( "data" );
							LogUtil.debug( "2222", "" + date );
							// Mode 0 means the request was a create, so the save text shows; any
							// other mode shows the edit text.
							if( mode == 0 )
							{
								ToastUtil.showBottom(activity, activity.getResources().getString( R.string.save_success_remind ), Toast.LENGTH_LONG );
							}
							else
							{
								ToastUtil.showBottom(activity, activity.getResources().getString( R.string.edit_success_remind ), Toast.LENGTH_LONG );
							}
						}
						else
						{
							ToastUtil.showBottom( activity, ToastUtil.localizeError(activity, msg_ ), Toast.LENGTH_LONG );
						}
					}
					catch( JSONException e )
					{
						e.printStackTrace();
					}
				}
				else
				{
					ToastUtil.showBottom( activity, "error", Toast.LENGTH_LONG );
				}
			}
		}
	};

	public void reset()
	{
		// dialog is only assigned in show(), so before the first show this does nothing. After a
		// show, it drops the dialog and activity references and clears validationState.
		if( dialog != null )
		{
			dialog = null;
			validationState = 0;
			activity = null;
		}
	}

	public void dismissProgress()
	{
		if( progressDialog != null ) progressDialog.dismiss();
	}

	public String buildTitle()
	{
		// The template is chosen by user type: "1" selects my_business_card_kf and anything else
		// selects my_business_card. The first "xxx" in the chosen template becomes the user name.
		String type = UserSession.getInstance().getUserType();
		String current_name = UserSession.getInstance().getUserName();
		// equals throws if the session has no user type. The name is quoted, so a '$' or '\' in
		// it is copied literally.
		if( type.equals( "1" )) // 是客服
			return activity.getString( R.string.my_business_card_kf ).replaceFirst( "xxx", Matcher.quoteReplacement( current_name ) );
		else
			return activity.getString( R.string.my_business_card ).replaceFirst( "xxx", Matcher.quoteReplacement( current_name ) );
	}

	public void bindViews( View contentView )
	{
		root = (RelativeLayout) contentView.findViewById( R.id.root );
		// The listener reads the dialog field only when a click happens, so binding before show()
		// creates the dialog works. A tap on the root area closes the form.
		root.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dialog.dismiss();
			}
		} );

		closeButton = (ImageButton) contentView.findViewById( R.id.btn_close );
		saveButton = (Button) contentView.findViewById( R.id.btn_save );
		cancelButton = (Button) contentView.findViewById( R.id.btn_cancel );
		nameInput = (EditText) contentView.findViewById( R.id.et_name );
		addressInput = (EditText) contentView.findViewById( R.id.et_address );
		telInput = (EditText) contentView.findViewById( R.id.et_tel );
		titleView = (TextView) contentView.findViewById( R.id.tv_bsname );
		titleView.setText( buildTitle() );
		closeButton.setOnClickListener( clickListener );
		saveButton.setOnClickListener( clickListener );
		cancelButton.setOnClickListener( clickListener );
	}

	private View.OnClickListener	clickListener	= new View.OnClickListener()
													{
														@Override
														public void onClick( View v )
														{
															switch( v.getId() )
															{
																case R.id.btn_close:
																case R.id.btn_cancel:
																	dialog.dismiss();
																	break;
																case R.id.btn_save:
																	final String name = nameInput.getText().toString();
																	String address = addressInput.getText().toString();
																	String tel = telInput.getText().toString();
																	// Any single non-empty field sets the flag, which
																	// skips the empty-field prompts below on this click
																	// and on every later one.
																	if( !StringUtil.isEmpty( name )) validationState = 1;
																	if( !StringUtil.isEmpty( address )) validationState = 1;
																	if( !StringUtil.isEmpty( tel )) validationState = 1;

																	// Reached only while every field has been empty on
																	// every save click so far, so the empty-name prompt
																	// is the one that shows.
																	if( validationState == 0 )
																	{
																		if( StringUtil.isEmpty( name ))
																		{
																			ToastUtil.showBottom( activity, activity.getString(R.string.nameBU_null_remind), Toast.LENGTH_LONG );
																			return;
																		}
																		else if( !StringUtil.isValidLength( name ))
																		{
																			ToastUtil.showBottom( activity, activity.getString(R.string.nickname_lenght_remind), Toast.LENGTH_LONG );
																			return;
																		}
																		else if( StringUtil.isEmpty( address ))
																		{
																			ToastUtil.showBottom( activity, activity.getString(R.string.address_null_remind), Toast.LENGTH_LONG );
																			return;
																		}
																		else if( StringUtil.isEmpty( tel ))
																		{
																			ToastUtil.showBottom( activity, activity.getString(R.string.phone_null_remind), Toast.LENGTH_LONG );
																			return;
																		}
																	}

																	// An empty name passes here, as does a name of valid
																	// length. Example: with the name empty, the address
																	// filled and the tel empty, validationState becomes
																	// 1, the prompts are skipped, and the card is
																	// submitted with an empty name and tel.
																	if( StringUtil.isEmpty( name ) || StringUtil.isValidLength( name ))
																	{
																		try
																		{
																			// The loading dialog is shown before the request
																			// goes out; the handler dismisses it when the
																			// what-100 message arrives.
																			showProgress( activity.getString(R.string.generalLoding) );
																			submitCard( name, address, tel, cardId );
																		}
																		catch( Exception e )
																		{
																			e.printStackTrace();
																		}
																	}
																	else
																	{
																		ToastUtil.showBottom( activity, activity.getString(R.string.nickname_lenght_remind), Toast.LENGTH_LONG );
																	}

																	break;
															}
														}
													};

	/**
	 * The PostRequst is created once and reused for later saves. Mode 0 sends a create with userId
	 * and cardId; any other mode sends an update keyed by cardId, without userId.
	 */
	public void submitCard( String name, String address, String tel, String cardId )
	{
		if( request == null ) request = new PostRequst( handler );
		if( mode == 0 )
		{
			request.imCardCreateRequst( userId, name, address, tel, cardId );
		}
		else
		{
			request.imCardUpDataRequst( name, address, tel, cardId );
		}
	}

	/**
	 * Call this before save is clicked, because submitCard reads both values at that moment.
	 */
	public void configure( int mode, String cardId )
	{
		this.mode = mode;
		this.cardId = cardId;
	}

	/**
	 * All four keys are read before any input is touched, so a JSONException leaves the inputs
	 * unchanged, though cardId may already have been replaced. The name input is filled from the
	 * "email" key. The inputs exist only after show() has run bindViews.
	 */
	public void fillFromJson( int mode, String json )
	{
		this.mode = mode;
		try
		{
			JsonObjectWrapper jsonobj = new JsonObjectWrapper( json );
			cardId = jsonobj.getString( "id" );
			String address = jsonobj.getString( "address" );
			String tel = jsonobj.getString( "tel" );
			String name = jsonobj.getString( "email" );

			nameInput.setText( name );
			addressInput.setText( address );
			telInput.setText( tel );
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
	}

	public void showProgress( String msg )
	{
		// One LoadingDialog is created lazily and then reused for every later message.
		if( progressDialog == null ) progressDialog = new LoadingDialog( activity, false );
		progressDialog.showMessage( msg );
	}

	public void show()
	{
		// Each call inflates a new view and builds a new MbDialog, replacing the previous
		// references.
		View contentView = LayoutInflater.from( activity ).inflate( R.layout.dialog_card_save, null );
		bindViews( contentView );
		dialog = new MbDialog( activity, R.style.dialog_untran, true );
		dialog.setGravity( DIALOG_GRAVITY.CENTER_XY_NOA );
		dialog.setAnimation( 00 );
		dialog.showView( contentView, 0, 0 );
		// After showView, the window's height and width are set to the screen resolution stored on
		// RichsmileyApp, so the form fills the screen.
		WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
		dialogParams.height = RichsmileyApp.getInstance().phoneResolution_h;
		dialogParams.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes( dialogParams );
	}
}
