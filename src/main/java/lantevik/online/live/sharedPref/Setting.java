package lantevik.online.live.sharedPref;

import lantevik.online.live.item.ItemUser;

public class Setting {
    // The API server; the start and the tests point it at one on this machine.
    public static String SERVER_URL = "http://localhost:8080/";
    public static boolean isRTL = false;
    public static boolean isNativeAd = true;
    public static int nativeAdShow = 4;
    // No one is signed in: the user's id is empty.
    public static ItemUser itemUser = new ItemUser("");
}
