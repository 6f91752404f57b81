package com.pelmebex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.SanguoActivity;
import com.pelmebex.stubs.GameServerStub;
import com.pelmebex.stubs.ReportServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example (not a test): starts the stand-in servers on a scenario, launches the app on a
 * screen, lets the main looper run, performs the named taps (id or id@N) and prints what shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp") // a phone's screen: room for the lists' rows
public class StartApp {

	@Test
	public void run() throws Exception {
		String screen = prop("start.screen", "activity_show");
		String taps = prop("start.taps", "");
		int seconds = Integer.parseInt(prop("start.seconds", "3"));
		String scenario = new String(Files.readAllBytes(Paths.get(prop("start.scenario", "stubs/sample/scenario.json"))),
				StandardCharsets.UTF_8);
		try (GameServerStub server = new GameServerStub(scenario);
				ReportServerStub reports = new ReportServerStub(Paths.get(prop("start.reports", "stubs/sample/reports")))) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanguoActivity.class)
					.putExtra("screen", screen).putExtra("port", String.valueOf(server.getPort()))
					.putExtra("brUrl", reports.getUrl());
			ActivityController<SanguoActivity> controller = Robolectric.buildActivity(SanguoActivity.class, intent).setup();
			SanguoActivity activity = controller.get();
			try {
				runFor(seconds);
				System.out.println("== " + screen + " after " + seconds + " s ==");
				show();
				for (String name : taps.split(",")) {
					if (name.trim().isEmpty()) {
						continue;
					}
					tap(activity, name.trim());
					runFor(2);
					System.out.println("== after tap " + name.trim() + " ==");
					show();
				}
			} finally {
				controller.pause().stop().destroy();
			}
		}
	}

	/** A system property; unset, empty or an unresolved ${...} gives the default. */
	private static String prop(String key, String def) {
		String value = System.getProperty(key);
		return value == null || value.trim().isEmpty() || value.startsWith("${") ? def : value.trim();
	}

	/** Lets the main looper run: the clock moves a second at a time, with real pauses for socket replies. */
	private static void runFor(int seconds) throws InterruptedException {
		for (int s = 0; s < seconds; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (int i = 0; i < 15; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		}
	}

	/** Taps the view named "id" or "id@N" (the N-th view with that id in tree order, from 0). */
	private static void tap(SanguoActivity activity, String name) {
		int at = name.indexOf('@');
		int index = at < 0 ? 0 : Integer.parseInt(name.substring(at + 1).trim());
		int id = activity.getResources().getIdentifier(at < 0 ? name : name.substring(0, at).trim(), "id",
				activity.getPackageName());
		List<View> found = new ArrayList<>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (id != 0 && dialog != null && dialog.isShowing()) {
			find(dialog.getWindow().getDecorView(), id, found);
		}
		View window = GameMain.getInstance().getGameStage().getMainWindow();
		if (id != 0 && found.size() <= index && window != null) {
			found.clear();
			find(window, id, found);
		}
		if (found.size() <= index) {
			System.out.println("== tap " + name + ": no such view in the dialog or the window ==");
			return;
		}
		View view = found.get(index);
		if (!view.isShown() || !view.isEnabled()) {
			System.out.println("== tap " + name + ": could not be tapped (" + (view.isShown() ? "disabled" : "not shown")
					+ ") ==");
			return;
		}
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	/** The view and all views under it, in tree order. */
	private static List<View> tree(View view) {
		List<View> views = new ArrayList<>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(tree(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** The views with the id under the view, in tree order. */
	private static void find(View view, int id, List<View> found) {
		for (View each : tree(view)) {
			if (each.getId() == id) {
				found.add(each);
			}
		}
	}

	private static void show() {
		View window = GameMain.getInstance().getGameStage().getMainWindow();
		System.out.println(window == null ? "(no window)" : String.join("\n", texts(window)));
		ViewGroup stage = GameMain.getInstance().getGameStage();
		for (int i = 0; i < stage.getChildCount(); i++) {
			if (stage.getChildAt(i) != window && stage.getChildAt(i).isShown()) {
				System.out.println("-- waiting panel: " + String.join(" | ", texts(stage.getChildAt(i))));
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
		}
		System.out.println("-- last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** The shown, non-empty texts of TextViews (and Buttons) under the view, in tree order; "(disabled)" marks one not enabled. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (View each : tree(view)) {
			if (each instanceof TextView && each.isShown()) {
				String text = ((TextView) each).getText().toString().trim();
				if (!text.isEmpty()) {
					texts.add(text.replace("\n", " / ") + (each.isEnabled() ? "" : " (disabled)"));
				}
			}
		}
		return texts;
	}
}
