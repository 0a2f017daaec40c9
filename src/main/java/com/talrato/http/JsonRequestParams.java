/*
 * Lets loopj send a prebuilt Gson JsonObject as the request body. getEntity returns a JsonEntity
 * when the JSON streamer flag is set and otherwise uses the parent's entity. JsonEntity.writeTo
 * writes only the wrapped object's text, so parameters put on this instance are added as parts but
 * do not appear in the body it writes.
 */
package com.talrato.http;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonStreamerEntity;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class JsonRequestParams extends RequestParams {

    private JsonObject json;

    public JsonRequestParams(JsonObject json) {
        super();
        this.json = json;
    }

    @Override
    public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
        if (useJsonStreamer) {
            // Compression is requested only when file or stream parameters exist; the last
            // argument passes on the parent's elapsed-field setting.
            JsonEntity je = new JsonEntity(json, progressHandler,
                    (!fileParams.isEmpty() || !streamParams.isEmpty()), elapsedFieldInJsonStreamer);
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                je.addPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Object> entry : urlParamsWithObjects.entrySet()) {
                je.addPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
                je.addPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, StreamWrapper> entry : streamParams.entrySet()) {
                StreamWrapper stream = entry.getValue();
                // Streams with a null input stream are skipped, and a missing content type becomes
                // APPLICATION_OCTET_STREAM.
                if (stream.inputStream != null) {
                    je.addPart(
                            entry.getKey(),
                            new StreamWrapper(stream.inputStream, stream.name, stream.contentType == null
                                    ? APPLICATION_OCTET_STREAM : stream.contentType, stream.autoClose
                            )
                    );
                }
            }
            return je;
        } else {
            return super.getEntity(progressHandler);
        }
    }


    public static class JsonEntity extends JsonStreamerEntity {
        private JsonObject json;

        public JsonEntity(JsonObject json, ResponseHandlerInterface progressHandler, boolean useGZipCompression,
                          String elapsedField) {
            super(progressHandler, useGZipCompression, elapsedField);
            this.json = json;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            // Always send a JSON object
            if (out == null) {
                throw new IllegalStateException("Output stream cannot be null.");
            }

            OutputStream outputStream = out;

            // When the parent entity reports a content encoding, the body is gzip-compressed
            // through a 4096-byte buffer; otherwise it goes to out unchanged.
            if (getContentEncoding() != null) {
                outputStream = new GZIPOutputStream(out, 4096);
            }

            // getBytes() uses the platform default charset, which is UTF-8 on Android; closing
            // afterwards is what writes the gzip trailer when compression is on.
            outputStream.write(json.toString().getBytes());
            outputStream.flush();
            AsyncHttpClient.silentCloseOutputStream(outputStream);
        }
    }
}
