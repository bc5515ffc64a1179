/*
 * Stand-in for an OpenFeint achievement. The unlocked ids are kept in memory; an unlock succeeds and
 * says whether the id was unlocked for the first time.
 */
package com.openfeint.api.resource;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	private static final Set<String> sUnlocked = new HashSet<String>();

	private final String resourceID;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	public interface UnlockCB {
		void onSuccess(boolean newUnlock);

		void onFailure(String exceptionMessage);
	}

	public void unlock(UnlockCB cb) {
		cb.onSuccess(sUnlocked.add(resourceID));
	}
}
