package unnamed;

/** Another name of the router (createIntent by page): see NavigationHelper. */
public class IntentUtils extends NavigationHelper {
}
