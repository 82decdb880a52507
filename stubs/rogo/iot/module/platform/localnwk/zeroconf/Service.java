/*
 * Stand-in for the small zeroconf (mDNS) library that the platform uses and that no registry
 * here serves. Only the members the platform calls; the work is handed on to JmDNS.
 */
package rogo.iot.module.platform.localnwk.zeroconf;

import java.io.IOException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * One mDNS service: announce registers it on a JmDNS of its own, cancel withdraws it and closes
 * that JmDNS.
 */
public class Service {
    private final ServiceInfo info;
    private JmDNS jmdns;

    private Service(ServiceInfo info) {
        this.info = info;
    }

    public void announce() throws IOException {
        jmdns = JmDNS.create();
        jmdns.registerService(info);
    }

    public void cancel() {
        if (jmdns == null) return;
        jmdns.unregisterService(info);
        try {
            jmdns.close();
        } catch (IOException ignored) {
        }
        jmdns = null;
    }

    public static class Builder {
        private String name;
        private String type;
        private int port;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Service build(Zeroconf zeroconf) {
            return new Service(ServiceInfo.create(type + ".local.", name, port, ""));
        }
    }
}
