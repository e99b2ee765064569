/*
 * Holds one comment's id, author name and text as package-visible strings, with plain getters and
 * setters and no validation.
 */
package com.lannolix.app.premium;

public class Comments {

	String id, username, comment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
