/*
 * Serves tiles to an AMap tile overlay. getTile looks for zoom/x/y under the cache folder and
 * downloads the tile only when that file is missing; the bytes returned are always read back from
 * the file. Downloads rotate round-robin through the server numbers in the url template. A status
 * other than 200 yields NO_TILE without writing a file, so that tile is requested again later. An
 * IOException also yields NO_TILE.
 */
package com.fw.map;

import android.content.Context;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// downloads map tiles from a url template and caches them under the app's cache folder
class MapTileProvider implements TileProvider {
    private static final int TILE_SIZE = 256;

    private final File cacheDir;
    private final String url;
    private final int serverCount;
    /**
     * The server number last used. It starts at 0, so with serverCount 4 the downloads go to
     * servers 1, 2, 3, 0, 1 and so on. serverCount must be positive, because 0 would throw
     * ArithmeticException at the modulo.
     */
    private int server;

    MapTileProvider(Context context, String cacheName, String url, int serverCount) {
        this.cacheDir = new File(context.getCacheDir(), cacheName);
        this.url = url;
        this.serverCount = serverCount;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        File file = new File(cacheDir, zoom + "/" + x + "/" + y);
        try {
            if (!file.exists()) {
                // spread the requests over the servers
                server = (server + 1) % serverCount;
                // The server number is substituted first, then String.format fills x, y and zoom
                // in that order. This matches the x=%d&y=%d&z=%d templates in BaseMapFragment.
                String tileUrl = String.format(url.replace("{$s}", String.valueOf(server)), x, y, zoom);
                HttpURLConnection connection = (HttpURLConnection) new URL(tileUrl).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return NO_TILE;
                }
                // Creates the zoom and x folders on the first tile stored under them.
                file.getParentFile().mkdirs();
                copy(connection.getInputStream(), new FileOutputStream(file));
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            copy(new FileInputStream(file), data);
            return new Tile(TILE_SIZE, TILE_SIZE, data.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return NO_TILE;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when reading or writing fails.
            in.close();
            out.close();
        }
    }

    @Override
    public int getTileWidth() {
        return TILE_SIZE;
    }

    @Override
    public int getTileHeight() {
        return TILE_SIZE;
    }
}
