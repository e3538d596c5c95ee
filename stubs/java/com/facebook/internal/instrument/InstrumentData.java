// Stand-in for the Facebook SDK's instrumentation report (facebook-core), not in this build: one stored
// report file holding a JSON object with a "timestamp"; newer reports sort first.
package com.facebook.internal.instrument;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class InstrumentData implements Comparable<InstrumentData> {
    private final File file;
    private final JSONObject json;

    private InstrumentData(File file, JSONObject json) {
        this.file = file;
        this.json = json;
    }

    public boolean isValid() {
        return json != null && json.has("timestamp");
    }

    @Override
    public int compareTo(InstrumentData other) {
        return Long.compare(other.timestamp(), timestamp());
    }

    public void clear() {
        file.delete();
    }

    private long timestamp() {
        return json == null ? 0 : json.optLong("timestamp");
    }

    @Override
    public String toString() {
        return json == null ? "" : json.toString();
    }

    public static final class Builder {
        private Builder() {
        }

        public static InstrumentData load(File file) {
            try {
                return new InstrumentData(file, new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                return new InstrumentData(file, null);
            }
        }
    }
}
