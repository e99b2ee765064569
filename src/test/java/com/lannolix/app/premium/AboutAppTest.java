/*
 * Starts the about screen under Robolectric and checks that its text view mentions the premium
 * version.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

	@Test
	public void showsTheAboutText() {
		AboutApp activity = Robolectric.buildActivity(AboutApp.class).setup().get();
		assertTrue(activity.txtAbout.getText().toString().contains("premium version"));
	}
}
