package com.lannolix.app.premium;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.RecipePortal;

/** Runs the portal replacement with its sample data, reached through the JVM's proxy settings. */
public abstract class WithPortal {

	RecipePortal portal;
	HttpServer blankService;
	/**
	 * Background tasks queue here instead of running, so each test decides when they run, through
	 * runBackground or failRefresh.
	 */
	PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void startPortal() throws IOException {
		startPortal("stubs/portal/sample-data.txt");
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	void startPortal(String dataFile) throws IOException {
		portal = new RecipePortal(dataFile);
		// Plain HTTP from the app then goes to the portal whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.getPort()));
	}

	@After
	public void stopPortal() {
		portal.stop();
		if (blankService != null) {
			blankService.stop(0);
		}
		// Cleared so that a later test does not send its HTTP to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the queued background tasks, and those that they start, with their UI steps. */
	void runBackground() {
		// A task's UI step may start another task, so the loop repeats until a pass runs nothing;
		// the last idle runs the UI steps of the final tasks.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the queued fetches of the service URL finish, then stops the service before the list. */
	void failRefresh() {
		// Only the tasks queued now run while the portal is up; those they start run after it
		// stops, and fail.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		portal.stop();
		runBackground();
	}

	/** Opens the users' recipes as the app does, which fetches and stores the service URL. */
	MyRecipesList openRecipes() {
		MyRecipesList list = Robolectric.buildActivity(MyRecipesList.class).setup().get();
		runBackground();
		return list;
	}

	/** Stores, as the app does, the URL of a service that answers every call with a blank result. */
	void storeBlankService() throws IOException {
		// Port 0 takes a free port, which is read back for the stored URL.
		blankService = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		blankService.createContext("/", exchange -> {
			byte[] body = ("<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'><e:Body>"
					+ "<reply><return> </return></reply></e:Body></e:Envelope>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		blankService.start();
		// commit() writes at once, so the URL is in place before the next activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("TBLECHETTINADYOSOFT", 0).edit()
				.putString("actualwebserviceurl",
						"http://127.0.0.1:" + blankService.getAddress().getPort() + "/")
				.commit();
	}
}
