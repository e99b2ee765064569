/*
 * Checks the comments screen against the sample service data: the two comments of recipe "1", the
 * form opened from the post image, the alert for a recipe with no comments, and a blank reply.
 * Each test finishes the activity's background load with runBackground before reading the list.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentsMainTest extends WithPortal {

	/**
	 * openRecipes runs first, as in the other tests that reach the service; MyRecipesListTest
	 * shows that it leaves the service URL in shared preferences.
	 */
	private CommentsMain openComments(String ideaid) {
		openRecipes();
		CommentsMain comments = Robolectric.buildActivity(CommentsMain.class,
				new Intent(RuntimeEnvironment.getApplication(), CommentsMain.class)
						.putExtra("ideaid", ideaid)).setup().get();
		runBackground();
		return comments;
	}

	@Test
	public void listsTheRecipesCommentsAndOpensTheForm() {
		CommentsMain comments = openComments("1");
		// Recipe "1" has two comments in the sample data, and row 1 is the second of them.
		assertEquals(2, comments.listIdeas.getCount());
		TextView text = (TextView) comments.listIdeas.getAdapter()
				.getView(1, null, comments.listIdeas).findViewById(R.id.commenttext);
		assertEquals("Less chilli next time.", text.getText().toString());

		// The post image opens PostComment for the same recipe id and finishes this screen.
		comments.imgPost.performClick();
		Intent post = shadowOf(comments).getNextStartedActivity();
		assertEquals(PostComment.class.getName(), post.getComponent().getClassName());
		assertEquals("1", post.getStringExtra("ideaid"));
		assertTrue(comments.isFinishing());
	}

	@Test
	public void noCommentsGiveTheirAlert() {
		// Recipe "3" has no comments, so the screen reports that in an alert instead of a list.
		openComments("3");
		assertEquals("No Comments posted for this Article",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void blankReplyOnTheFirstVisitListsNothing() throws IOException {
		// CommentsMain.id is static and carries over between tests, so it is cleared to make this
		// a first visit before the blank service is stored.
		CommentsMain.id = null;
		storeBlankService();
		CommentsMain comments = Robolectric.buildActivity(CommentsMain.class,
				new Intent().putExtra("ideaid", "1")).setup().get();
		runBackground();
		assertEquals(0, comments.listIdeas.getCount());
	}
}
