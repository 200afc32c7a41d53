package br.com.welviro.bibliajfara;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	// Fields from default config.
	public static final String APPLICATION_ID = "br.com.fltech.NviBible";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 47;
	public static final String VERSION_NAME = "47";
}
