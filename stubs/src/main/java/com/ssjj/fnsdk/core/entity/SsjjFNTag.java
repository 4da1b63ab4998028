/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the names of the functions that a
 * channel may support.
 */
package com.ssjj.fnsdk.core.entity;

public class SsjjFNTag {
	public static final String FUNC_logout = "func_logout";
	public static final String FUNC_switchUser = "func_switchUser";
	public static final String FUNC_showPlatformExitDialog = "func_showPlatformExitDialog";
}
