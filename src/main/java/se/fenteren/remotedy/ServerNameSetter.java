/*
 * Looks up the display name stored for a host key in serversByHost and adopts it as clientName
 * when found. It refreshes the subtitle either way.
 */
package se.fenteren.remotedy;

final class ServerNameSetter implements Runnable {
    private MainActivity activity;
    private String serverName;

    ServerNameSetter(MainActivity activity, String serverName) {
        super();
        this.activity = activity;
        this.serverName = serverName;
    }

    @Override
    public final void run() {
        if(this.activity.serversByHost != null) {
            String name = this.activity.serversByHost.get(this.serverName);
            // A missing entry keeps the previous clientName.
            if(name != null) {
                this.activity.clientName = name;
            }
        }

        MainActivity.setSubtitle(this.activity, this.activity.clientName);
    }
}
