package app.core;

import android.os.RemoteException;

// Stands in for the play-services logging client. No logging service is reached here: send() fails as a
// remote call to a missing service does.
public class LogClient {
    public boolean enabled;
    public final Logger logger = new Logger();

    public static class Logger {
        public void setPayload(byte[] payload) {
        }

        public void setFlags(int flags) {
        }

        public void setEventCode(int eventCode) {
        }

        public void setExtras(int[] extras) {
        }

        public void send() throws RemoteException {
            throw new RemoteException("no logging service");
        }
    }
}
