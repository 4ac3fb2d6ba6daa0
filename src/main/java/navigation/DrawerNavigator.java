package navigation;

/**
 * The side menu of a main screen; the main screens set it on BaseActivity.drawerNavigator.
 */
public class DrawerNavigator {
}
