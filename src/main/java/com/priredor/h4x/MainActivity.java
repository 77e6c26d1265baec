package com.priredor.h4x;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priredor.f4y.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	static {
		System.loadLibrary("FFH4X");
	}

	private static String serial = Build.SERIAL;

	private static String manufacturer = Build.MANUFACTURER;

	private static String model = Build.MODEL;

	/** Returns a string from the native library by index. **/
	public static native String GetModMenu(int i);

	private static String licenceKey;

	public static String buildLicence(String secretKey) {
		String encoded = xorEncode(GetModMenu(3), secretKey);
		String hash = md5Hex(encoded + GetModMenu(2) + encoded);
		return hash;
	}

	private static String xorEncode(String plain, String key) {
		byte[] plainBytes = plain.getBytes();
		byte[] keyBytes = key.getBytes();
		byte[] result = xorBytes(plainBytes, keyBytes);
		return new String(Base64.encode(result, 0));
	}

	private void requestPermission(String permission, int code) {

		ActivityCompat.requestPermissions(this, new String[] { permission }, code);
	}

	private static byte[] xorBytes(byte[] a, byte[] key) {
		byte[] out = new byte[a.length];

		for (int i = 0; i < a.length; i++) {
			out[i] = (byte) (a[i] ^ key[i % key.length]);
		}
		return out;
	}

	public static String md5Hex(String message) {
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			StringBuilder hash = new StringBuilder();
			for (byte aMessageDigest : digest.digest(message.getBytes())) {
				hash.append(String.format("%02X", aMessageDigest));
			}
			return hash.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void copyToClipboard(String content) {
		ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cb.setText(content);
		Toast.makeText(this, "Licence copy!", Toast.LENGTH_SHORT).show();
	}

	private void setupViews() {
		getSupportActionBar().setTitle(GetModMenu(1));

		((TextView) findViewById(R.id.textView)).setText(GetModMenu(0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupViews();
		// *** Demande d'auth
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			requestPermission(Manifest.permission.READ_PHONE_STATE, 999);
		}

		findViewById(R.id.buttonCreateWidget).setOnClickListener(this);
	}

	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		if (manager != null) {
			for (ActivityManager.RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				if (FloaterULTRAVIP.class.getName().equals(
						service.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	private void startFloater() {
		if (!isServiceRunning()) {
			Intent intent = new Intent(this, FloaterULTRAVIP.class);
			this.startService(intent);
		}
	}

	private void requestOverlayPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
								.parse("package:" + getPackageName()));
				startActivityForResult(intent, 123);
			}
		}
	}

	public void checkKey(String licenceKey, EditText keyInput, Toast toast,
			AlertDialog.Builder alertDialog) {
		String licenceKey2 = keyInput.getText().toString();
		if ("I01hTLG3CeFgJJD7".equals(licenceKey2)) {
			toast.show();
			launchFloater();
		} else {
			alertDialog.show();
		}
	}

	public void launchFloater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				requestOverlayPermission();
			} else
				startFloater();
		} else {
			startFloater();
		}
	}

	public static class KeyCheckListener implements DialogInterface.OnClickListener {

		private final EditText keyInput;

		private final Toast toast;

		private final AlertDialog.Builder alertDialog;

		private MainActivity act;

		public KeyCheckListener(EditText keyInput, Toast toast,
				AlertDialog.Builder alertDialog, MainActivity act,
				String licenceKey) {
			super();
			this.keyInput = keyInput;
			MainActivity.licenceKey = licenceKey;
			this.toast = toast;
			this.alertDialog = alertDialog;
			this.act = act;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			act.checkKey(licenceKey, keyInput, toast, alertDialog);
		}

	}

	public static class ExitListener implements DialogInterface.OnClickListener {
		private final Context context;

		public ExitListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			((Activity) context).finish();
		}

	}

	public String getDeviceId2() {
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

			requestPermission(Manifest.permission.READ_PHONE_STATE, 999);
			return "";
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	String Imei = "";
	public void showLicenceDialog() {
		final Toast toast = Toast.makeText(this, "Welcome",
				Toast.LENGTH_LONG);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		Imei = getDeviceId2();
		// Licence
		final String licence = md5Hex(android.os.Build.MANUFACTURER
				+ android.os.Build.BOOTLOADER + "Garena"
				+ android.os.Build.MODEL + android.os.Build.SERIAL + Imei);
		// !-Licence --
		alertDialog.setTitle(android.os.Build.MANUFACTURER
				+ android.os.Build.MODEL + //*** Model
				"-" + android.os.Build.SERIAL // *** Numero Serie
				+ "\nLicence:");
		alertDialog.setMessage(licence);
		alertDialog.setCancelable(false);
		final EditText key = new EditText(this);
		key.setEnabled(true);
		AlertDialog.Builder wrongKeyDialog = new AlertDialog.Builder(this);
		wrongKeyDialog.setTitle("Wrong Key!!!");
		wrongKeyDialog.setCancelable(false);
		alertDialog.setView(key);
		wrongKeyDialog.create();
		wrongKeyDialog.setPositiveButton("Exit", new ExitListener(this));
		alertDialog.setPositiveButton("Ok", new KeyCheckListener(key, toast,
				wrongKeyDialog, this, licence));
		alertDialog.setNegativeButton("Copy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				copyToClipboard(licence);
			}
		});

		alertDialog.create().show();
	}

	@Override
	public void onClick(View v) {
		showLicenceDialog();
	}
}
