/*
 * The channel list screen for the "most_view" request, built without arguments.
 */
package lantevik.online.live.fragment;

public class FragmentMost extends FragmentChannels {
    @Override
    protected String getMethod() {
        return "most_view";
    }
}
