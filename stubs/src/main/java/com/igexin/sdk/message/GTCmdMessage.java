// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's callers.
package com.igexin.sdk.message;

/** A command result: its action code tells which subclass it is. */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + "}";
    }
}
