package navigation;

/**
 * Entry point of the navigation feature, looked up through Koin by ComposeEntryActivity.
 */
public interface NavigationApi {
}
