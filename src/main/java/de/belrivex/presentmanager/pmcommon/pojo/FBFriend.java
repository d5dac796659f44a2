package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;

/**
 * A friend picked in FriendsList: the Facebook or Google+ id and the name.
 */
public class FBFriend implements Serializable {
	protected String id;
	protected String name;

	public FBFriend(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}
}
