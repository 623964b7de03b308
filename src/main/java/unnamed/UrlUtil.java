package unnamed;

/** Another name of the router (appendParam, buildIntent): see NavigationHelper. */
public class UrlUtil extends NavigationHelper {
}
