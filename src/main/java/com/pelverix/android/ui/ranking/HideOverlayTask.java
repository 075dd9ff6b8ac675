/*
 * Detaches the manager's rank view from the window if attached, then clears the reference so the
 * next pulse rebuilds it.
 */
package com.pelverix.android.ui.ranking;

final class HideOverlayTask implements Runnable {

	final RankingOverlayManager manager;
	
	HideOverlayTask(RankingOverlayManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		if (manager.rankView != null) {
			if (manager.rankView.getParent() != null) {
				manager.windowManager.removeView(manager.rankView);
			}
			manager.rankView = null;
		}
	}

}
