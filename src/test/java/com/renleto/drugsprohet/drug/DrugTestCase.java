package com.renleto.drugsprohet.drug;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;

import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;


/** Drug and product screens: a tall screen so that whole lists are laid out, and helpers to wait and to read what the backend holds. */
@Config(qualifiers = "h2400dp")
abstract class DrugTestCase extends AppTestCase {

    protected String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** True when a appears on the screen above b. */
    protected boolean above(String a, String b) {
        String screen = host.screen();
        return screen.contains(a) && screen.contains(b) && screen.indexOf(a) < screen.indexOf(b);
    }

    /** GETs a page the app was given (http://app.drugsdemo.example/drugs/...) from the backend replacement. */
    protected String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace("app.drugsdemo.example", "127.0.0.1:" + backend.getPort()))
                .openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** The resource ids of the member's stored favourites of one type (1 商品, 2 药品). */
    protected List<Integer> favourites(int memberId, int type) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject f : backend.getStore().list("favorites")) {
            if (f.get("memberId").getAsInt() == memberId && f.get("favoriteType").getAsInt() == type) {
                ids.add(f.get("resourceid").getAsInt());
            }
        }
        return ids;
    }
}
