/*
 * Stand-in for the ironSource ads SDK's placement: the project reads none of it.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
}
