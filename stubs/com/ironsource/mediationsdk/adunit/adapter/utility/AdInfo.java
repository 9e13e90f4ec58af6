/*
 * Stand-in for the ironSource ads SDK's ad info: the project reads none of it.
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
