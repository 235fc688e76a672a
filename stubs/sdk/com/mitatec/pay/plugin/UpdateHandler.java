package com.mitatec.pay.plugin;

import com.mitatec.pay.plugin.libs.UpdateInfo;
import com.mitatec.pay.plugin.libs.UpdateListener;

/**
 * Stand-in for the pay SDK's plugin update handler: hands update info to the version manager,
 * installs a downloaded plugin (status 1001), and ends the update on any other status.
 */
final class UpdateHandler implements UpdateListener
{
	/** Status of a downloaded plugin; the data is its path. */
	static final int				STATUS_DOWNLOADED	= 1001;
	private final VersionManager	manager;

	UpdateHandler(VersionManager manager) {
		this.manager = manager;
	}

	@Override
	public void onStatus(int status) {
		manager.finishUpdate(false);
	}

	@Override
	public void onStatusWithData(int status, Object data) {
		if (data instanceof UpdateInfo) {
			manager.handleUpdate((UpdateInfo) data);
		}
		else if (status == STATUS_DOWNLOADED) {
			manager.finishUpdate(manager.installPlugin((String) data));
		}
		else {
			manager.finishUpdate(false);
		}
	}
}
