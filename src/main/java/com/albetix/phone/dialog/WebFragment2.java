package com.albetix.phone.dialog;

/**
 * The play-rules page over a live room's game dialog (arguments "web_url", "web_title_hide"); it
 * is shown as WebFragment is.
 */
public class WebFragment2 extends WebFragment {
}
