/*
 * Stand-in for the IM SDK's UnknownMessage (not served): the content of a type this client has not
 * registered; it keeps the JSON as it came (and the message keeps its object name).
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class UnknownMessage extends MessageContent {
    private final String objectName;
    private final String json;

    public UnknownMessage(String objectName, byte[] data) {
        this.objectName = objectName;
        this.json = new String(data, StandardCharsets.UTF_8);
    }

    public String getObjectName() {
        return objectName;
    }

    public String getJson() {
        return json;
    }

    @Override
    public byte[] encode() {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectName);
        dest.writeString(json);
    }
}
