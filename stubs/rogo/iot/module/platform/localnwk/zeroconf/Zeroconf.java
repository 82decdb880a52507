/*
 * Stand-in for the small zeroconf (mDNS) library that the platform uses and that no registry
 * here serves. Only the members the platform calls; the work is handed on to JmDNS.
 */
package rogo.iot.module.platform.localnwk.zeroconf;

/**
 * The address families to announce on. JmDNS picks the address itself (an IPv4 one unless the
 * net.mdns.interface system property names another), so the choice is accepted and not kept.
 */
public class Zeroconf {

    public Zeroconf setIPv4(boolean ipv4) {
        return this;
    }

    public Zeroconf setIPv6(boolean ipv6) {
        return this;
    }
}
