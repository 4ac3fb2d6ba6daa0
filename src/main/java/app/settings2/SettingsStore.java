package app.settings2;

import config.AppConfig;

import config.Decoration2;

import contracts.ProductDetailContract;

/**
 * Almacenamiento de ajustes.
 */
public interface SettingsStore {

    /**
     * Every method takes a trailing continuation and returns Object, so callers receive either the
     * result or a suspension marker from the implementation.
     */
    Object setConfigApp(AppConfig configApp, ProductDetailContract continuation);

    Object getCurrentVersion(ProductDetailContract continuation);

    Object setCurrentVersion(String version, ProductDetailContract continuation);

    Object getCurrentLanguage(ProductDetailContract continuation);

    Object setCurrentLanguage(String language, ProductDetailContract continuation);

    Object getCurrentClient(ProductDetailContract continuation);

    Object setCurrentClient(String client, ProductDetailContract continuation);

    Object getCurrentUser(ProductDetailContract continuation);

    Object setCurrentUser(String user, ProductDetailContract continuation);

    Object getDynamicHost(ProductDetailContract continuation);

    Object setDynamicHost(String host, ProductDetailContract continuation);

    Object getSessionId(ProductDetailContract continuation);

    Object setSessionId(String sessionId, ProductDetailContract continuation);

    /**
     * Resets stored settings; the other accessors read back whatever state this leaves behind.
     */
    Object clear(ProductDetailContract continuation);

    Object getYdevModeStatus(ProductDetailContract continuation);

    Object setYdevModeStatus(boolean isYdevModeActive, ProductDetailContract continuation);

    /**
     * Stores the decoration that applies to the app.
     */
    Object setDecoration(Decoration2 decoration, ProductDetailContract continuation);

    /**
     * Read-only here: the interface has no matching setter for this counter.
     */
    Object getVisualizationsCounter(ProductDetailContract continuation);

    Object getShowDebugViews(ProductDetailContract continuation);

    Object setShowDebugViews(boolean showDebugViews, ProductDetailContract continuation);
}
