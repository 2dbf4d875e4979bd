// Stands in for the Firebase Installations service that firebase-installations registers the app instance with
// (the host points the library's calls here, under fis/). A created installation keeps the id the app sent and gets
// a refresh token and an auth token; an auth token asked for later is a new one. Tokens are random.
package com.tordelio.eatmubarak.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import static com.tordelio.eatmubarak.server.Backend.*;

class Installations {

    Installations(Backend b) {
        b.route("fis/", r -> {
            if (r.path.endsWith("/installations")) {
                JsonObject in = JsonParser.parseReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(r.body)), StandardCharsets.UTF_8)).getAsJsonObject();
                String name = r.path.substring("fis/v1/".length()) + "/" + s(in, "fid");
                return obj("name", name, "fid", s(in, "fid"), "refreshToken", token(), "authToken", authToken());
            }
            return r.path.endsWith("/authTokens:generate") ? authToken() : new JsonObject();
        });
    }

    private static JsonObject authToken() { return obj("token", token(), "expiresIn", "604800s"); }
}
