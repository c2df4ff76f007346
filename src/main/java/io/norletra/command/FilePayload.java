/*
 * Serializable, immutable pairing of a LocalDateTime with a string of Base64 data. Both are set
 * once in the constructor and read back through getters.
 */
package io.norletra.command;

import java.io.Serializable;
import java.time.LocalDateTime;

public class FilePayload implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored forms readable after class changes that serialization
     * treats as compatible.
     */
    private static final long serialVersionUID = 1L;

    private final LocalDateTime timestamp;
    private final String base64data;

    public FilePayload(LocalDateTime timestamp, String base64data){
        this.timestamp = timestamp;
        this.base64data = base64data;
    }

    public LocalDateTime getTimestamp() {
        return timestamp;
    }

    public String getBase64data(){
        return base64data;
    }
}
