package com.ralnetor.powerhouse.videoLibraray;

/**
 * Config class to maintain the Developer Key and YouTube Video Code ID
 *
 */
public class Config {

    //YouTube developer API key
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    //YouTube code ID for video : <iframe width="480" height="480" src="https://www.youtube.com/embed/4CuA_fl7Uys "></iframe>
    public static final String YOUTUBE_VIDEO_CODE = "4CuA_fl7Uys";
}
