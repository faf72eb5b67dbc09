/*
 * Gives the attribute names for alpha and the font settings fixed integer identifiers, one public
 * static constant per name, with no methods and no other state.
 */
package app.resource;

/**
 * Compile-time constants: every class reading them inlines the value, so a change takes effect
 * only where those classes are recompiled.
 */
public final class CoreAttrResources
{
	public static final int alpha = 2130837543;
	
	public static final int font = 2130837707;
	public static final int fontProviderAuthority = 2130837709;
	public static final int fontProviderCerts = 2130837710;
	public static final int fontProviderFetchStrategy = 2130837711;
	public static final int fontProviderFetchTimeout = 2130837712;
	public static final int fontProviderPackage = 2130837713;
	public static final int fontProviderQuery = 2130837714;
	public static final int fontStyle = 2130837715;
	public static final int fontVariationSettings = 2130837716;
	public static final int fontWeight = 2130837717;
	public static final int ttcIndex = 2130837980;
}
