/*
 * Stand-in for OSS object storage (not to be had on this machine), part of the stand-in server:
 * path-style buckets (/bucket/key), PutObject, multipart upload (InitiateMultipartUpload,
 * UploadPart, ListParts, CompleteMultipartUpload, AbortMultipartUpload), GetObject with Range and
 * DeleteObject, answered in the XML and headers the OSS Android SDK reads.
 */
package standin.server;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All objects share one map keyed "bucket/key", so any bucket name works without being created,
 * and unlike OSS no request signature is checked. handle tries, in order: PUT (an upload part when
 * uploadId is given), POST ?uploads, POST with uploadId, GET with uploadId, DELETE, then GET or
 * HEAD; anything else gets 405. Parts wait in their Upload by number until completion or abort.
 */
final class ObjectStore {

    static final class Obj {
        final byte[] data;
        final String type;
        final String etag;
        final long modified = System.currentTimeMillis();

        Obj(byte[] data, String type, String etag) {
            this.data = data;
            this.type = type;
            this.etag = etag;
        }
    }

    private static final class Upload {
        final String bucket, key, type;
        final TreeMap<Integer, Obj> parts = new TreeMap<Integer, Obj>();

        Upload(String bucket, String key, String type) {
            this.bucket = bucket;
            this.key = key;
            this.type = type;
        }
    }

    private final Map<String, Obj> objects = new LinkedHashMap<String, Obj>();
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();

    synchronized Obj get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    synchronized void put(String bucket, String key, byte[] data, String type) {
        objects.put(bucket + "/" + key, new Obj(data, type == null ? "application/octet-stream" : type, md5(data)));
    }

    synchronized void clear() {
        objects.clear();
        uploads.clear();
    }

    /** Answers one OSS request; bucket and key come from the path, the operation from verb and query. */
    synchronized StandInServer.Reply handle(StandInServer.Call c, String bucket, String key) {
        String uploadId = c.query.get("uploadId");
        if ("PUT".equals(c.method)) {
            Obj obj = new Obj(c.body, c.header("Content-Type"), md5(c.body));
            if (uploadId == null) {
                objects.put(bucket + "/" + key, obj);
            } else {
                Upload up = uploads.get(uploadId);
                if (up == null) return error(404, "NoSuchUpload", "The specified upload does not exist.");
                up.parts.put(Integer.valueOf(c.query.get("partNumber")), obj);
            }
            return reply(200, null, null).header("ETag", "\"" + obj.etag + "\"");
        }
        if ("POST".equals(c.method) && c.query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            uploads.put(id, new Upload(bucket, key, c.header("Content-Type")));
            return xml(200, "InitiateMultipartUploadResult", "<Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                    + "</Key><UploadId>" + id + "</UploadId>");
        }
        if ("POST".equals(c.method) && uploadId != null) {
            Upload up = uploads.get(uploadId);
            if (up == null) return error(404, "NoSuchUpload", "The specified upload does not exist.");
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            StringBuilder etags = new StringBuilder();
            // Only the part numbers are read from the completion body, in its order; OSS also
            // rejects listed ETags that differ from the parts', numbers out of ascending order and
            // parts below its minimum size, none of which is checked here.
            Matcher m = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>").matcher(new String(c.body, StandInServer.UTF8));
            int count = 0;
            while (m.find()) {
                Obj part = up.parts.get(Integer.valueOf(m.group(1)));
                if (part == null) return error(400, "InvalidPart", "One or more of the specified parts could not be found.");
                all.write(part.data, 0, part.data.length);
                etags.append(part.etag);
                count++;
            }
            uploads.remove(uploadId);
            String etag = md5(etags.toString().getBytes(StandInServer.UTF8)) + "-" + count;
            objects.put(bucket + "/" + key, new Obj(all.toByteArray(), up.type == null ? "application/octet-stream" : up.type, etag));
            return xml(200, "CompleteMultipartUploadResult", "<Location>" + esc(c.server + "/" + bucket + "/" + key)
                    + "</Location><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key) + "</Key><ETag>\"" + etag + "\"</ETag>");
        }
        if ("GET".equals(c.method) && uploadId != null) {
            Upload up = uploads.get(uploadId);
            if (up == null) return error(404, "NoSuchUpload", "The specified upload does not exist.");
            StringBuilder parts = new StringBuilder();
            SimpleDateFormat iso = format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            for (Map.Entry<Integer, Obj> e : up.parts.entrySet()) {
                parts.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
                        .append(iso.format(new Date(e.getValue().modified))).append("</LastModified><ETag>\"")
                        .append(e.getValue().etag).append("\"</ETag><Size>").append(e.getValue().data.length).append("</Size></Part>");
            }
            // Every part is listed in one answer whatever max-parts asks, whereas OSS pages a long
            // list.
            return xml(200, "ListPartsResult", "<Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key) + "</Key><UploadId>" + uploadId
                    + "</UploadId><PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>"
                    + (up.parts.isEmpty() ? 0 : up.parts.lastKey()) + "</NextPartNumberMarker><MaxParts>1000</MaxParts>"
                    + "<IsTruncated>false</IsTruncated>" + parts);
        }
        if ("DELETE".equals(c.method)) {
            // An unknown uploadId still answers 204 here, where OSS answers 404 NoSuchUpload.
            if (uploadId != null) uploads.remove(uploadId);
            else objects.remove(bucket + "/" + key);
            return reply(204, null, null);
        }
        if ("GET".equals(c.method) || "HEAD".equals(c.method)) {
            Obj obj = objects.get(bucket + "/" + key);
            if (obj == null) return error(404, "NoSuchKey", "The specified key does not exist.");
            int from = 0, to = obj.data.length - 1, code = 200;
            Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(c.header("Range") == null ? "" : c.header("Range"));
            if (range.matches() && !(range.group(1).isEmpty() && range.group(2).isEmpty())) {
                long a = range.group(1).isEmpty() ? obj.data.length - Long.parseLong(range.group(2)) : Long.parseLong(range.group(1));
                long b = range.group(1).isEmpty() || range.group(2).isEmpty() ? obj.data.length - 1 : Long.parseLong(range.group(2));
                if (a >= 0 && a < obj.data.length && a <= b) {
                    from = (int) a;
                    to = (int) Math.min(b, obj.data.length - 1);
                    code = 206;
                }
            }
            byte[] body = new byte[to - from + 1];
            System.arraycopy(obj.data, from, body, 0, body.length);
            StandInServer.Reply r = reply(code, obj.type, body).header("ETag", "\"" + obj.etag + "\"")
                    .header("Last-Modified", format("EEE, dd MMM yyyy HH:mm:ss 'GMT'").format(new Date(obj.modified)))
                    .header("Accept-Ranges", "bytes");
            return code == 206 ? r.header("Content-Range", "bytes " + from + "-" + to + "/" + obj.data.length) : r;
        }
        return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
    }

    private static StandInServer.Reply reply(int code, String type, byte[] body) {
        return new StandInServer.Reply(code, type, body).header("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
    }

    private static StandInServer.Reply xml(int code, String root, String inner) {
        return reply(code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + inner + "</" + root + ">")
                .getBytes(StandInServer.UTF8));
    }

    private static StandInServer.Reply error(int code, String name, String message) {
        return xml(code, "Error", "<Code>" + name + "</Code><Message>" + message + "</Message><HostId>127.0.0.1</HostId>");
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
