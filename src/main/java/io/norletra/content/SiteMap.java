/*
 * Serializable description of a site: a domain, its server list and its resource list. It is also
 * an Entity whose id is fixed.
 */
package io.norletra.content;

import java.io.Serializable;
import java.util.List;

public class SiteMap implements Serializable, Entity {
    private static final long serialVersionUID = 1L;

    private final String domain;
    /**
     * The lists are kept by reference, so the caller's later changes to them are visible through
     * the getters.
     */
    private final List<SiteServer> servers;
    private final List<Resource> resources;

    public SiteMap(String domain, List<SiteServer> servers, List<Resource> resources){
        this.domain = domain;
        this.servers = servers;
        this.resources = resources;
    }

    public List<Resource> getResources() {
        return resources;
    }

    /**
     * Returns the same constant for every instance, whatever the domain, so any two SiteMaps share
     * one id.
     */
    @Override
    public String getId(){
        return "site-map";
    }

    public List<SiteServer> getServers() {
        return servers;
    }

    public String getDomain() {
        return domain;
    }
}
