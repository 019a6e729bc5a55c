package com.ixladex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the video id out of a YouTube link, for YouTubePlayer.cueVideo.
 */
public class YouTubeHelper {

    // watch?v=ID (v may follow other parameters), youtu.be/ID, embed/ID and v/ID links
    private static final Pattern VIDEO_ID_PATTERN = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([A-Za-z0-9_-]+)");

    /**
     * For example "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=5" and
     * "https://youtu.be/dQw4w9WgXcQ" both give "dQw4w9WgXcQ". Returns null when the url is null
     * or holds no video id.
     */
    public String extractVideoIdFromUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
