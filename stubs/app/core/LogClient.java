package app.core;

import android.os.RemoteException;

// Stands in for the play-services logging client. No logging service is reached here: send() fails as a
// remote call to a missing service does.
public class LogClient {
    public boolean enabled;
    public final Logger logger = new Logger();

    public static class Logger {
        public byte[] payload;
        public int flags;
        public int eventCode;
        public int[] extras;

        public void setPayload(byte[] payload) {
            this.payload = payload;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setEventCode(int eventCode) {
            this.eventCode = eventCode;
        }

        public void setExtras(int[] extras) {
            this.extras = extras;
        }

        public void send() throws RemoteException {
            throw new RemoteException("no logging service");
        }
    }
}
