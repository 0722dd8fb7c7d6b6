// Stand-in for the ad SDK's exit callback (com.perfectgames.mysdk), which no registry serves.
package com.perfectgames.mysdk;

public interface OnExitListener {
	void onExitEvent();
}
