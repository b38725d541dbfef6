package net.welnetia.realtime_tv.Libs;

import java.util.ArrayList;

import net.welnetia.realtime_tv.BuildConfig;
import net.welnetia.realtime_tv.VO.ChannelVO;

/**
 * Process-wide state: the channel list, the debug switch, whether the full-screen ad has shown,
 * and the server's base address (the system property realtime_tv.server points it elsewhere).
 */
public class AppInfo {
    public static String SERVER_URL = System.getProperty("realtime_tv.server", "http://radio.tvapp.example/Tv");

    public static boolean DEBUG = BuildConfig.DEBUG;

    public static boolean IS_AD_LOADED = false;

    public static ArrayList<ChannelVO> LIST = new ArrayList<>();
}
