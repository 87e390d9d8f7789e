/*
 * Builds a fresh RoleInfo on each call from the settings' identity and role text, so
 * RechargeSdk.init must have run first.
 */
package cn.m4399.recharge.core.info.role;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.model.RoleInfo;

public final class RoleProvider {
    private RoleProvider() {
    }

    public static RoleInfo getRoleInfo() {
        RechargeSettings settings = RechargeSdk.getSettings();
        return new RoleInfo(settings.getIdentity(), settings.getRoleText());
    }
}
