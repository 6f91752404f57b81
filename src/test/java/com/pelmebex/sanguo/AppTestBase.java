/*
 * Shared Robolectric harness. start launches SanguoActivity with the screen name, the
 * GameServerStub port and the ReportServerStub URL as intent extras. The helpers drive the main
 * looper, tap views and read texts, toasts and dialogs. Server answers arrive outside the looper,
 * so the helpers alternate looper idling with short real sleeps. Each test gets a fresh temporary
 * folder that the report server serves, and stop tears everything down after each test.
 */
package com.pelmebex.sanguo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.stubs.GameServerStub;
import com.pelmebex.stubs.ReportServerStub;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the launcher Activity on a screen against the stand-in game and report servers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected GameServerStub server;
	protected ReportServerStub reports;
	protected ActivityController<SanguoActivity> controller;
	protected SanguoActivity activity;

	/** JSON written with ' for ". */
	protected static String json(String text) {
		// Every apostrophe becomes a double quote, so {'a':1} gives {"a":1} and the text cannot
		// hold a literal apostrophe.
		return text.replace('\'', '"');
	}

	/** Writes a report file under the report server's folder. */
	protected void report(String path, String content) throws IOException {
		// The path is relative to the served folder, for example playoff/3/n701234, and its parent
		// folders are created first.
		Path file = folder.getRoot().toPath().resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, json(content).getBytes(StandardCharsets.UTF_8));
	}

	protected void start(String screen, String scenario) throws IOException {
		server = new GameServerStub(json(scenario));
		reports = new ReportServerStub(folder.getRoot().toPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanguoActivity.class)
				.putExtra("screen", screen).putExtra("port", String.valueOf(server.getPort()))
				.putExtra("brUrl", reports.getUrl());
		// setup() takes the activity through create, start and resume, so the screen is live
		// before settle lets the first server answers land.
		controller = Robolectric.buildActivity(SanguoActivity.class, intent).setup();
		activity = controller.get();
		settle();
	}

	/** Runs the main looper while the servers' answers arrive. */
	protected void settle() {
		// Twenty passes of idling plus a 10 ms sleep give roughly 200 ms of real time; slower
		// answers need waitFor.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	protected void waitFor(BooleanSupplier condition) {
		// Up to 500 passes, about 5 seconds of sleeps in total; the condition is checked after
		// each idle and before sleeping.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep();
		}
		fail("condition not met");
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the game clock run (time ticks, delayed posts). */
	protected void runFor(int seconds) {
		for (int i = 0; i < seconds; i++) {
			// idleFor advances the looper clock by one second and runs the tasks due in it, then
			// settle lets any server traffic they cause land.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			settle();
		}
	}

	protected void tap(int id) {
		tap(activity.findViewById(id));
	}

	protected void tap(View view) {
		// performClick runs the listener at once; settle then processes the messages and answers
		// it caused.
		view.performClick();
		settle();
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message dialog's text, or null when none shows. */
	protected static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog still counts as the latest one, hence the isShowing check.
		return dialog == null || !dialog.isShowing() ? null
				: ((TextView) dialog.findViewById(R.id.msgDialog_tvMessage)).getText().toString();
	}

	protected static void tapDialog(int buttonId) {
		// Unlike tap, this does not settle afterwards, so callers must settle when the click posts
		// work.
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
	}

	@After
	public void stop() throws IOException {
		// The null checks cover tests that fail before start or never call it; the activity shuts
		// down before the servers close.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.close();
		}
		if (reports != null) {
			reports.close();
		}
	}
}
