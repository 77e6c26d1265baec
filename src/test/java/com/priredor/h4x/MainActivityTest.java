package com.priredor.h4x;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.priredor.f4y.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	private AlertDialog openLicence(MainActivity activity) {
		activity.findViewById(R.id.buttonCreateWidget).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTextAndTitleAndAsksPhoneState() {
		MainActivity activity = start();
		assertEquals(MainActivity.GetModMenu(0), ((TextView) activity.findViewById(R.id.textView)).getText().toString());
		assertEquals(MainActivity.GetModMenu(1), activity.getSupportActionBar().getTitle());
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void licenceDialogShowsDeviceLicenceWithImei() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity activity = start();
		ShadowTelephonyManager tm = shadowOf((android.telephony.TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setDeviceId("490154203237518");
		AlertDialog dialog = openLicence(activity);
		assertEquals(MainActivity.md5Hex(Build.MANUFACTURER + Build.BOOTLOADER + "Garena" + Build.MODEL + Build.SERIAL + "490154203237518"),
				shadowOf(dialog).getMessage().toString());
		assertEquals(Build.MANUFACTURER + Build.MODEL + "-" + Build.SERIAL + "\nLicence:", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void copyPutsLicenceOnClipboard() {
		MainActivity activity = start();
		AlertDialog dialog = openLicence(activity);
		String licence = shadowOf(dialog).getMessage().toString();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(licence, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("Licence copy!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongOrEmptyKeyShowsWrongKeyAndExitCloses() {
		for (String key : new String[] { "wrong", "" }) {
			MainActivity activity = start();
			AlertDialog dialog = openLicence(activity);
			((EditText) shadowOf(dialog).getView()).setText(key);
			click(dialog, AlertDialog.BUTTON_POSITIVE);
			AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Wrong Key!!!", shadowOf(wrong).getTitle().toString());
			assertNull(shadowOf(activity).getNextStartedService());
			click(wrong, AlertDialog.BUTTON_POSITIVE);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void buildLicenceDependsOnKey() {
		assertEquals(MainActivity.buildLicence("a"), MainActivity.buildLicence("a"));
		assertNotEquals(MainActivity.buildLicence("a"), MainActivity.buildLicence("b"));
	}

	@Test
	public void launchFloaterWithoutOverlayPermissionOpensSettings() {
		ShadowSettings.setCanDrawOverlays(false);
		MainActivity activity = start();
		activity.launchFloater();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
		assertEquals("package:com.priredor.f4y", intent.getDataString());
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void launchFloaterStartsServiceOnlyWhenNotRunning() {
		ShadowSettings.setCanDrawOverlays(true);
		MainActivity activity = start();
		activity.launchFloater();
		assertEquals(FloaterULTRAVIP.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(activity, FloaterULTRAVIP.class);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		activity.launchFloater();
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void floaterShowsTitleViewWhileRunning() {
		ServiceController<FloaterULTRAVIP> controller = Robolectric.buildService(FloaterULTRAVIP.class).create();
		ShadowWindowManagerImpl wm = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
		assertEquals(MainActivity.GetModMenu(1), ((TextView) wm.getViews().get(0)).getText().toString());
		controller.destroy();
		assertTrue(wm.getViews().isEmpty());
	}
}
