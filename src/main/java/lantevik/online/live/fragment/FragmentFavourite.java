/*
 * The channel list screen for the "favourite" request, built without arguments.
 */
package lantevik.online.live.fragment;

public class FragmentFavourite extends FragmentChannels {
    @Override
    protected String getMethod() {
        return "favourite";
    }
}
