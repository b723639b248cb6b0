// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had): the home
// screen's rankings and article pages. The hot-search ranking counts the searches drug/select answered, the
// hot-review ranking counts the checked reviews of each product, and an article's page (the detailPath that
// article/list hands out) is served as simple HTML from the catalogue's article text.
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.s;

public class HomeApi {
    /** Path of the article pages; article/list's detailPath points here. */
    static final String ARTICLE_PAGES = "/drugs/article/";

    private final Store store;

    private HomeApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, BackendServer.Api> routes, Map<String, HttpHandler> raw, Store store) {
        HomeApi api = new HomeApi(store);
        routes.put("search/hotQueryRanking", api::hotQueryRanking);
        routes.put("evaluate/hotEvaluate", api::hotEvaluate);
        raw.put(ARTICLE_PAGES, api::articlePage);
    }

    /** search/hotQueryRanking: {}. Reply: [{id, keyword, count}], every searched word, most searched first. */
    private JsonElement hotQueryRanking(JsonObject req) {
        List<JsonObject> words = new ArrayList<>(store.hotwords);
        words.sort((a, b) -> i(b, "count") - i(a, "count"));
        return Store.toArray(words);
    }

    /** evaluate/hotEvaluate: pageno, pagesize. Reply: [HotReviewBean {id, productid, commonname, factoryname, specs, number}], most reviewed first. */
    private JsonElement hotEvaluate(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            int n = 0;
            for (JsonObject r : store.reviews) {
                n += i(r, "productid") == i(p, "productid") && i(r, "commentstatus") == 5 ? 1 : 0;
            }
            if (n > 0) {
                JsonObject o = BackendServer.copy(p, new JsonObject(), "productid", "commonname", "specs");
                o.addProperty("id", i(p, "productid"));
                o.addProperty("factoryname", s(p, "factory"));
                o.addProperty("number", n);
                rows.add(o);
            }
        }
        rows.sort((a, b) -> i(b, "number") != i(a, "number") ? i(b, "number") - i(a, "number")
                : i(a, "productid") - i(b, "productid"));
        return Store.toArray(BackendServer.page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** GET /drugs/article/ID.html: the article's title and text as a page. */
    private void articlePage(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().replaceAll(".*/", "").replace(".html", "");
        JsonObject art = Store.find(store.list("articles"), "articleId", id);
        int status = art == null ? 404 : 200;
        String body = art == null ? "<p>文章不存在</p>"
                : "<h3>" + s(art, "title") + "</h3><p>" + s(art, "content") + "</p>";
        byte[] out = ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
