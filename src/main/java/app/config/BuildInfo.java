/*
 * Compile-time build flags: a release build with debugging off, plus the application package
 * identifier.
 */
package app.config;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.soltato.magicvkeypadlib";
    public static final String BUILD_TYPE = "release";
}
