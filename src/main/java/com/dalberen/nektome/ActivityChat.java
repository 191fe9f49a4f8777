/*
 * Runs the chat screen: the user types a message, sendMess hands it to ControlUpdater and a
 * ThreadUpdater, and sent or received text is appended through updateChat to a list shown by
 * AdapterMessage in a grid. Chat progress lives in the static ControlUpdater.curState, which this
 * activity both reads, to decide whether leaving needs confirmation, and writes, setting
 * I_SENDING, I_QUIT and I_OFF. On creation the activity publishes itself in Const.activityChat,
 * registers as the online-count listener, then starts the updater service.
 */
package com.dalberen.nektome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class ActivityChat extends Activity implements InterfaceUpdateCountPeople
{

	public TextView textStatus;
	public TextView textCountPeoples;
	public Button buttonSend;
	public Button buttonExit;
	private GridView gridChat;
	private AdapterMessage adapterMessage;
	private EditText editMessage;
	private List<MessageData> messageData;

	public ThreadUpdater updateThread;

	private String editCookie, editHash;
	private String status = "Ищем собеседника...";
	private SharedPreferences settings;

	private final int IDD_THREE_BUTTONS = 0;

	private ActivityChat instance;

	public void onBackPressed()
	{
		// In the states listed here, while a conversation is being set up, running or in error,
		// leaving needs the confirm dialog; any other state is marked I_OFF and the screen closes
		// directly.
		switch ( ControlUpdater.curState )
		{
			case INIT:
			case TYPE0:
			case TYPE1:
			case MESS:
			case I_SENDING:
			case ERROR:
				showDialog( IDD_THREE_BUTTONS );
				break;
			default:
				ControlUpdater.curState = ControlUpdater.TypeUpdate.I_OFF;
				super.onBackPressed();
				break;
		}
	}

	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.chat );

		instance = this;

		// Makes this instance reachable from static code before ControlUpdater is initialised and
		// the service is started.
		Const.activityChat = instance;

		ControlUpdater.init();

		if ( messageData == null )
		{
			messageData = new LinkedList<MessageData>();
		}

		editMessage = findViewById( R.id.editMes );
		textStatus = findViewById( R.id.textStatus );
		textCountPeoples = findViewById( R.id.textCountPeoples );
		buttonSend = findViewById( R.id.buttonSend );
		buttonExit = findViewById( R.id.buttonExit );
		gridChat = findViewById( R.id.gridChat );
		buttonSend.setEnabled( false );
		textStatus.setText( status );

		buttonExit.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// выйти
				onBackPressed();
			}
		} );

		buttonSend.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				sendMess();
			}
		} );

		editMessage.setOnKeyListener( new View.OnKeyListener()
		{
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				// Enter is consumed whenever it is pressed, so it never inserts a line break; it
				// sends only when the "isEnterSend" preference (default true) is on and the send
				// button is enabled, which sendMess turns off while a message is going out.
				if ( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER )
				{
					if ( settings.getBoolean( "isEnterSend", true ) && buttonSend.isEnabled() )
					{
						sendMess();
					}
					return true;
				}
				return false;
			}
		} );
		// The adapter is built only while isFirst is true and wraps messageData, the same list
		// updateChat appends to.
		if ( isFirst )
		{
			adapterMessage = new AdapterMessage( this, messageData );
		}

		gridChat.setAdapter( adapterMessage );
		isFirst = false;

		Const.threadUpdateCountPeople.setIntr( this );
		// A count of -1 means none has been received yet, so the label is left unset until the
		// thread reports one.
		if ( Const.threadUpdateCountPeople.getCurCount() > -1 )
		{
			updateCountPeople( Const.threadUpdateCountPeople.getCurCount() );
		}

		startService( ControlUpdater.serviceUpdater );
		settings = Const.instantSettings();
	}

	/**
	 * Добавить сообщение в список
	 * @param st
	 * @param who
	 */
	public void updateChat( String st, int who )
	{
		MessageData m = new MessageData( who, st );
		messageData.add( m );

		// The adapter's count is set explicitly here, one more for each message added, and the
		// scroll targets two positions past the new count to reach the bottom.
		adapterMessage.setCount( adapterMessage.getCount() + 1 );
		gridChat.invalidateViews();
		gridChat.smoothScrollToPosition( adapterMessage.getCount() + 2 );
	}

	/**
	 * Создание окна с вопросом о выходе
	 */
	protected Dialog onCreateDialog( int id )
	{
		AlertDialog dialog = null;

		switch ( id )
		{
			case IDD_THREE_BUTTONS:
				AlertDialog.Builder builder = new AlertDialog.Builder( this );
				// The dialog cannot be dismissed with Back; "Да" sets I_QUIT and starts a fresh
				// ThreadUpdater to act on it, "нет" just closes the dialog.
				builder
						.setMessage( "Вы действительно хотите отключиться?" )
						.setCancelable( false )
						.setPositiveButton( "Да", new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int id )
							{
								ControlUpdater.curState = ControlUpdater.TypeUpdate.I_QUIT;

								new ThreadUpdater().start();
							}
						} )
						.setNeutralButton( "нет", new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int id )
							{
								dialog.cancel();
							}
						} );
				dialog = builder.create();
				break;
		}
		return dialog;
	}

	/**
	 * Обновление числа пользователей в онлайне
	 */
	@Override
	public void updateCountPeople( int count )
	{
		if ( count > -1 )
		{
			textCountPeoples.setText( "Сейчас в онлайне: " + String.valueOf( count ) );
		}
	}

	/**
	 * Создание меню
	 */
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		menu.add( 0, 1, 0, "Настройки" );
		menu.add( 0, 2, 0, "О программе" );
		menu.add( 0, 3, 0, "Выход" );
		return true;
	}

	/**
	 * переход на окно по пункту меню
	 * @param item
	 * @return
	 */
	public boolean onOptionsItemSelected( MenuItem item )
	{
		Intent intent = new Intent();
		switch ( item.getItemId() )
		{
		case 1:
			intent.setClass( this, ActivitySettings.class );
			startActivity( intent );
			break;
		case 2:
			intent.setClass( this, ActivityAbout.class );
			startActivity( intent );
			break;
		case 3:
			onBackPressed();
			break;
		}
		return true;
	}

	/**
	 * Отправка сообщения
	 */
	private void sendMess()
	{
		// An empty field does nothing; otherwise the state becomes I_SENDING, the send button is
		// disabled and the text is parked in ControlUpdater.messOnSend before the field is
		// cleared.
		if ( !editMessage.getText().toString().equals( "" ) )
		{
			ControlUpdater.curState = ControlUpdater.TypeUpdate.I_SENDING;
			buttonSend.setEnabled( false );
			ControlUpdater.messOnSend = editMessage.getText().toString();
			// A new ThreadUpdater is started only when ControlUpdater.blok is false; when it is
			// set, no thread is started here and the text just waits in messOnSend.
			if ( !ControlUpdater.blok )
			{
				new ThreadUpdater().start();
				Log.d( Const.APP_NAME, "NO lock send mess" );
			}
			else
			{
				Log.d( Const.APP_NAME, "Lock send mess" );
			}

			editMessage.setText( "" );
		}
	}

	public boolean isFirst = true;

	/**
	 * отображение сообщения после отправки
	 */
	public void showSending()
	{
		// Adds the text that was sent (sendMess has cleared the field already), with who = 1, then
		// clears the field.
		updateChat( ControlUpdater.messOnSend, 1 );
		editMessage.setText( "" );
	}
}
