package com.dalberen.nektome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import chatserver.ChatServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 to 12, the app against the stand-in chat server and a second client. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private static final String ANY = "\u0001\u0001\u0001\u0001";
	private ChatServer server;
	private ActivityChat chat;
	private String peerHash;
	private String peerId;

	@Before
	public void setUp() throws Exception {
		Const.settings = null;
		server = new ChatServer(0);
		Const.URL = "127.0.0.1:" + server.getPort();
	}

	@After
	public void tearDown() {
		Const.TIME_UPDATE_COUNT_PEOPLE = 15000;
		if (server != null) server.stop();
	}

	private String peer(String request) {
		return HttpConnector.doRequest(Const.URL, request);
	}

	private void registerPeer() {
		peerHash = "peer" + System.nanoTime();
		peerId = peer("INIT " + peerHash + "\n" + ANY).substring(5);
	}

	private String peerSays(String command, String body) {
		return peer(command + " " + peerHash + " " + peerId + "\n" + body);
	}

	/** The search from ActivityMain's buttonOk to ActivityChat with its service running. */
	private void openChat() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		main.findViewById(R.id.buttonOk).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(ServiceUpdater.class, service).create().startCommand(0, 1);
	}

	private void pairedChat() throws Exception {
		registerPeer();
		openChat();
		await(() -> status().equals(Const.STATUS_ON));
	}

	private String status() {
		return chat.textStatus.getText().toString();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Row i of the chat as "who: text". */
	private String row(int i) {
		GridView grid = chat.findViewById(R.id.gridChat);
		ListAdapter adapter = grid.getAdapter();
		if (adapter.getCount() <= i) return "";
		View v = adapter.getView(i, null, grid);
		return ((TextView) v.findViewById(R.id.textWho)).getText() + ": "
				+ ((TextView) v.findViewById(R.id.textMes)).getText();
	}

	private void type(String text) {
		((TextView) chat.findViewById(R.id.editMes)).setText(text);
	}

	private boolean pressEnter() {
		View edit = chat.findViewById(R.id.editMes);
		return edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void peopleOnlineShowsServerCount() throws Exception {
		registerPeer();
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		TextView count = main.findViewById(R.id.textCountPeoples);
		await(() -> count.getText().toString().equals("Сейчас в онлайне: 1"));
	}

	@Test
	public void peopleCountWaitsAfterBadReplyAndEndsWithScreen() throws Exception {
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", x -> {
			x.sendResponseHeaders(200, 5);
			x.getResponseBody().write("STAT:".getBytes());
			x.close();
		});
		bad.start();
		Const.URL = "127.0.0.1:" + bad.getAddress().getPort();
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		ThreadUpdateCountPeople counter = Const.threadUpdateCountPeople;
		Thread.sleep(1000);
		Const.URL = "127.0.0.1:" + server.getPort();
		Thread.sleep(1000);
		bad.stop(0);
		// "STAT:" holds no number: the next request waits TIME_UPDATE_COUNT_PEOPLE.
		assertEquals(-1, counter.getCurCount());
		main.destroy();

		Const.TIME_UPDATE_COUNT_PEOPLE = 100;
		main = Robolectric.buildActivity(ActivityMain.class).setup();
		ThreadUpdateCountPeople ended = Const.threadUpdateCountPeople;
		await(() -> ended.getCurCount() == 0);
		main.destroy();
		Thread.sleep(1000);
		registerPeer();
		Thread.sleep(1000);
		assertEquals(0, ended.getCurCount());
	}

	@Test
	public void noConnectionCountsTriesAndResendsWhenServerComes() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server.stop();
		server = null;
		Const.URL = "127.0.0.1:" + port;
		openChat();
		await(() -> status().equals(Const.STATUS_NO_CONNECT + "2"));
		await(() -> status().equals(Const.STATUS_NO_CONNECT + "3"));
		server = new ChatServer(port);
		await(() -> status().equals(Const.STATUS_WAITING) && ControlUpdater.curState == ControlUpdater.TypeUpdate.WAIT);
		assertEquals("STAT:1", peer("STAT:"));
	}

	@Test
	public void searchFindsPartnerAndEnablesSend() throws Exception {
		openChat();
		assertEquals(Const.STATUS_STARTING, status());
		assertFalse(chat.buttonSend.isEnabled());
		await(() -> ControlUpdater.curState == ControlUpdater.TypeUpdate.WAIT);
		registerPeer();
		await(() -> status().equals(Const.STATUS_FINDED_ONE));
		assertTrue(chat.buttonSend.isEnabled());
		// Vibration and sound are off by default.
		Vibrator vibrator = (Vibrator) chat.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse(shadowOf(Const.music).wasResourcePlayed(R.raw.music));
	}

	@Test
	public void sentTextReachesPartnerAndShowsAsOwnRow() throws Exception {
		pairedChat();
		type("привет");
		chat.buttonSend.performClick();
		await(() -> row(0).equals("Вы: привет"));
		assertEquals("MESS привет", peerSays("TYPE", "0"));

		await(() -> chat.buttonSend.isEnabled());
		type("");
		chat.buttonSend.performClick();
		assertNotEquals(ControlUpdater.TypeUpdate.I_SENDING, ControlUpdater.curState);

		type("по Enter");
		assertTrue(pressEnter());
		await(() -> row(1).equals("Вы: по Enter"));
		assertEquals("MESS по Enter", peerSays("TYPE", "0"));
	}

	@Test
	public void partnerMessageTypingAndAdminShow() throws Exception {
		pairedChat();
		peerSays("MESS", "здравствуй");
		await(() -> row(0).equals("Некто: здравствуй"));
		server.admin("внимание");
		await(() -> row(1).equals("Админ: внимание"));
		peerSays("TYPE", "1");
		await(() -> status().equals(Const.STATUS_WRITING));
	}

	@Test
	public void partnerLeavesThenServiceStopsAndBackCloses() throws Exception {
		pairedChat();
		peer("QUIT " + peerHash + " " + peerId);
		await(() -> status().equals(Const.STATUS_OFF_ONE));
		Application app = RuntimeEnvironment.getApplication();
		await(() -> shadowOf(app).getNextStoppedService() != null);
		assertEquals(ControlUpdater.TypeUpdate.OFF, ControlUpdater.curState);
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
	}

	@Test
	public void leavingAsksAndYesSendsQuit() throws Exception {
		pairedChat();
		chat.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertFalse(chat.isFinishing());
		assertEquals("TYPE 0", peerSays("TYPE", "0"));

		chat.findViewById(R.id.buttonExit).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> peerSays("TYPE", "0").equals("QUIT"));
	}

	@Test
	public void backWhileSearchingClosesAtOnce() throws Exception {
		openChat();
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		assertEquals(ControlUpdater.TypeUpdate.I_OFF, ControlUpdater.curState);
	}

	@Test
	public void newMessageVibratesAndPlaysWhenSwitchedOn() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isVibro", true).putBoolean("isMusic", true).commit();
		pairedChat();
		shadowOf(Const.music).clearPlayed();
		peerSays("MESS", "эй");
		await(() -> row(0).equals("Некто: эй"));
		Vibrator vibrator = (Vibrator) chat.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertTrue(shadowOf(Const.music).wasResourcePlayed(R.raw.music));
	}

	@Test
	public void settingsSwitchTurnsEnterSendOff() throws Exception {
		pairedChat();
		shadowOf(chat).clickMenuItem(1);
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(ActivitySettings.class.getName(), intent.getComponent().getClassName());
		ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
		CheckBoxPreference enterSend = (CheckBoxPreference) settings.findPreference("isEnterSend");
		assertTrue(enterSend.isChecked());
		shadowOf(settings.getListView()).performItemClick(0);
		assertFalse(enterSend.isChecked());

		type("не уходи");
		assertTrue(chat.buttonSend.isEnabled());
		assertTrue(pressEnter());
		assertEquals(ControlUpdater.TypeUpdate.TYPE0, ControlUpdater.curState);
		assertEquals("не уходи", ((TextView) chat.findViewById(R.id.editMes)).getText().toString());
	}
}
