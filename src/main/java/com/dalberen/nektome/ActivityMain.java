/*
 * Lets the user pick search criteria with two radio groups and two sets of checkboxes, saves those
 * choices in private SharedPreferences and restores them on the next launch. Pressing OK encodes
 * the choices into a colon-separated hex string, passes it to Const.init and opens ActivityChat.
 * Any click on an option reruns setAllViewsDiz, which disables and clears the dependent checkboxes
 * when the first option of a group is chosen and recolours every option. The screen also shows the
 * online user count by registering itself with the shared count thread.
 */
package com.dalberen.nektome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ActivityMain extends Activity implements View.OnClickListener, InterfaceUpdateCountPeople
{

	private RadioGroup radioGroup1;
	private RadioGroup radioGroup3;

	private RadioButton r11, r12, r13;
	private CheckBox r21, r22;
	private RadioButton r31, r32, r33, r34, r35, r36;
	private CheckBox r41, r42, r43, r44, r45;

	private TextView textCountPeoples;

	private Button buttonOk;

	private ActivityMain instance;

	private SharedPreferences params;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		instance = this;

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.main );

		params = getSharedPreferences( Const.APP_NAME, Activity.MODE_PRIVATE );

		// Views must be found first, since every later step reads these fields; saved values are
		// restored before setAllViewsDiz so enabled states and colours match what was loaded.
		initViews();
		initListeners();
		initSaveParam();
		setAllViewsDiz();
		setWidthSingle();

		Const.runUpdaterCountPeople( this, this );

	}

	private void setWidthSingle()
	{
	}

	/**
	 * Load saved settings
	 */
	private void initSaveParam()
	{
		int r;

		// Stored values are view ids from getCheckedRadioButtonId, with r11's id as default, so a
		// first run checks r11; an id matching none of the buttons, such as -1 when nothing was
		// checked, leaves all of them unchecked.
		r = params.getInt( "r1", r11.getId() );
		if ( r11.getId() == r )
		{
			r11.setChecked( true );
		}
		if ( r12.getId() == r )
		{
			r12.setChecked( true );
		}
		if ( r13.getId() == r )
		{
			r13.setChecked( true );
		}

		// The checkboxes are restored only when the group's first option is not chosen, matching
		// setAllViewsDiz, which clears and disables them in that case.
		if ( !r11.isChecked() )
		{
			r21.setChecked( params.getBoolean( "r21", false ) );
			r22.setChecked( params.getBoolean( "r22", false ) );
		}

		r = params.getInt( "r3", r31.getId() );
		if ( r31.getId() == r )
		{
			r31.setChecked( true );
		}
		if ( r32.getId() == r )
		{
			r32.setChecked( true );
		}
		if ( r33.getId() == r )
		{
			r33.setChecked( true );
		}
		if ( r34.getId() == r )
		{
			r34.setChecked( true );
		}
		if ( r35.getId() == r )
		{
			r35.setChecked( true );
		}
		if ( r36.getId() == r )
		{
			r36.setChecked( true );
		}

		if ( !r31.isChecked() )
		{
			r41.setChecked( params.getBoolean( "r41", false ) );
			r42.setChecked( params.getBoolean( "r42", false ) );
			r43.setChecked( params.getBoolean( "r43", false ) );
			r44.setChecked( params.getBoolean( "r44", false ) );
			r45.setChecked( params.getBoolean( "r45", false ) );
		}
	}

	/**
	 * Load listener`s
	 */
	private void initListeners()
	{
		buttonOk.setOnClickListener( new View.OnClickListener()
		{

			public void onClick( View v )
			{
				// save param
				SharedPreferences.Editor ed = params.edit();
				// The keys must match the ones initSaveParam reads, and commit writes them
				// synchronously before the chat starts.
				ed.putInt( "r1", radioGroup1.getCheckedRadioButtonId() );
				ed.putBoolean( "r21", r21.isChecked() );
				ed.putBoolean( "r22", r22.isChecked() );
				ed.putInt( "r3", radioGroup3.getCheckedRadioButtonId() );
				ed.putBoolean( "r41", r41.isChecked() );
				ed.putBoolean( "r42", r42.isChecked() );
				ed.putBoolean( "r43", r43.isChecked() );
				ed.putBoolean( "r44", r44.isChecked() );
				ed.putBoolean( "r45", r45.isChecked() );
				ed.commit();

				// build search parameter string
				int p1 = 0;
				int p2 = 0;
				int p3 = 0;
				int p4 = 0;

				if ( r11.isChecked() )
				{
					p1 = 0;
				}
				else if ( r12.isChecked() )
				{
					p1 = 1;
				}
				else if ( r13.isChecked() )
				{
					p1 = 2;
				}

				// p2 is a two-bit mask: r21 adds 1 and r22 adds 2, giving 0 to 3.
				p2 += 1 * ( r21.isChecked() ? 1 : 0 ) + 1 * ( r22.isChecked() ? 2 : 0 );

				if ( r31.isChecked() )
				{
					p3 = 0;
				}
				else if ( r32.isChecked() )
				{
					p3 = 1;
				}
				else if ( r33.isChecked() )
				{
					p3 = 2;
				}
				else if ( r34.isChecked() )
				{
					p3 = 3;
				}
				else if ( r35.isChecked() )
				{
					p3 = 4;
				}
				else if ( r36.isChecked() )
				{
					p3 = 5;
				}

				// p4 is a five-bit mask: r41 adds 1, r42 adds 2, r43 adds 4, r44 adds 8 and r45
				// adds 16, giving 0 to 31; for example, r42 and r44 give 10.
				p4 += 1 * ( r41.isChecked() ? 1 : 0 ) + 1 * ( r42.isChecked() ? 2 : 0 ) + 2
						* ( r43.isChecked() ? 2 : 0 ) + 4 * ( r44.isChecked() ? 2 : 0 ) + 8
						* ( r45.isChecked() ? 2 : 0 );

				// The order is p1:p3:p2:p4 in lowercase hex, not the order the values were
				// computed; with r12, r33, r21 and p4 = 10 the string is "1:2:1:a".
				String param = new StringBuilder().append( Integer.toHexString( p1 ) )
						.append( ":" )
						.append( Integer.toHexString( p3 ) ).append( ":" )
						.append( Integer.toHexString( p2 ) ).append( ":" )
						.append( Integer.toHexString( p4 ) ).toString();

				Log.e( Const.APP_NAME, param );

				Const.init( param );

				// run chat
				Intent intent = new Intent( instance, ActivityChat.class );
				startActivityForResult( intent, 1 );
			}
		} );

		// Every option shares this activity's onClick, so any change re-applies the enable and
		// colour rules at once.
		r11.setOnClickListener( this );
		r12.setOnClickListener( this );
		r13.setOnClickListener( this );
		r21.setOnClickListener( this );
		r22.setOnClickListener( this );
		r31.setOnClickListener( this );
		r32.setOnClickListener( this );
		r33.setOnClickListener( this );
		r34.setOnClickListener( this );
		r35.setOnClickListener( this );
		r36.setOnClickListener( this );
		r41.setOnClickListener( this );
		r42.setOnClickListener( this );
		r43.setOnClickListener( this );
		r44.setOnClickListener( this );
		r45.setOnClickListener( this );
	}

	/**
	 * Finding all views
	 */
	public void initViews()
	{
		textCountPeoples = findViewById( R.id.textCountPeoples );

		buttonOk = findViewById( R.id.buttonOk );

		radioGroup1 = findViewById( R.id.radioGroup1 );

		radioGroup3 = findViewById( R.id.radioGroup3 );

		r11 = findViewById( R.id.radio11 );
		r12 = findViewById( R.id.radio12 );
		r13 = findViewById( R.id.radio13 );

		r21 = findViewById( R.id.radio21 );
		r22 = findViewById( R.id.radio22 );

		r31 = findViewById( R.id.radio31 );
		r32 = findViewById( R.id.radio32 );
		r33 = findViewById( R.id.radio33 );
		r34 = findViewById( R.id.radio34 );
		r35 = findViewById( R.id.radio35 );
		r36 = findViewById( R.id.radio36 );

		r41 = findViewById( R.id.radio41 );
		r42 = findViewById( R.id.radio42 );
		r43 = findViewById( R.id.radio43 );
		r44 = findViewById( R.id.radio44 );
		r45 = findViewById( R.id.radio45 );
	}

	/**
	 * Update number of peoples by interface
	 */
	public void updateCountPeople( int count )
	{
		if ( count > -1 )
		{
			textCountPeoples.setText( "Сейчас в онлайне: " + String.valueOf( count ) );
		}
	}

	/**
	 * Set visual update right on click
	 */
	public void onClick( View v )
	{
		setAllViewsDiz();
	}

	/**
	 * Drawing color difference TextView
	 * @param v
	 */
	public void setViewDiz( View v )
	{
		// Radio buttons are white when checked and black otherwise; anything else is cast to
		// CheckBox, so only these two view types may be passed, and a disabled checkbox is always
		// white.
		if ( v instanceof RadioButton )
		{
			RadioButton r = (RadioButton) v;
			r.setTextColor( r.isChecked() ? Color.WHITE : Color.BLACK );
		}else
		{
			CheckBox c = (CheckBox) v;
			if(c.isEnabled())
			{
				c.setTextColor( c.isChecked() ? Color.WHITE : Color.BLACK );
			}else
			{
				c.setTextColor( Color.WHITE );
			}
		}

	}

	/**
	 * Working by enabled and disable views by other views
	 */
	public void setAllViewsDiz()
	{

		// Choosing r11 unchecks and disables r21 and r22; any other choice re-enables them but
		// keeps their checked state.
		if ( r11.isChecked() )
		{
			r21.setChecked( false );
			r22.setChecked( false );
			r21.setEnabled( false );
			r22.setEnabled( false );

		}
		else
		{
			r21.setEnabled( true );
			r22.setEnabled( true );
		}

		// The same rule applies to the second group: r31 disables and clears r41 to r45.
		if ( r31.isChecked() )
		{
			r41.setEnabled( false );
			r42.setEnabled( false );
			r43.setEnabled( false );
			r44.setEnabled( false );
			r45.setEnabled( false );

			r41.setChecked( false );
			r42.setChecked( false );
			r43.setChecked( false );
			r44.setChecked( false );
			r45.setChecked( false );
		}
		else
		{
			r41.setEnabled( true );
			r42.setEnabled( true );
			r43.setEnabled( true );
			r44.setEnabled( true );
			r45.setEnabled( true );
		}
		setViewDiz( r11 );
		setViewDiz( r12 );
		setViewDiz( r13 );
		setViewDiz( r21 );
		setViewDiz( r22 );
		setViewDiz( r31 );
		setViewDiz( r32 );
		setViewDiz( r33 );
		setViewDiz( r34 );
		setViewDiz( r35 );
		setViewDiz( r36 );
		setViewDiz( r41 );
		setViewDiz( r42 );
		setViewDiz( r43 );
		setViewDiz( r44 );
		setViewDiz( r45 );
	}

	@Override
	public void onPostResume()
	{
		super.onPostResume();
		// Registers this screen again as the count listener on each resume, since ActivityChat
		// points the shared thread at itself while it is open.
		Const.threadUpdateCountPeople.setIntr( instance );
	}

	/**
	 * Init menu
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
	 * activity on select item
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
			// Unlike the chat screen's exit item, this one ends the whole process with status 1
			// instead of going back.
			System.exit( 1 );
			break;
		default:
			break;
		}
		return true;
	}
}
