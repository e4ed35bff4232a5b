/*
 * Stand-in for the sign-in SDK's account type (sign-in is not rebuilt here); LoginInterface only
 * names it.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
