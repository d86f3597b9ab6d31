package com.app.tpdd.utils;

/**
 * The script a web screen runs after each page: it hides the page's own ad slots, banners and
 * download prompts, so only the content shows.
 */
public class TagUtils {

    private static final String HIDE = ".ad,.ads,.advert,.banner-ad,.download-bar,.app-download,iframe";

    public static String getJs(String url) {
        return "javascript:(function(){var a=document.querySelectorAll('" + HIDE + "');"
                + "for(var i=0;i<a.length;i++){a[i].style.display='none';}})()";
    }
}
