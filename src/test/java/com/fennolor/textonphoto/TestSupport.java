package com.fennolor.textonphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennolor.textonphoto.contast.AppConst;

import contentserver.ContentServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** What the tests share: the content-server stand-in and waiting for work off the main thread. */
public final class TestSupport {
	private static ContentServer server;

	/** Starts the stand-in on stubs/content once per JVM and points the app at it. */
	public static synchronized String startServer() throws Exception {
		if (server == null) {
			server = ContentServer.start(new File(System.getProperty("textonphoto.content", "stubs/content")), 0);
		}
		AppConst.URL_SEVER = server.url();
		return server.url();
	}

	/** Runs the main looper until the condition holds; fails after 10 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
