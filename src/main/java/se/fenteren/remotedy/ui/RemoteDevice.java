package se.fenteren.remotedy.ui;

import discovery.service.ConnectionInfo;

import java.net.Inet4Address;
import java.net.Inet6Address;

/**
 * A device given by host, name and port only; every other discovery field returns null, zero or an
 * empty array.
 */
public final class RemoteDevice extends ConnectionInfo {

    private String host, name;
    private int port;

    /**
     * Host is stored as given, not parsed or resolved.
     */
    public RemoteDevice(String host, String name, int port) {
        this.host = host;
        this.name = name;
        this.port = port;
    }

    @Override
    public final boolean hasData() {
        return false;
    }

    @Override
    public final String getType() {
        return null;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getQualifiedName() {
        return null;
    }

    @Override
    public final String getServer() {
        return null;
    }

    @Override
    public final String[] getHostAddresses() {
        // The host string is the only address; the typed IPv4 and IPv6 arrays stay empty.
        return new String[]{host};
    }

    @Override
    public final Inet4Address[] getInet4Addresses() {
        return new Inet4Address[]{};
    }

    @Override
    public final Inet6Address[] getInet6Addresses() {
        return new Inet6Address[]{};
    }

    @Override
    public final int getPort() {
        return port;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final int getWeight() {
        return 0;
    }

    @Override
    public final byte[] getTextBytes() {
        return new byte[]{};
    }

    @Override
    public final boolean isPersistent() {
        return false;
    }

    @Override
    public final String getDomain() {
        return null;
    }

    @Override
    public final String getProtocol() {
        return null;
    }

    @Override
    public final String getApplication() {
        return null;
    }

    @Override
    public final String getSubtype() {
        return null;
    }

    @Override
    public final String toString() {
        // The first host address is always the constructor's host.
        return this.getClass().getName() + " " + name + ", " + getHostAddresses()[0].toString() + ":" + port;
    }

}
