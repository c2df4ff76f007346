/*
 * Serializable record tying a location and a template id to a string-to-string map, all fixed at
 * construction.
 */
package io.norletra.content;

import java.io.Serializable;
import java.util.Map;

public class Resource implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String location;
    private final String templateId;
    /**
     * Holds the caller's map reference as given, so later changes to that map show through
     * getContentMapping.
     */
    private final Map<String, String> contentMapping;

    /**
     * The template parameter is stored as templateId.
     */
    public Resource(String location, String template, Map<String, String> contentMapping){
        this.location = location;
        this.templateId = template;
        this.contentMapping = contentMapping;
    }

    public String getLocation() {
        return location;
    }

    public String getTemplateId() {
        return templateId;
    }

    public Map<String, String> getContentMapping(){
        return contentMapping;
    }
}
