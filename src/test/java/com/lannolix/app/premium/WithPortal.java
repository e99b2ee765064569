package com.lannolix.app.premium;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.RecipePortal;

/** Runs the portal replacement with its sample data, reached through the JVM's proxy settings. */
public abstract class WithPortal {

	RecipePortal portal;
	PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void startPortal() throws IOException {
		startPortal("stubs/portal/sample-data.txt");
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	void startPortal(String dataFile) throws IOException {
		portal = new RecipePortal(dataFile);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.getPort()));
	}

	@After
	public void stopPortal() {
		portal.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the queued background tasks, and those that they start, with their UI steps. */
	void runBackground() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the users' recipes as the app does, which fetches and stores the service URL. */
	MyRecipesList openRecipes() {
		MyRecipesList list = Robolectric.buildActivity(MyRecipesList.class).setup().get();
		runBackground();
		return list;
	}
}
