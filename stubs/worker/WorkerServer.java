// Stand-in for the remote download worker that the app's SavefromApi posts page links to
// (POST savefrom.php, form fields sf_url, pagebody, sf_submit, new, lang, app). It answers from
// its input and the media files it holds, laid out as <media dir>/<site>/<title>[_<quality>].<ext>
// (e.g. media/youtube.com/cats_720p.mp4); "noaudio" in a file name marks a video without sound.
//  - page URL on a site it has no folder for: the "does not support" text;
//  - a site it knows, a title found in the page URL: an HTML page whose script hands the rows
//    (hosting, meta.title, url[] with url, name, subname, no_audio) to parent.sf.*.showRows,
//    with links to those files on this server (GET media/<site>/<file>);
//  - a site it knows, no title in the page URL: rows {"success":false,...}.
// Run: java -cp <nanohttpd-2.3.1.jar> stubs/worker/WorkerServer.java [port] [media dir]
// (defaults 8090 and ./media), then point the app at it: -Dworker.base.url=http://127.0.0.1:8090/
package worker;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkerServer extends NanoHTTPD {
    public static final String UNSUPPORTED = "ExampleApp does not support downloading from this website";

    private final File mediaDir;

    public WorkerServer(int port, File mediaDir) {
        super("127.0.0.1", port);
        this.mediaDir = mediaDir;
    }

    public static void main(String[] args) throws IOException {
        WorkerServer server = new WorkerServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                new File(args.length > 1 ? args[1] : "media"));
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("worker at " + server.baseUrl() + ", media from " + server.mediaDir.getAbsolutePath());
    }

    /** The base URL the app's worker.base.url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (session.getMethod() == Method.POST && uri.equals("/savefrom.php")) {
            try {
                session.parseBody(new HashMap<>());
            } catch (IOException | ResponseException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
            }
            List<String> pageUrl = session.getParameters().get("sf_url");
            return newFixedLengthResponse(Response.Status.OK, "text/html",
                    answer(pageUrl == null || pageUrl.isEmpty() ? "" : pageUrl.get(0)));
        }
        if (session.getMethod() == Method.GET && uri.startsWith("/media/")) {
            try {
                File file = new File(mediaDir, uri.substring("/media/".length())).getCanonicalFile();
                if (file.isFile() && file.getParentFile().getParentFile().equals(mediaDir.getCanonicalFile())) {
                    return newFixedLengthResponse(Response.Status.OK, mimeType(file.getName()),
                            new FileInputStream(file), file.length());
                }
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
    }

    private String answer(String pageUrl) {
        String site;
        try {
            site = URI.create(pageUrl.trim()).getHost();
        } catch (IllegalArgumentException e) {
            site = null;
        }
        if (site == null) return UNSUPPORTED;
        site = site.toLowerCase(Locale.ROOT).replaceFirst("^(www|m|mobile)\\.", "");
        File[] files = new File(mediaDir, site).listFiles(File::isFile);
        if (files == null) return UNSUPPORTED;
        Arrays.sort(files);

        // title -> its files, for the titles that the page URL names
        Map<String, List<File>> found = new LinkedHashMap<>();
        for (File file : files) {
            String base = file.getName().replaceFirst("\\.[^.]*$", "");
            String title = base.replaceFirst("_[^_]*$", "");
            if (pageUrl.contains(title)) found.computeIfAbsent(title, t -> new ArrayList<>()).add(file);
        }
        if (found.isEmpty()) {
            return page("result", "{\"success\":false,\"response_type\":\"not_found\",\"hosting\":" + quote(site) + "}", site);
        }
        boolean video = false;
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, List<File>> entry : found.entrySet()) {
            List<String> urls = new ArrayList<>();
            for (File file : entry.getValue()) {
                String name = file.getName();
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
                String base = name.replaceFirst("\\.[^.]*$", "");
                String quality = base.equals(entry.getKey()) ? "" : base.substring(entry.getKey().length() + 1);
                video |= mimeType(name).startsWith("video/");
                urls.add("{\"url\":" + quote(baseUrl() + "media/" + site + "/" + name)
                        + ",\"name\":" + quote(ext.toUpperCase(Locale.ROOT))
                        + ",\"subname\":" + quote(quality.replace("noaudio", "").replaceAll("^[-_]+|[-_]+$", ""))
                        + ",\"no_audio\":" + name.contains("noaudio") + "}");
            }
            rows.add("{\"hosting\":" + quote(site) + ",\"meta\":{\"title\":" + quote(entry.getKey()) + "},\"url\":["
                    + String.join(",", urls) + "]}");
        }
        String json = rows.size() == 1 ? rows.get(0) : "[" + String.join(",", rows) + "]";
        return page(video ? "videoResult" : "audioResult", json, site);
    }

    private static String page(String result, String rowsJson, String site) {
        return "<html><head><meta charset=\"utf-8\"></head><body><script type=\"text/javascript\">\n"
                + "parent.sf." + result + ".showRows(" + rowsJson + ", " + quote(site) + ");\n"
                + "</script></body></html>";
    }

    private static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": return "video/mp4";
            case "webm": return "video/webm";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "wav": return "audio/wav";
            default: return "application/octet-stream";
        }
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20 || c == '<' || c == '>') out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }
}
