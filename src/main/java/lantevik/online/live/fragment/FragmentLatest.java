/*
 * The channel list screen for the "latest" request, built without arguments.
 */
package lantevik.online.live.fragment;

public class FragmentLatest extends FragmentChannels {
    @Override
    protected String getMethod() {
        return "latest";
    }
}
