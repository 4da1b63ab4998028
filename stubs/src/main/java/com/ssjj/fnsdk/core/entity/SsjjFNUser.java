/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the signed-in account.
 */
package com.ssjj.fnsdk.core.entity;

public class SsjjFNUser {
	public String uid;
	public String name;
	/** The account's extension field from the channel platform. */
	public String ext;
}
