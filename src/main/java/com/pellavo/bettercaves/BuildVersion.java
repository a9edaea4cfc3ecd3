/*
 * Holds the build version string; the class cannot be instantiated.
 */
package com.pellavo.bettercaves;

public final class BuildVersion
{
    public static final String VERSION = "0.1.0.8";

    private BuildVersion()
    {
    }
}
