/*
 * Pairs one ApplyBase with a list of AuthApplyRoleResps, each stored and returned by reference
 * with no checks; both stay null until their setters run.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class AssigningRoles{
    private ApplyBase applyBase;
    private List<AuthApplyRoleResps> authApplyRoleResps;
    public void setApplyBase(ApplyBase applyBase) {
        this.applyBase = applyBase;
    }
    public ApplyBase getApplyBase() {
        return applyBase;
    }

    public void setAuthApplyRoleResps(List<AuthApplyRoleResps> authApplyRoleResps) {
        this.authApplyRoleResps = authApplyRoleResps;
    }
    public List<AuthApplyRoleResps> getAuthApplyRoleResps() {
        return authApplyRoleResps;
    }

}
