package com.dalberen.nektome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 3, 13 and 14: the setup screen, the search start, About and Quit. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	@Before
	public void setUp() {
		// The people count polls Const.URL: here a loopback port where nothing listens.
		Const.URL = "127.0.0.1:1";
	}

	private static CompoundButton option(ActivityMain main, int id) {
		return main.findViewById(id);
	}

	private static void click(ActivityMain main, int... ids) {
		for (int id : ids) {
			option(main, id).performClick();
		}
	}

	@Test
	public void startOpensSetupScreen() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		int[] views = {R.id.textCountPeoples, R.id.buttonOk, R.id.radioGroup1, R.id.radioGroup3,
				R.id.radio11, R.id.radio13, R.id.radio22, R.id.radio36, R.id.radio45};
		for (int id : views) {
			assertNotNull(main.findViewById(id));
		}
		assertTrue(option(main, R.id.radio11).isChecked());
		assertTrue(option(main, R.id.radio31).isChecked());
	}

	@Test
	public void notGivenLocksPartnerChoicesAndChoicesAreRestored() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		CheckBox r21 = main.findViewById(R.id.radio21);
		assertFalse(r21.isEnabled());
		assertFalse(option(main, R.id.radio41).isEnabled());
		assertEquals(Color.WHITE, option(main, R.id.radio11).getCurrentTextColor());
		assertEquals(Color.BLACK, option(main, R.id.radio12).getCurrentTextColor());

		click(main, R.id.radio12, R.id.radio21);
		assertTrue(r21.isChecked());
		assertEquals(Color.WHITE, r21.getCurrentTextColor());
		click(main, R.id.radio11);
		assertFalse(r21.isChecked());
		assertFalse(r21.isEnabled());

		click(main, R.id.radio13, R.id.radio22, R.id.radio34, R.id.radio42);
		main.findViewById(R.id.buttonOk).performClick();

		ActivityMain next = Robolectric.setupActivity(ActivityMain.class);
		for (int id : new int[] {R.id.radio13, R.id.radio22, R.id.radio34, R.id.radio42}) {
			assertTrue(option(next, id).isChecked());
		}
		assertFalse(option(next, R.id.radio21).isChecked());
		assertFalse(option(next, R.id.radio41).isChecked());
		assertTrue(option(next, R.id.radio41).isEnabled());
	}

	@Test
	public void searchStartsChatWithChosenCodes() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		click(main, R.id.radio12, R.id.radio22, R.id.radio33, R.id.radio41, R.id.radio45);
		main.findViewById(R.id.buttonOk).performClick();

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), intent.getComponent().getClassName());
		// p1 = 1, p3 = 2, p2 = 2, p4 = 17, each plus one.
		assertEquals("\u0002\u0003\u0003\u0012", Const.charKod);
		assertTrue(Const.hash.matches("[A-Za-z]{16}"));
	}

	@Test
	public void aboutShowsVersionAndOpensMarket() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		shadowOf(main).clickMenuItem(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class, intent).setup().get();
		assertEquals("Версия 1.0 (сборка 1)",
				((TextView) about.findViewById(R.id.textVersion)).getText().toString());

		about.findViewById(R.id.textlink1).performClick();
		assertEquals("market://details?id=com.dalberen.nektome",
				shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.buttonOk).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void quitEndsProcess() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(main).clickMenuItem(3);
			fail("the process goes on");
		} catch (SecurityException e) {
			assertEquals("exit 1", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
