/*
 * Stand-in for the SsjjFN platform SDK, which no registry serves: the lib layer's parameters, the
 * same named values as SsjjFNParams.
 */
package com.ssjj.fnsdk.lib.sdk;

import com.ssjj.fnsdk.core.SsjjFNParams;

public class FNParam extends SsjjFNParams {
}
