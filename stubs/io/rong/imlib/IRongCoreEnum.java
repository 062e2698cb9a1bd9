/*
 * Stand-in for the IM SDK's IRongCoreEnum (not served): notification levels of a conversation and
 * the core error codes.
 */
package io.rong.imlib;

public interface IRongCoreEnum {
    enum PushNotificationLevel {
        PUSH_NOTIFICATION_LEVEL_ALL_MESSAGE(-1), PUSH_NOTIFICATION_LEVEL_DEFAULT(0), PUSH_NOTIFICATION_LEVEL_MENTION(1),
        PUSH_NOTIFICATION_LEVEL_BLOCKED(5);

        private final int value;

        PushNotificationLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static PushNotificationLevel setValue(int value) {
            for (PushNotificationLevel level : values()) {
                if (level.value == value) {
                    return level;
                }
            }
            return PUSH_NOTIFICATION_LEVEL_DEFAULT;
        }
    }

    enum CoreErrorCode {
        UNKNOWN(-1), RC_NET_CHANNEL_INVALID(30001);

        private final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        public static CoreErrorCode valueOf(int code) {
            for (CoreErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }
}
