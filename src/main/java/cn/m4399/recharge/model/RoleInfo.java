/*
 * Pairs the player's identity with the game's role text, both fixed at construction. The two
 * has-methods let callers skip a part that StringUtils.isEmpty reports as empty.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.util.common.StringUtils;

/**
 * The player's identity and the role text the game gave.
 */
public class RoleInfo {
    private final String identity;
    private final String roleText;

    public RoleInfo(String identity, String roleText) {
        this.identity = identity;
        this.roleText = roleText;
    }

    public boolean hasRoleInfo() {
        return !StringUtils.isEmpty(roleText);
    }

    public String getRoleText() {
        return roleText;
    }

    public boolean hasIdentity() {
        return !StringUtils.isEmpty(identity);
    }

    public String getIdentity() {
        return identity;
    }
}
