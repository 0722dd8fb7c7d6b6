// Stand-in for the ad SDK's banner placement type (com.perfectgames.mysdk), which no registry serves.
package com.perfectgames.mysdk;

public enum AdBannerType {
	CENTER_BOTTOM
}
