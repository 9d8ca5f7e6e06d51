/*
 * Checks that the web-page screen and the scan screen are declared, so an intent resolves to each
 * of them, and then starts each one from its intent. The web screen must load the URL passed in
 * its "nourl" extra into its WebView. The scan screen must stay open until its back control
 * finishes it.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** UrlActivity and SaomiaoActivity: declared, and open when an intent starts them. */
public class WebAndScanScreenTest extends ScreenTest {

    @Test
    public void webPageAndScanScreenOpenFromAnIntent() {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.base() + "/files/ad.html";
        Intent web = new Intent().setClassName(app, UrlActivity.class.getName()).putExtra("nourl", page);
        Intent scan = new Intent().setClassName(app, SaomiaoActivity.class.getName());
        // resolveActivity returns null for an activity the manifest does not declare, so these two
        // checks prove the declarations.
        assertNotNull(app.getPackageManager().resolveActivity(web, 0));
        assertNotNull(app.getPackageManager().resolveActivity(scan, 0));

        Activity u = Robolectric.buildActivity(UrlActivity.class, web).setup().get();
        WebView wv = (WebView) u.findViewById(R.id.web_wv);
        // Robolectric records the last URL given to the WebView, which shows the extra reached
        // loadUrl unchanged.
        assertEquals(page, shadowOf(wv).getLastLoadedUrl());
        assertFalse(u.isFinishing());

        Activity s = Robolectric.buildActivity(SaomiaoActivity.class, scan).setup().get();
        assertFalse(s.isFinishing());
        // The back control in the title bar is the only thing here that ends the scan screen, so
        // finishing only after the click ties it to that control.
        s.findViewById(R.id.title_back_lin).performClick();
        assertTrue(s.isFinishing());
    }
}
