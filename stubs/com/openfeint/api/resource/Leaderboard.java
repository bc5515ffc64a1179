/*
 * Stand-in for an OpenFeint leaderboard: its id names it; Score keeps its best score in memory.
 */
package com.openfeint.api.resource;

public class Leaderboard {
	final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
