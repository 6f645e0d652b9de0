/*
 * Checks the download receiver by sending the DownloadManager broadcasts the system would send.
 * Setup writes a 256-byte file as the downloaded package and enqueues a request for it to get a
 * real id. It then records that id and the file path in Android/download.property on external
 * storage. Completion of the recorded id must start the package installer and add a "downloaded"
 * entry; a tap on the notification must offer to cancel.
 */
package com.DorvaZo.sdk.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The system's download broadcasts for the game's update package (the test writes download.property). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoDownloadReceiverTest {

	private Application app;
	private DownloadManager dm;
	private File apk, property;
	private long id;

	@Before
	public void downloadStarted() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dm = app.getSystemService(DownloadManager.class);
		apk = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
		apk.getParentFile().mkdirs();
		// Only the file's existence and path matter here; the bytes are zeros.
		Files.write(apk.toPath(), new byte[256]);
		// Enqueuing gives the real id that the broadcasts carry and the property file records.
		id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/game.apk")).setDestinationUri(Uri.fromFile(apk)));
		property = new File(Environment.getExternalStorageDirectory(), "Android/download.property");
		property.getParentFile().mkdirs();
		Properties p = new Properties();
		p.setProperty("download", String.valueOf(id));
		p.setProperty("file", apk.getPath());
		try (FileOutputStream out = new FileOutputStream(property)) {
			// The receiver matches a broadcast's id against this stored "download" value.
			p.store(out, "writer");
		}
	}

	private void broadcast(String action, long downloadId) {
		// setPackage limits delivery to this app; idle runs the receiver, since delivery goes
		// through the main looper.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theRecordedDownloadOpensTheInstallerAndIsMarkedDone() throws Exception {
		// id + 1 is not the recorded download, so no activity may start.
		broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id + 1);
		assertNull("another download: nothing", shadowOf(app).getNextStartedActivity());

		broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("file://" + apk.getPath()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(property)) {
			p.load(in);
		}
		// After completing, the property file also holds "downloaded" set to the package path.
		assertEquals(apk.getPath(), p.getProperty("downloaded"));
	}

	@Test
	public void tappingTheNotificationOffersToCancelTheDownload() {
		broadcast(DownloadManager.ACTION_NOTIFICATION_CLICKED, id);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("下载中...", shadowOf(dialog).getTitle().toString());
		// The negative button removes the download, so a query for its id then finds no rows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dm.query(new DownloadManager.Query().setFilterById(id)).getCount());
	}
}
