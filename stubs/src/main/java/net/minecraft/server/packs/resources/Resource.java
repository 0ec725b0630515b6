// Stand-in for Minecraft's Resource: one resource file, opened as UTF-8 text.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final URL url;

    public Resource(URL url) { this.url = url; }
    public BufferedReader m_215508_() throws IOException { return new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)); }
}
