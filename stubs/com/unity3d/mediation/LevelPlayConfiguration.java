/*
 * Stand-in for the LevelPlay mediation SDK's configuration: the project reads none of it.
 */
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
