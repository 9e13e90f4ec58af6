/*
 * Stand-in for the ironSource ads SDK's error: the project reads none of it.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
