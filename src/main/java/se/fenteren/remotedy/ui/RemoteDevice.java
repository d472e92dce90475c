/*
 * Presents a device given directly by host, name and port as a jmDNS ServiceInfo, so it can be
 * passed wherever a ServiceInfo is expected. Only getName, getPort, getHostAddress,
 * getHostAddresses and toString answer from the stored fields. Every other query returns null,
 * false, zero or an empty array, and both setText overloads do nothing. Callers that read
 * addresses, URLs, properties or the qualified name must therefore cope with null or empty
 * results.
 */
package se.fenteren.remotedy.ui;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Map;

import javax.jmdns.ServiceInfo;

public final class RemoteDevice extends ServiceInfo {

    /**
     * Set only by the constructor and never changed; host is kept as the given text and is never
     * resolved to an InetAddress.
     */
    private String host, name;
    private int port;

    /**
     * No checks are made, but toString needs a non-null host because it calls toString on the
     * first host address.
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
        // One-element array wrapping the stored host, the only address form this class reports;
        // toString reads element 0.
        return new String[]{host};
    }

    @Override
    public final Inet4Address[] getInet4Addresses() {
        // Empty rather than null, so callers that loop over addresses simply see no entries.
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
    public final String getTypeWithSubtype() {
        return null;
    }

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final boolean hasServer() {
        return false;
    }

    @Override
    public final String getHostAddress() {
        return host;
    }

    /**
     * Null, since no resolved address exists; the host is only available as text from
     * getHostAddress or getHostAddresses.
     */
    @Override
    public final InetAddress getAddress() {
        return null;
    }

    @Override
    public final InetAddress getInetAddress() {
        return null;
    }

    @Override
    public final Inet4Address getInet4Address() {
        return null;
    }

    @Override
    public final Inet6Address getInet6Address() {
        return null;
    }

    @Override
    public final InetAddress[] getInetAddresses() {
        return new InetAddress[]{
    }; }

    @Override
    public final String getTextString() {
        return null;
    }

    @Override
    public final String getURL() {
        return null;
    }

    @Override
    public final String[] getURLs() {
        return new String[]{
    }; }

    @Override
    public final String getURL(String protocol) {
        return null;
    }

    @Override
    public final String[] getURLs(String protocol) {
        return new String[]{
    }; }

    @Override
    public final byte[] getPropertyBytes(String name) {
        return null;
    }

    @Override
    public final String getPropertyString(String name) {
        return null;
    }

    @Override
    public final Enumeration<String> getPropertyNames() {
        return null;
    }

    @Override
    public final String getNiceTextString() {
        return null;
    }

    /**
     * The given text is dropped, so getTextBytes stays empty and getTextString stays null whatever
     * is passed.
     */
    @Override
    public final void setText(byte[] text) {
    }

    @Override
    public final void setText(Map<String, ?> values) {
    }

    @Override
    public final Map<ServiceInfo.Fields, String> getQualifiedNameMap() {
        return null;
    }

    /**
     * Returns false for every argument, including this same object.
     */
    @Override
    public final boolean hasSameAddresses(ServiceInfo other) {
        return false;
    }

    /**
     * Example: name "Den", host "den-pc", port 3689 gives "se.fenteren.remotedy.ui.RemoteDevice
     * Den, den-pc:3689".
     */
    @Override
    public final String toString() {
        return this.getClass().getName() + " " + name + ", " + getHostAddresses()[0].toString() + ":" + port;
    }

}
