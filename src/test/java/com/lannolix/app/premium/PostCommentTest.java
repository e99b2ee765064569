/*
 * Checks the comment form for recipe "3": a blank field is refused, a stored comment then appears
 * in the comment list, and a failed post keeps the form open. The helper only fills the fields and
 * taps Post; each test decides whether to run the background send.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostCommentTest extends WithPortal {

	/**
	 * openRecipes runs first, as for the other service screens. Recipe "3" starts with no
	 * comments, which lets the stored one be counted exactly.
	 */
	private PostComment post(String author, String comment) {
		openRecipes();
		PostComment form = Robolectric.buildActivity(PostComment.class,
				new Intent(RuntimeEnvironment.getApplication(), PostComment.class)
						.putExtra("ideaid", "3")).setup().get();
		form.txtCommentAuthor.setText(author);
		form.txtIdeaText.setText(comment);
		form.btnPost.performClick();
		return form;
	}

	@Test
	public void emptyFieldIsRefused() {
		// A comment of a single space is refused, so the check treats whitespace-only text as
		// empty.
		post("Anu", " ");
		assertEquals("All the fields are mandatory",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void postedCommentIsStored() {
		// After the send succeeds, a toast appears and the form finishes. CommentsMain for "3"
		// then lists one comment, read from its static commenttext array.
		PostComment form = post("Anu", "Made it twice already.");
		runBackground();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Comment Posted Successfully."));
		assertTrue(form.isFinishing());

		CommentsMain comments = Robolectric.buildActivity(CommentsMain.class,
				new Intent().putExtra("ideaid", "3")).setup().get();
		runBackground();
		assertEquals(1, comments.listIdeas.getCount());
		assertEquals("Made it twice already.", CommentsMain.commenttext[0]);
	}

	@Test
	public void failedPostSaysSo() {
		PostComment form = post("Anu", "Lovely.");
		// Stopping the portal before runBackground makes the send fail, so the error toast appears
		// and the form stays open.
		portal.stop();
		runBackground();
		assertEquals("Unknown Server Problem, Please try after sometime",
				ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
