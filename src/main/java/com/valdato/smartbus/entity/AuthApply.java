/*
 * Wraps one list of AuthApplyRoles, stored and returned by reference; it stays null until
 * setAuthApplyRoles runs.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class AuthApply{
    private List<AuthApplyRoles> authApplyRoles;
    public void setAuthApplyRoles(List<AuthApplyRoles> authApplyRoles) {
        this.authApplyRoles = authApplyRoles;
    }
    public List<AuthApplyRoles> getAuthApplyRoles() {
        return authApplyRoles;
    }

}
