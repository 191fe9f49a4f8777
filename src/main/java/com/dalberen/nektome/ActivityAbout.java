/*
 * Shows an about screen with the app's version name and build code read from the package manager,
 * an OK button that acts like Back, and an underlined text that opens the store page for this
 * package.
 */
package com.dalberen.nektome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/*
 * Окно About
 * содержит ссылку для перехода на GooglePlay
 */
public class ActivityAbout extends Activity
{

	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.about );

		TextView textVersion = findViewById( R.id.textVersion );
		String versionName = "";
		String versionCode = "";

		try
		{
			// If the package lookup throws NameNotFoundException, both strings stay empty, so the
			// version line still shows, just without numbers.
			versionName = getPackageManager().getPackageInfo( getPackageName(),
					0 ).versionName;
			versionCode = String.valueOf( getPackageManager() .getPackageInfo( getPackageName(),
					0 ).versionCode );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
		}

		textVersion.setText( "Версия " + versionName + " (сборка " + versionCode + ")" );

		Button buttonOk = findViewById( R.id.buttonOk );

		buttonOk.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				onBackPressed();

			}
		} );

		TextView textLink = findViewById( R.id.textlink1 );

		textLink.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{

				try
				{
					Intent intent = new Intent();
					intent.setData( Uri .parse( "market://details?id=com.dalberen.nektome" ) );
					// Request code 10 is the one onActivityResult checks; if no app can handle the
					// market URI the launch throws, and the catch below only logs it.
					startActivityForResult( intent, 10 );
				}
				catch ( Exception e )
				{
					Log.d( Const.APP_NAME, "no install market" );
				}

			}
		} );

		SpannableString content = new SpannableString(
				"Оставьте отзыв на Google Play,\n пожалуйста :)" );
		// Underlines the whole text, from 0 to its length, so the clickable line looks like a
		// link.
		content.setSpan( new UnderlineSpan(), 0, content.length(), 0 );
		textLink.setText( content );

	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode == 10 )
		{
			Log.d( Const.APP_NAME, "activity stop play market" );
		}
	}

}
