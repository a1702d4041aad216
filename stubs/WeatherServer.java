/*
 * Answers only the places of places.txt, read relative to the working directory, and ignores the
 * API key and the feature names in the path, which the real API checks.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Weather Underground API and Google Static Maps, which can't be reached here: an
 * HTTP server on localhost answering conditions/forecast10day for the places of places.txt
 * (postal code|full name|latitude|longitude|condition|temperature|six days of icon high low, today
 * first), and plain one-colour images for the radar and static-map requests.
 */
public class WeatherServer {
    public static final List<String[]> PLACES = read();

    static List<String[]> read() {
        try {
            return Files.readAllLines(Paths.get("stubs/places.txt")).stream()
                    .map(line -> line.split("\\|")).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    //starts once per JVM and points weather.url and map.url at itself
    public static void start() throws IOException {
        if (System.getProperty("weather.url") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", WeatherServer::answer);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("weather.url", url);
        System.setProperty("map.url", url);
    }

    static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        // The real service resolves far more queries. An unmatched one here gets the error body
        // with status 200, and Weather turns that body into null.
        if (path.contains("/q/")) {
            body = conditions(path.substring(path.indexOf("/q/") + 3).replaceAll("\\.json$", ""))
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            // Any other path gets the same 300×300 one-colour PNG, whatever its query. Google
            // Static Maps and the radar service would instead draw the requested centre, zoom and
            // size.
            BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(path.contains("radar") ? new Color(0x1E3A8A) : new Color(0x86C06C));
            graphics.fillRect(0, 0, 300, 300);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String conditions(String query) {
        for (String[] p : PLACES) {
            if (query.equalsIgnoreCase(p[0]) || query.equalsIgnoreCase(p[1])
                    || query.equalsIgnoreCase(p[1].split(",")[0])) {
                StringBuilder days = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    String[] day = p[6 + i].split(" ");
                    days.append(i > 0 ? "," : "").append(String.format("{\"date\":{\"weekday\":"
                            + "\"%s\"},\"icon\":\"%s\",\"high\":{\"fahrenheit\":\"%s\"},\"low\":"
                            + "{\"fahrenheit\":\"%s\"}}", LocalDate.now().plusDays(i).getDayOfWeek()
                            .getDisplayName(TextStyle.FULL, Locale.US), day[0], day[1], day[2]));
                }
                return String.format("{\"response\":{},\"current_observation\":"
                        + "{\"display_location\":{\"full\":\"%s\",\"latitude\":\"%s\","
                        + "\"longitude\":\"%s\"},\"weather\":\"%s\",\"temp_f\":%s},\"forecast\":"
                        + "{\"simpleforecast\":{\"forecastday\":[%s]}}}",
                        p[1], p[2], p[3], p[4], p[5], days);
            }
        }
        return "{\"response\":{\"error\":{\"type\":\"querynotfound\","
                + "\"description\":\"No cities match your search query\"}}}";
    }
}
