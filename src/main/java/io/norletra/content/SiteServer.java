/*
 * Serializable, immutable description of a server by name, schema string and port, set once in the
 * constructor.
 */
package io.norletra.content;

import java.io.Serializable;

public class SiteServer implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String schema;
    /**
     * A boxed Integer may hold null; unboxing getPort's result to int would then throw
     * NullPointerException.
     */
    private final Integer port;

    public SiteServer(String name, String schema, Integer port){
        this.name = name;
        this.schema = schema;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public String getSchema() {
        return schema;
    }

    public Integer getPort() {
        return port;
    }
}
