/*
 * Stand-in for the IM SDK's MessageConfig (not served): per-message options; disableNotification
 * travels with the message so the receiver shows no notification for it.
 */
package io.rong.imlib.model;

public class MessageConfig {
    private boolean disableNotification;

    public boolean isDisableNotification() {
        return disableNotification;
    }

    public static class Builder {
        private boolean disableNotification;

        public Builder setDisableNotification(boolean disableNotification) {
            this.disableNotification = disableNotification;
            return this;
        }

        public MessageConfig build() {
            MessageConfig config = new MessageConfig();
            config.disableNotification = disableNotification;
            return config;
        }
    }
}
